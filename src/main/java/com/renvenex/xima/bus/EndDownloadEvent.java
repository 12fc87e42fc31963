/*
 * Reports, through a flag fixed when built, whether a download finished successfully.
 */
package com.renvenex.xima.bus;

public class EndDownloadEvent {

    private final boolean successful;
	
	public EndDownloadEvent(boolean successful){
		this.successful = successful;
	}
	
	public boolean isSucessful(){
		return successful;
	}
}
