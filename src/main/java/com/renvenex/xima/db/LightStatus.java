/*
 * Pairs the light query that an answer belongs to with its status byte, so both light queries
 * share one event type.
 */
package com.renvenex.xima.db;

import com.renvenex.xima.services.CommandEnum;

/**
 * 灯光状态：车轮回答的是哪一个查询，以及状态字节
 */
public class LightStatus {
    private final CommandEnum cmdType;
    private final byte status;

    public LightStatus(CommandEnum cmdType, byte status) {
        this.cmdType = cmdType;
        this.status = status;
    }

    public CommandEnum getCmdType() {
        return cmdType;
    }

    public byte getStatus() {
        return status;
    }
}
