/*
 * Empty request event; SettingFragment posts it on each resume to ask for the current light
 * status.
 */
package com.renvenex.xima.bus;

/**
 * 查询灯光状态事件
 */
public class QueryLightStatusEvent {
    public QueryLightStatusEvent() {
    }
}
