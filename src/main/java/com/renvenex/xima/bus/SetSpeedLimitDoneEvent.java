/*
 * Reports whether setting the speed limit succeeded; only the constructor sets the flag.
 */
package com.renvenex.xima.bus;

public class SetSpeedLimitDoneEvent {

	private boolean successful;
	public SetSpeedLimitDoneEvent(boolean b){
		this.successful = b;
	}
	
	public boolean isSuccessful(){
		return this.successful;
	}
}
