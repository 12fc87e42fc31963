/*
 * Carries a device name string, returned exactly as it was passed in.
 */
package com.renvenex.xima.bus;

public class GetDeviceNameEvent {

	
	private String name;
	public GetDeviceNameEvent(String name){
		this.name = name;
	}
	
	public String getName(){
		return name;
	}
}
