package com.renvenex.xima.bus;

public class ResetTotalMileage{

	/**
	 * Marker event with no data; its type alone is the signal.
	 */
	public ResetTotalMileage(){
		//do nothing more...
	}
}
