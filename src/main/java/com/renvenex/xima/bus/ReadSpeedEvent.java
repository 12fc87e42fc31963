package com.renvenex.xima.bus;

/**
 * 读取速度事件
 */
public class ReadSpeedEvent {

}
