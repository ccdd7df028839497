/*
 * Breaks a trip's fuel use down by driving condition for one car: a score, total fuel, harsh
 * acceleration and braking counts, and one SpeedDetails bucket each for economical, below- and
 * above-economical speed, high engine speed, idle and overspeed. The buckets are independent
 * references set one by one, so any left unset stay null and callers must check them before use.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

public class DetailsFuelDrivingReport {

	private String carId;
	/**
	 * The score is held as a string, so any numeric comparison needs the caller to parse it first.
	 */
	private String mpgscore;
	private float totalOil; // 本次行驶消耗的总油量
	private int sharpSpeedup; // 急加速次数
	private int sharpSlow; // 急减速次数
	private SpeedDetails thriftySDVO; // 经济速度
	private SpeedDetails lowSDVO; // 经济速度以下
	private SpeedDetails speedSDVO; // 经济速度以上
	private SpeedDetails highSDVO; // 高转速
	private SpeedDetails idleSDVO; // 怠速
	private SpeedDetails overSpeedSDVO; // 超速
	/**
	 * Idle duration is text in HH:mm:ss form, e.g. 00:05:30 for five and a half minutes, and is
	 * not computed from the idle bucket.
	 */
	private String idleTime; // 怠速时长 格式：HH:mm:ss

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getMpgscore() {
		return mpgscore;
	}

	public void setMpgscore(String mpgscore) {
		this.mpgscore = mpgscore;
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

	public SpeedDetails getIdleSDVO() {
		return idleSDVO;
	}

	public void setIdleSDVO(SpeedDetails idleSDVO) {
		this.idleSDVO = idleSDVO;
	}

	public SpeedDetails getLowSDVO() {
		return lowSDVO;
	}

	public void setLowSDVO(SpeedDetails lowSDVO) {
		this.lowSDVO = lowSDVO;
	}

	public SpeedDetails getSpeedSDVO() {
		return speedSDVO;
	}

	public void setSpeedSDVO(SpeedDetails speedSDVO) {
		this.speedSDVO = speedSDVO;
	}

	public SpeedDetails getThriftySDVO() {
		return thriftySDVO;
	}

	public void setThriftySDVO(SpeedDetails thriftySDVO) {
		this.thriftySDVO = thriftySDVO;
	}

	public SpeedDetails getHighSDVO() {
		return highSDVO;
	}

	public void setHighSDVO(SpeedDetails highSDVO) {
		this.highSDVO = highSDVO;
	}

	public SpeedDetails getOverSpeedSDVO() {
		return overSpeedSDVO;
	}

	public void setOverSpeedSDVO(SpeedDetails overSpeedSDVO) {
		this.overSpeedSDVO = overSpeedSDVO;
	}

	public String getIdleTime() {
		return idleTime;
	}

	public void setIdleTime(String idleTime) {
		this.idleTime = idleTime;
	}

}
