/*
 * Carries a success flag that can be read through isSuccessful or through the public field
 * directly.
 */
package com.renvenex.xima.bus;

public class Firmware4bitsSendEvent {

	public boolean successfull;
	
	public Firmware4bitsSendEvent(boolean successful){
		successfull = successful;
	}
	
	public boolean isSuccessful(){
		return successfull;
	}
}
