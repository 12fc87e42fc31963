/*
 * Stores the raw float mileage and passes it through GetSumMileageEvent.round(mileage, 2) on each
 * read, returning a BigDecimal.
 */
package com.renvenex.xima.bus;

import java.math.BigDecimal;

public class GetMileageEvent {

	private final float mileage;
	
	/**
	 * 读取历史里程的事件
	 * @param mileage 里程
	 */
	public GetMileageEvent(float mileage){

		this.mileage = mileage;

	}
	
	public BigDecimal getMileage(){

		return GetSumMileageEvent.round(mileage, 2);
	}
}
