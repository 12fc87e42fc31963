/*
 * Marker event with no data; only its type is meaningful to subscribers.
 */
package com.renvenex.xima.bus;

public class StartUpdateRomEvent {
	public StartUpdateRomEvent(){
		//do nothing...
	}
}
