/*
 * Carries a total mileage from the wheel as a float and hands it out rounded to two places.
 */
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
	 * Rounds half up to at most decimalPlace places, without trailing zeros: 3.2f gives 3.2 and
	 * 100f gives 100.
	 */
	public static BigDecimal round(float d, int decimalPlace) {
		double scale = Math.pow(10, decimalPlace);
		BigDecimal rounded = BigDecimal.valueOf(Math.round(d * scale) / scale).stripTrailingZeros();
		// stripTrailingZeros turns 100.0 into 1E+2 with scale -2; setScale(0) gives back plain
		// 100.
		return rounded.scale() < 0 ? rounded.setScale(0) : rounded;
	}
}
