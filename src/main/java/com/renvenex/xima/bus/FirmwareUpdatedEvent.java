/*
 * Reports whether a firmware update succeeded; the flag is final and is read through isSucessful.
 */
package com.renvenex.xima.bus;

/**
 * 固件升级的事件
 */
public class FirmwareUpdatedEvent {

	
	private final boolean successful;
	
	public FirmwareUpdatedEvent(boolean successful){
		this.successful = successful;
	}
	
	public boolean isSucessful(){
		return successful;
	}
}
