package com.renvenex.xima.bus;

public class RenamingSucceeded {
	
	/**
	 * Set once: true means the rename succeeded.
	 */
	private final boolean successful;

	public RenamingSucceeded(boolean succeessful){
		this.successful = succeessful;
	}
	
	public boolean isSuccessful(){
		return successful;
	}
}
