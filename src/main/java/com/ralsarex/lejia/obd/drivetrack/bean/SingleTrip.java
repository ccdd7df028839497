/*
 * One finished trip for a car: start and end times, start and end coordinates and place names,
 * distance, fuel, average speed and consumption, cost, and two combined "lng,lat" position
 * strings. The class computes nothing, and the separate latitude and longitude fields are not kept
 * in step with the combined strings, so a caller setting one form must set the other itself.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

public class SingleTrip {
	private String carId;
	private String driverTime;
	private String startTime; // 行程开始时间
	private String endTime; // 行程结束时间
	/**
	 * Coordinates are held as strings, so they must be parsed before any distance or map
	 * calculation.
	 */
	private String startLat; // 开始位置纬度
	private String startLng; // 开始位置经度
	private String startPoint; // 开始地点(尽量详细,该地址不定位到门牌)
	private String endLat; // 结束位置纬度
	private String endLng; // 结束位置经度
	private String endPoint; // 结束地点(尽量详细,该地址不定位到门牌)
	private float driverMile; // 行驶里程(单位:千米)
	private float totalOil; // 本行程耗油量 (单位:升
	private float averageSpeed; // 本行程全程平均速度(单位:千米/小时)
	/**
	 * Units are litres per 100 km, so 6 litres over 80 km corresponds to 7.5; the value is stored
	 * as given, not derived from totalOil and driverMile.
	 */
	private float averageOil; // 本行程全程平均油耗(单位:升/100km)
	private float totalCost; // 本行程加油费用(单位:元)
	/**
	 * Longitude comes first in this string, the reverse of the order in which the separate lat and
	 * lng fields are declared above.
	 */
	private String stopLonlat; // 离车停留时经纬度格式:lng,lat

	private String startLonlat; // 开车离开位置经纬度格式:lng,lat

	public float getAverageSpeed() {
		return averageSpeed;
	}

	public void setAverageSpeed(float averageSpeed) {
		this.averageSpeed = averageSpeed;
	}

	public String getStartLonlat() {
		return startLonlat;
	}

	public void setStartLonlat(String startLonlat) {
		this.startLonlat = startLonlat;
	}

	public String getStopLonlat() {
		return stopLonlat;
	}

	public void setStopLonlat(String stopLonlat) {
		this.stopLonlat = stopLonlat;
	}

	public String getDriverTime() {
		return driverTime;
	}

	public void setDriverTime(String driverTime) {
		this.driverTime = driverTime;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStartLat() {
		return startLat;
	}

	public void setStartLat(String startLat) {
		this.startLat = startLat;
	}

	public String getStartLng() {
		return startLng;
	}

	public void setStartLng(String startLng) {
		this.startLng = startLng;
	}

	public String getStartPoint() {
		return startPoint;
	}

	public void setStartPoint(String startPoint) {
		this.startPoint = startPoint;
	}

	public String getEndLat() {
		return endLat;
	}

	public void setEndLat(String endLat) {
		this.endLat = endLat;
	}

	public String getEndLng() {
		return endLng;
	}

	public void setEndLng(String endLng) {
		this.endLng = endLng;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public void setEndPoint(String endPoint) {
		this.endPoint = endPoint;
	}

	public float getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(float totalCost) {
		this.totalCost = totalCost;
	}

	public float getAverageOil() {
		return averageOil;
	}

	public void setAverageOil(float averageOil) {
		this.averageOil = averageOil;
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

}
