/*
 * Marker event with no fields; its type alone signals the request.
 */
package com.renvenex.xima.bus;

/**
 *  指示需要完整速度表UI的事件
 */

public class RequireFullVelocityMeterEvent {

	public RequireFullVelocityMeterEvent(){
		//do nothing...
	}
}
