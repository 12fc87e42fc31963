/*
 * Carries a speed-limit value as an int, fixed once the event is built.
 */
package com.renvenex.xima.bus;

/**
 * 获取限速事件
 */
public class GetSpeedlimitEvent {

	private final int speedLimit; 
	
	
	public GetSpeedlimitEvent(int speedLimit){
		this.speedLimit = speedLimit;
	}

	public int getSpeedLimit() {
		return speedLimit;
	}
}
