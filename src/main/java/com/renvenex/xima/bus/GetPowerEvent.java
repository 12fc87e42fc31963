/*
 * Holds an int power value; getPower returns it widened to a float.
 */
package com.renvenex.xima.bus;

/**
 * 获取Power事件
 */
public class GetPowerEvent {

	private final int power;
	
	public GetPowerEvent(int power){
		this.power = power;
	}

	public float getPower() {
		return power;
	}
}
