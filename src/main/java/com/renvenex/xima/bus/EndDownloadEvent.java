package com.renvenex.xima.bus;

public class EndDownloadEvent {

    /**
     * Set once: true reports a successful download, false a failure.
     */
    private final boolean b;
	
	public EndDownloadEvent(boolean p){
		b = p;
	}
	
	public boolean isSucessful(){
		return b;
	}
}
