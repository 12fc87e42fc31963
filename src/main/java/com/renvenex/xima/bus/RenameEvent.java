/*
 * Carries a new name as raw bytes, kept and returned as the same array.
 */
package com.renvenex.xima.bus;

public class RenameEvent {
	
	private byte[] name;
	public RenameEvent(byte[] bytes){
		this.name = bytes;
	}
	
	public byte[] getName(){
		return name;
	}
	
	
}
