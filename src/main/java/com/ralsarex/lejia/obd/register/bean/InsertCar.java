/*
 * Holder for the car details gathered across the add or edit screens. It is Serializable, so it
 * can be carried in Intent extras; CarBrandActivity starts the chain with an empty one. All
 * values, including displacement and mileage, are strings, so nothing is parsed or checked here.
 */
package com.ralsarex.lejia.obd.register.bean;

import java.io.Serializable;

/**
 * 新增/修改车辆提交的信息
 */
public class InsertCar implements Serializable {

	private String carSeries;// 车系ID
	private String sweptVolume;// 排量
	private String carType;// 车型ID
	private String carNo;// 车牌号
	private String currentMile;// 当前里程

	public String getCarSeries() {
		return carSeries;
	}

	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}

	public String getSweptVolume() {
		return sweptVolume;
	}

	public void setSweptVolume(String sweptVolume) {
		this.sweptVolume = sweptVolume;
	}

	public String getCarType() {
		return carType;
	}

	public void setCarType(String carType) {
		this.carType = carType;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getCurrentMile() {
		return currentMile;
	}

	public void setCurrentMile(String currentMile) {
		this.currentMile = currentMile;
	}

}
