/*
 * Marker event with no data; subscribers act on its type only.
 */
package com.renvenex.xima.bus;

public class RequireLiteVelocityMeterEvent {

	public RequireLiteVelocityMeterEvent(){
		//do nothing...
	}
}
