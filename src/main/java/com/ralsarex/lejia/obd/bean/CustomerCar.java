/*
 * Serializable data holder for one car record, with every field a String behind a plain getter and
 * setter that does no validation.
 */
package com.ralsarex.lejia.obd.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it, and copies serialized earlier will then fail to read back. Every field is a
 * String, so default serialization covers the whole object.
 */
public class CustomerCar implements Serializable{
	
	private String carSeries;
	private String userId;
	private String carId;
	private String picUrl;
	private String carNo;
	private String cartype;
	private String typeName;
	/**
	 * Values below such as isBinding, currentMile and createDate are kept as raw text, so callers
	 * must parse them. Any field that was never set reads as null.
	 */
	private String isBinding;
	/**
	 * Accessors store and return the reference unchanged, with no trimming and no default value.
	 */
	public String getIsBinding() {
		return isBinding;
	}
	public void setIsBinding(String isBinding) {
		this.isBinding = isBinding;
	}
	/**
	 * brandName, typeName and seriesName are stored separately from carSeries and cartype, and
	 * nothing here keeps these paired fields in step.
	 */
	private String brandName;
	public String getBrandName() {
		return brandName;
	}
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	private String seriesName;//车系名称
	private String manufactureFactory;//生产厂家
	private String sweptVolume;//排气量
	private String carColor;//车身颜色
	private String vinCode;//vin码
	/**
	 * currentMile and currentMileage are separate fields with separate accessors, so writing one
	 * leaves the other as it was.
	 */
	private String currentMile;
	private String fuelType;//燃料类型
	public String getCurrentMile() {
		return currentMile;
	}
	public void setCurrentMile(String currentMile) {
		this.currentMile = currentMile;
	}
	private String saleDate;//销售日期
	private String typeYear;//生产年份
	private String engineNo;
	private String currentMileage;//当前里程
	private String terminalId;
	private String createDate;
	private String createUser;
	private String lastMaintenance;//最近保养时间
	private String dateOfProduction;//出厂日期
	/**
	 * gpsValue is a single string, and any structure inside it is up to the code that reads it.
	 */
	private String gpsValue;
	
	
	
	public String getTypeYear() {
		return typeYear;
	}
	public void setTypeYear(String typeYear) {
		this.typeYear = typeYear;
	}
	public String getGpsValue() {
		return gpsValue;
	}
	public void setGpsValue(String gpsValue) {
		this.gpsValue = gpsValue;
	}
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}
	public String getTerminalId() {
		return terminalId;
	}
	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}
	public String getCreateDate() {
		return createDate;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getEngineNo() {
		return engineNo;
	}
	public void setEngineNo(String engineNo) {
		this.engineNo = engineNo;
	}
	public String getCarSeries() {
		return carSeries;
	}
	public void setCarSeries(String carSeries) {
		this.carSeries = carSeries;
	}
	public String getCartype() {
		return cartype;
	}
	public void setCartype(String cartype) {
		this.cartype = cartype;
	}
	public String getFuelType() {
		return fuelType;
	}
	public void setFuelType(String fuelType) {
		this.fuelType = fuelType;
	}
	public String getSweptVolume() {
		return sweptVolume;
	}
	public void setSweptVolume(String sweptVolume) {
		this.sweptVolume = sweptVolume;
	}
	public String getCarColor() {
		return carColor;
	}
	public void setCarColor(String carColor) {
		this.carColor = carColor;
	}
	public String getDateOfProduction() {
		return dateOfProduction;
	}
	public void setDateOfProduction(String dateOfProduction) {
		this.dateOfProduction = dateOfProduction;
	}
	public String getSaleDate() {
		return saleDate;
	}
	public void setSaleDate(String saleDate) {
		this.saleDate = saleDate;
	}
	public String getManufactureFactory() {
		return manufactureFactory;
	}
	public void setManufactureFactory(String manufactureFactory) {
		this.manufactureFactory = manufactureFactory;
	}
	public String getCurrentMileage() {
		return currentMileage;
	}
	public void setCurrentMileage(String currentMileage) {
		this.currentMileage = currentMileage;
	}
	public String getLastMaintenance() {
		return lastMaintenance;
	}
	public void setLastMaintenance(String lastMaintenance) {
		this.lastMaintenance = lastMaintenance;
	}
	/**
	 * defaultCar is declared after these accessors. Java scopes a field over the whole class body,
	 * so this order has no effect.
	 */
	public String getDefaultCar() {
		return defaultCar;
	}
	public void setDefaultCar(String defaultCar) {
		this.defaultCar = defaultCar;
	}
	private String defaultCar;
	
	
	
	public String getCarId() {
		return carId;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	public String getSeriesName() {
		return seriesName;
	}
	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}
	public void setCarId(String carId) {
		this.carId = carId;
	}
	public String getVinCode() {
		return vinCode;
	}
	public void setVinCode(String vinCode) {
		this.vinCode = vinCode;
	}

}
