/*
 * One fuel-consumption bucket for a speed band, as used by the fuel report, holding the band
 * label, a total, a summed instantaneous consumption value and a ratio.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

public class SpeedDetails {

	/**
	 * The band is plain text such as 70-80 and is never parsed here, so callers must read the
	 * bounds from the string themselves.
	 */
	private String speedRange; // 速度范围,如：70-80
	private float totalFuelConsumption; // 用时合计
	private float currentConsumption; // 采集瞬时油耗总值
	private float fuelRatio; // 油耗占比需要付出的费用

	public float getTotalFuelConsumption() {
		return totalFuelConsumption;
	}

	public void setTotalFuelConsumption(float totalFuelConsumption) {
		this.totalFuelConsumption = totalFuelConsumption;
	}

	public String getSpeedRange() {
		return speedRange;
	}

	public void setSpeedRange(String speedRange) {
		this.speedRange = speedRange;
	}

	public float getCurrentConsumption() {
		return currentConsumption;
	}

	public void setCurrentConsumption(float currentConsumption) {
		this.currentConsumption = currentConsumption;
	}

	public float getFuelRatio() {
		return fuelRatio;
	}

	public void setFuelRatio(float fuelRatio) {
		this.fuelRatio = fuelRatio;
	}

}
