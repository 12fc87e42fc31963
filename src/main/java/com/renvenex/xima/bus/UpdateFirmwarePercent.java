/*
 * Carries a float progress value for a firmware update, set once at construction.
 */
package com.renvenex.xima.bus;

public class UpdateFirmwarePercent {


	private final float percentage;
	
	public UpdateFirmwarePercent(float percentage){
		this.percentage = percentage;
	}

	public float getPercentage() {
		return percentage;
	}
	
	
}
