package com.renvenex.xima.bus;

/**
 * Marker event with no data; its type alone is the signal.
 */
public class DisconnectBleEvent {
	
	/*
	 * 断开蓝牙连接事件
	 */
	
	public DisconnectBleEvent(){
		//do nothing...
	}
}
