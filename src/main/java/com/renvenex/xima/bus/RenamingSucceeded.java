/*
 * Reports, through a final flag, whether renaming succeeded.
 */
package com.renvenex.xima.bus;

public class RenamingSucceeded {
	
	private final boolean successful;

	public RenamingSucceeded(boolean successful){
		this.successful = successful;
	}
	
	public boolean isSuccessful(){
		return successful;
	}
}
