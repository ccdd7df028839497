/*
 * Plain data holder for a car's latest summary: mileage figures, a maintenance date, a check
 * score, a day count, a picture URL, anomaly, fault and alarm texts, and average values with their
 * maxima. Values go in only through the setters and come out through the getters. No field is
 * validated, derived or linked to another, so each field holds exactly what was last set.
 */
package com.ralsarex.lejia.obd.home.bean;

public class CarLatestInfo {

	private String carId;
	/**
	 * Both mileage values are floats that read 0 until set. Nothing here compares them or derives
	 * a distance from them.
	 */
	private float maintainMile;
	private float nowMile;
	/**
	 * Kept as text and never parsed here, so its format is whatever the caller stores.
	 */
	private String maintainDate;
	/**
	 * Score and day count are ints that default to 0, so a stored 0 cannot be told apart from a
	 * value never set.
	 */
	private int lastCheckScore;
	private int nextDay;
	private String id;
	private String picUrl;
	//异态
	private String allAnomaly;
	/**
	 * Anomaly, fault and alarm entries are strings rather than flags or counts, and they stay null
	 * until their setter is called.
	 */
	private String shockAnomaly;
	private String tempAnomaly;
	//故障
	private String idlingAnomaly;
	private String fault;
	//报警
	private String alerm;
	
	/**
	 * Each average has a matching maximum field, but nothing here keeps an average at or below its
	 * maximum, so callers must supply both.
	 */
	private float avgOil;
	private float avgTime;
	private float avgOilMax;
	private float avgTimeMax;
	private float avgSpeed;
	private float avgSpeedMax;
	
	
	
	public String getAllAnomaly() {
		return allAnomaly;
	}
	public void setAllAnomaly(String allAnomaly) {
		this.allAnomaly = allAnomaly;
	}
	public String getShockAnomaly() {
		return shockAnomaly;
	}
	public void setShockAnomaly(String shockAnomaly) {
		this.shockAnomaly = shockAnomaly;
	}
	public String getTempAnomaly() {
		return tempAnomaly;
	}
	public void setTempAnomaly(String tempAnomaly) {
		this.tempAnomaly = tempAnomaly;
	}
	public String getAlerm() {
		return alerm;
	}
	public void setAlerm(String alerm) {
		this.alerm = alerm;
	}
	public String getFault() {
		return fault;
	}
	public void setFault(String fault) {
		this.fault = fault;
	}
	public String getIdlingAnomaly() {
		return idlingAnomaly;
	}
	public void setIdlingAnomaly(String idlingAnomaly) {
		this.idlingAnomaly = idlingAnomaly;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public float getMaintainMile() {
		return maintainMile;
	}
	public void setMaintainMile(float maintainMile) {
		this.maintainMile = maintainMile;
	}
	public float getNowMile() {
		return nowMile;
	}
	public void setNowMile(float nowMile) {
		this.nowMile = nowMile;
	}
	public String getMaintainDate() {
		return maintainDate;
	}
	public void setMaintainDate(String maintainDate) {
		this.maintainDate = maintainDate;
	}
	public int getLastCheckScore() {
		return lastCheckScore;
	}
	public void setLastCheckScore(int lastCheckScore) {
		this.lastCheckScore = lastCheckScore;
	}
	public int getNextDay() {
		return nextDay;
	}
	public void setNextDay(int nextDay) {
		this.nextDay = nextDay;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public float getAvgOil() {
		return avgOil;
	}
	public void setAvgOil(float avgOil) {
		this.avgOil = avgOil;
	}
	public float getAvgTime() {
		return avgTime;
	}
	public void setAvgTime(float avgTime) {
		this.avgTime = avgTime;
	}
	public float getAvgOilMax() {
		return avgOilMax;
	}
	public void setAvgOilMax(float avgOilMax) {
		this.avgOilMax = avgOilMax;
	}
	public float getAvgSpeedMax() {
		return avgSpeedMax;
	}
	public void setAvgSpeedMax(float avgSpeedMax) {
		this.avgSpeedMax = avgSpeedMax;
	}
	public float getAvgTimeMax() {
		return avgTimeMax;
	}
	public void setAvgTimeMax(float avgTimeMax) {
		this.avgTimeMax = avgTimeMax;
	}
	public float getAvgSpeed() {
		return avgSpeed;
	}
	public void setAvgSpeed(float avgSpeed) {
		this.avgSpeed = avgSpeed;
	}
	
}
