/*
 * Full detail of one trip: identifiers, date, distance, fuel, cost, averages, harsh-driving
 * counts, a safety score, fatigue time, the track as coordinate pairs, the flagged special points
 * and a table of point details. Every field is a primitive, String, array or an ArrayList of
 * SingleTripTrack, which is itself Serializable, so the whole object can pass through Java
 * serialization. Getters hand back the stored arrays and list themselves, not copies, so changes
 * made through them alter this object.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleTripDetail implements Serializable {

	/**
	 * 行程详情实体
	 */

	private String carId;
	private String tripId;
	private String driverTime; // 行程日期 yyyyMMdd
	private float driverMile; // 行驶里程
	private float totalOil; // 耗油量
	private float totalCost; // 费用
	private float averageOil; // 行程均油
	private float averageSpeed;// 行程均速
	private int sharpTurn; // 急转弯
	private int sharpSpeedup; // 急加速
	private int sharpSlow; // 急减速
	private int sharpChange; // 急变道
	/**
	 * A float, so fractional scores such as 87.5 are kept.
	 */
	private float safePoint; // 安全驾驶分数
	private String fatigueTime; // 疲劳驾驶
	/**
	 * Each inner array is meant to hold a longitude then a latitude; nothing enforces its length,
	 * so readers should check it before indexing.
	 */
	private float[][] pointList; // 行程轨迹点，格式：经度,纬度
	/**
	 * Declared as ArrayList rather than List, so callers must pass an ArrayList or a subclass of
	 * it.
	 */
	private ArrayList<SingleTripTrack> specialPointList; // 特殊行驶点（尖锐点），格式：经度，纬度，车速
	private String[][] pointDetailsList;// 详情集合

	/**
	 * Returns the stored two-dimensional array directly; null means no details were set.
	 */
	public String[][] getPointDetailsList() {
		return pointDetailsList;
	}

	public void setPointDetailsList(String[][] pointDetailsList) {
		this.pointDetailsList = pointDetailsList;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public float getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public String getTripId() {
		return tripId;
	}

	public void setTripId(String tripId) {
		this.tripId = tripId;
	}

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

	public float getAverageOil() {
		return averageOil;
	}

	public void setAverageOil(float averageOil) {
		this.averageOil = averageOil;
	}

	public float getTotalOil() {
		return totalOil;
	}

	public void setTotalOil(float totalOil) {
		this.totalOil = totalOil;
	}

	public float getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(float totalCost) {
		this.totalCost = totalCost;
	}

	public int getSharpTurn() {
		return sharpTurn;
	}

	public void setSharpTurn(int sharpTurn) {
		this.sharpTurn = sharpTurn;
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

	public float getSafePoint() {
		return safePoint;
	}

	public void setSafePoint(float safePoint) {
		this.safePoint = safePoint;
	}

	public String getFatigueTime() {
		return fatigueTime;
	}

	public void setFatigueTime(String fatigueTime) {
		this.fatigueTime = fatigueTime;
	}

	public float[][] getPointList() {
		return pointList;
	}

	public void setPointList(float[][] pointList) {
		this.pointList = pointList;
	}

	public ArrayList<SingleTripTrack> getSpecialPointList() {
		return specialPointList;
	}

	public void setSpecialPointList(ArrayList<SingleTripTrack> specialPointList) {
		this.specialPointList = specialPointList;
	}

}
