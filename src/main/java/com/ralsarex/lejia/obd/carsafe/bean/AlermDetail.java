/*
 * Carries one protective alert record: which car, where it was and how fast it went, when the
 * alert happened, and the alert's reporting, handling and read states. Every field is a private
 * value with a plain getter and setter, and nothing is checked or derived. Because the class is
 * Serializable, an instance can be put into an Intent or Bundle as a Serializable extra.
 */
package com.ralsarex.lejia.obd.carsafe.bean;

import java.io.Serializable;

/**
 * 安全防护告警详细信息
 */
public class AlermDetail implements Serializable{
	
	/**
	 * 数据库中的ID
	 */
	private int id;
	
	/**
	 * 车辆ID
	 */
	private String carId;
	
	/**
	 * 纬度
	 */
	private float latitude;
	
	/**
	 * 经度
	 */
	private float longitude;
	
	/**
	 * 车速
	 */
	private float velocity;
	
	/**
	 * 流水号
	 */
	private int serial;
	
	/**
	 * 区域码
	 */
	private int zoneCode;
	
	/**
	 * 告警时间
	 */
	private String alermTime;
	
	/**
	 * 告警地点
	 */
	private String alermAddress;
	
	/**
	 * 终端上报状态 0：正常1：异常
	 */
	private String downStatus;
	
	/**
	 * 告警处理结果 --0:未处理 1：已处理 2：不用处理
	 */
	private String dealStatus;
	
	/**
	 * 告警类型
	 */
	private String alermType;
	
	/**
	 * 是否已读状态 0:未读1：已读
	 */
	private String isRead;
	
	/**
	 * 告警名
	 */
	private String alermName;
	
	/**
	 * 是否历史主动安全
	 */
	private boolean his;
	
	/**
	 * id, serial and zoneCode are primitive ints, so each reads as 0 until it is set.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	/**
	 * Latitude and longitude are floats. Near 116 degrees the gap between neighbouring floats is
	 * 2^-17, about 0.0000076 degree, so any finer digits in a coordinate are rounded away.
	 */
	public float getLatitude() {
		return latitude;
	}
	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
	public float getLongitude() {
		return longitude;
	}
	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}
	public float getVelocity() {
		return velocity;
	}
	public void setVelocity(float velocity) {
		this.velocity = velocity;
	}
	public int getSerial() {
		return serial;
	}
	public void setSerial(int serial) {
		this.serial = serial;
	}
	public int getZoneCode() {
		return zoneCode;
	}
	public void setZoneCode(int zoneCode) {
		this.zoneCode = zoneCode;
	}
	public String getAlermTime() {
		return alermTime;
	}
	public void setAlermTime(String alermTime) {
		this.alermTime = alermTime;
	}
	public String getAlermAddress() {
		return alermAddress;
	}
	public void setAlermAddress(String alermAddress) {
		this.alermAddress = alermAddress;
	}
	/**
	 * The reporting, handling and read states are stored as strings, so comparisons must use
	 * string codes such as "0" and "1" rather than ints, and an unset state is null.
	 */
	public String getDownStatus() {
		return downStatus;
	}
	public void setDownStatus(String downStatus) {
		this.downStatus = downStatus;
	}
	public String getDealStatus() {
		return dealStatus;
	}
	public void setDealStatus(String dealStatus) {
		this.dealStatus = dealStatus;
	}
	public String getAlermType() {
		return alermType;
	}
	public void setAlermType(String alermType) {
		this.alermType = alermType;
	}
	public String getIsRead() {
		return isRead;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public String getAlermName() {
		return alermName;
	}
	public void setAlermName(String alermName) {
		this.alermName = alermName;
	}
	/**
	 * his is false until a caller sets it, because boolean fields start out false.
	 */
	public boolean isHis() {
		return his;
	}
	public void setHis(boolean his) {
		this.his = his;
	}
}
