/*
 * Monthly environmental figures for one car: distance, fuel, total CO2 and average CO2, each
 * stored exactly as set.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

public class EnvironmentalDetailDrivingReport {

	private String carId;
	/**
	 * Unlike the daily report, the date here carries only year and month.
	 */
	private String driverTime; // 行程日期 yyyyMM
	private float driverMile; // 行驶里程
	private float totalOil; // 耗油量
	private float co2Emission; // 二氧化碳排放量
	/**
	 * Stored separately rather than derived from the total and the distance, so a caller that
	 * changes one must update the other to keep them consistent.
	 */
	private float averageCO2Emission; // 全程平均二氧化碳排放

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public float getDriverMile() {
		return driverMile;
	}

	public void setDriverMile(float driverMile) {
		this.driverMile = driverMile;
	}

	public float getTotalOil() {
		return totalOil;
	}

	public void setTotalOil(float totalOil) {
		this.totalOil = totalOil;
	}

	public float getCo2Emission() {
		return co2Emission;
	}

	public void setCo2Emission(float co2Emission) {
		this.co2Emission = co2Emission;
	}

	public String getDriverTime() {
		return driverTime;
	}

	public void setDriverTime(String driverTime) {
		this.driverTime = driverTime;
	}

	public float getAverageCO2Emission() {
		return averageCO2Emission;
	}

	public void setAverageCO2Emission(float averageCO2Emission) {
		this.averageCO2Emission = averageCO2Emission;
	}
}
