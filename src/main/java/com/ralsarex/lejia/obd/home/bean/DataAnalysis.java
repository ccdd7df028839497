/*
 * Holds one day of trip statistics: the average time, fuel and speed as floats that read 0 when
 * unset, and the trip date as text.
 */
package com.ralsarex.lejia.obd.home.bean;

public class DataAnalysis {
	private float avgTime;
	private float avgOil;
	private float avgSpeed;
	/**
	 * PaiHangFragment01 reformats this value with IDateFormat.yyyyMMddToMM_dd, and sets it to
	 * "n/a" on the entries it adds as padding.
	 */
	private String tripDate;

	public float getAvgTime() {
		return avgTime;
	}

	public void setAvgTime(float avgTime) {
		this.avgTime = avgTime;
	}

	public float getAvgSpeed() {
		return avgSpeed;
	}

	public void setAvgSpeed(float avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public String getTripDate() {
		return tripDate;
	}

	public void setTripDate(String tripDate) {
		this.tripDate = tripDate;
	}

	public float getAvgOil() {
		return avgOil;
	}

	public void setAvgOil(float avgOil) {
		this.avgOil = avgOil;
	}

}
