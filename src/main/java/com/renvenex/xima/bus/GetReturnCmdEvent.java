/*
 * Holds the byte array of a returned command and hands back that same array instance.
 */
package com.renvenex.xima.bus;

public class GetReturnCmdEvent {

	
	private final byte[] bytes;
	public GetReturnCmdEvent(byte[] returnCmd) {
		this.bytes = returnCmd;
	}
	
	public byte[] getCmd(){
		return this.bytes;
	}
}
