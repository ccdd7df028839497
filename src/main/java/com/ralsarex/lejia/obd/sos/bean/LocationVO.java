/*
 * Holds one vehicle position, namely the coordinates, an address text and the receive time,
 * through plain getters and setters.
 */
package com.ralsarex.lejia.obd.sos.bean;

/**
 * 车辆位置
 */
public class LocationVO {

	/**
	 * Boxed Double, so a coordinate is null until set, and unboxing it to double would then throw.
	 */
	private Double latitude;
	private Double longitude;
	private String location;// 地址
	private String rcvTime;// yyyyMMddHHmmss

	public Double getLatitude() {
		return latitude;
	}

	public void setLatitude(Double latitude) {
		this.latitude = latitude;
	}

	public Double getLongitude() {
		return longitude;
	}

	public void setLongitude(Double longitude) {
		this.longitude = longitude;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRcvTime() {
		return rcvTime;
	}

	public void setRcvTime(String rcvTime) {
		this.rcvTime = rcvTime;
	}

}
