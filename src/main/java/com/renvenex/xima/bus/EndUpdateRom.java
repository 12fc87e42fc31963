/*
 * Reports, through a flag fixed at construction, whether a ROM update succeeded.
 */
package com.renvenex.xima.bus;

public class EndUpdateRom {

    private final boolean successful;

	public EndUpdateRom(boolean successful){
		this.successful = successful;
	}
	
	public boolean isSuccessful() {
		return successful;
	}
}
