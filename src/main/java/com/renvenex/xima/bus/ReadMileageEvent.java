package com.renvenex.xima.bus;

/**
 * Marker event with no data; its type alone is the signal.
 */
public class ReadMileageEvent {
	
	
	/**
	 * 
	 * 读取历史里程信息
	 */
	public ReadMileageEvent(){
		//do nothing...
	}

}
