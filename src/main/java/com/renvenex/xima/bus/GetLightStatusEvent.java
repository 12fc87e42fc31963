/*
 * Carries a LightStatus read from the device; SettingFragment reads its command type and status
 * byte to set its switches.
 */
package com.renvenex.xima.bus;

import com.renvenex.xima.db.LightStatus;

/**
 *  从蓝牙获取的灯光模式，然后发出 GetLightStatusEvent 事件
 */
public class GetLightStatusEvent {
    private final LightStatus lightStatus;

    /**
     *   获得灯光状态事件
     * @param lightStatus  灯光状态
     */
    public GetLightStatusEvent(LightStatus lightStatus) {
        this.lightStatus = lightStatus;
    }

    public LightStatus getLightStatus() {
        return lightStatus;
    }
}
