/*
 * One sample on a trip track: position, speed in km/h, and counts of harsh acceleration, braking,
 * lane changes and turns at that point; it is Serializable so lists of it can travel inside
 * SingleTripDetail.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

import java.io.Serializable;

public class SingleTripTrack implements Serializable {

	private int sharpSpeedup; // 急加速
	private int sharpSlow; // 急减速
	private int sharpChange; // 急变道
	/**
	 * Coordinates are floats, which keep only about seven significant digits, so a longitude such
	 * as 120.123456 may come back slightly rounded.
	 */
	private float trackLng; // 轨迹经度
	private float trackLat; // 轨迹纬度
	private float velocity;// 行驶速度 km/h
	private int sharpTurn; // 急转弯

	public float getVelocity() {
		return velocity;
	}

	public void setVelocity(float velocity) {
		this.velocity = velocity;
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

	public float getTrackLng() {
		return trackLng;
	}

	public void setTrackLng(float trackLng) {
		this.trackLng = trackLng;
	}

	public float getTrackLat() {
		return trackLat;
	}

	public void setTrackLat(float trackLat) {
		this.trackLat = trackLat;
	}

	public int getSharpTurn() {
		return sharpTurn;
	}

	public void setSharpTurn(int sharpTurn) {
		this.sharpTurn = sharpTurn;
	}
}
