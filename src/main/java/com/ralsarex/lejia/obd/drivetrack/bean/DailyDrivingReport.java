/*
 * One day's driving summary: the date, distance, fuel used and counts of harsh acceleration,
 * braking and lane changes, stored as given with no derived values.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

public class DailyDrivingReport {

	/**
	 * Kept as text, so nothing checks the yyyyMMdd shape; sorting these strings as text matches
	 * date order only while every value keeps that eight-digit form.
	 */
	private String driverTime; // 行程日期 yyyyMMdd
	private float driverMile; // 行驶里程
	private float totalOil; // 耗油量
	private int sharpSpeedup; // 急加速次数
	private int sharpSlow; // 急减速次数
	private int sharpChange; // 急变道次数

	public String getDriverTime() {
		return driverTime;
	}

	public void setDriverTime(String driverTime) {
		this.driverTime = driverTime;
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

	public int getSharpSpeedup() {
		return sharpSpeedup;
	}

	public void setSharpSpeedup(int sharpSpeedup) {
		this.sharpSpeedup = sharpSpeedup;
	}

	public int getSharpSlow() {
		return sharpSlow;
	}

	public void setSharpSlow(int sharpSlow) {
		this.sharpSlow = sharpSlow;
	}

	public int getSharpChange() {
		return sharpChange;
	}

	public void setSharpChange(int sharpChange) {
		this.sharpChange = sharpChange;
	}

}
