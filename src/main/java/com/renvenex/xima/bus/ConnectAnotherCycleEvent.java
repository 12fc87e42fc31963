package com.renvenex.xima.bus;

/**
 * 连接另一台车事件
 */
public class ConnectAnotherCycleEvent {

	/**
	 * Posted when the user confirms; BleActivity opens 1500 ms after that.
	 */
	public ConnectAnotherCycleEvent() {
		//do nothing..
	}
}
