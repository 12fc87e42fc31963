/*
 * Marker event with no fields, posted for its type alone.
 */
package com.renvenex.xima.bus;

public class StartDownloadEvent {

	public StartDownloadEvent(){
		//do nothing...
	}
}
