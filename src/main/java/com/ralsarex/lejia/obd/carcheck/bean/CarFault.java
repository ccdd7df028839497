/*
 * A serializable record of one detected vehicle fault. It holds the code, owning system, level,
 * name and description, the check and log identifiers, the car id, check and handling times, a
 * handling status, and the latitude and longitude where the fault was recorded. Every field is a
 * plain getter/setter pair with no validation or conversion, so any string, including null, is
 * stored as given.
 */
package com.ralsarex.lejia.obd.carcheck.bean;

import java.io.Serializable;

public class CarFault implements Serializable{

	// 故障代码
	private String faultCode;
	// 所属系统
	private String atSystem;
	// 故障级别
	private String faultLevel;
	// 故障名称
	private String faultName;
	// 故障描述
	private String faultDesc;
	//检测日志
	private String serial;
	//车设备mac
	private String carId;
	//检测记录
	private String tmSerial;
	//检测时间
	private String checkTime;
	//状态
	private String isDeal;
	//获取处理时间
	private String dealTime;
	/**
	 * Fault record identifier, kept as a free-form string like the other id fields.
	 */
	private String faultId;
	//纬度
	private float latitude;
	//经度
	private float longitude;
	public String getFaultCode() {
		return faultCode;
	}
	public void setFaultCode(String faultCode) {
		this.faultCode = faultCode;
	}
	public String getAtSystem() {
		return atSystem;
	}
	public void setAtSystem(String atSystem) {
		this.atSystem = atSystem;
	}
	public String getFaultLevel() {
		return faultLevel;
	}
	public void setFaultLevel(String faultLevel) {
		this.faultLevel = faultLevel;
	}
	public String getFaultName() {
		return faultName;
	}
	public void setFaultName(String faultName) {
		this.faultName = faultName;
	}
	public String getFaultDesc() {
		return faultDesc;
	}
	public void setFaultDesc(String faultDesc) {
		this.faultDesc = faultDesc;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getCarId() {
		return carId;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getTmSerial() {
		return tmSerial;
	}
	public void setTmSerial(String tmSerial) {
		this.tmSerial = tmSerial;
	}
	public String getCheckTime() {
		return checkTime;
	}
	public void setCheckTime(String checkTime) {
		this.checkTime = checkTime;
	}
	/**
	 * Status is stored as a string; the setter accepts any value without checking it against a
	 * fixed set.
	 */
	public String getIsDeal() {
		return isDeal;
	}
	public void setIsDeal(String isDeal) {
		this.isDeal = isDeal;
	}
	public String getDealTime() {
		return dealTime;
	}
	public void setDealTime(String dealTime) {
		this.dealTime = dealTime;
	}
	public String getFaultId() {
		return faultId;
	}
	public void setFaultId(String faultId) {
		this.faultId = faultId;
	}
	/**
	 * If never set, both coordinates keep the float default 0.0, which cannot be told apart from a
	 * real zero position.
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

}
