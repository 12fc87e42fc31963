package com.renvenex.xima.bus;

import java.math.BigDecimal;

public class GetSumMileageEvent {
	private final float sumMileage;

	/**
	 * 读取总里程的事件
	 * @param sumMileage 总里程
	 */
	public GetSumMileageEvent(float sumMileage){
		this.sumMileage = sumMileage;
	}

	public BigDecimal getSumMileage(){
		return round(sumMileage, 2);
	}

	/**
	 * Rounds half up to at most decimalPlace places, keeping no trailing zeros but one: 3.2f gives
	 * 3.2 and 100f gives 100.0.
	 */
	public static BigDecimal round(float d, int decimalPlace) {
		double scale = Math.pow(10, decimalPlace);
		return BigDecimal.valueOf(Math.round(d * scale) / scale);
	}
}
