/*
 * Weather bean that keeps its readings as strings and holds a nested PM25 object, filled through
 * setters and read through getters.
 */
package com.ralsarex.lejia.obd.bean;

/**
 * 实体：天气
 */
public class Weather {
	
	/**
	 * Temperatures, wind power and direction stay as unparsed text. Unlike CustomerCar, this class
	 * is not Serializable, so it cannot be passed as a Serializable extra.
	 */
	private String maxTemprature;
	private String minTemprature;
	private String washCarPoint;
	private String power;
	private String direction;
	private String temprature;
	private PM25 pm25VO;
	private String weatherCode;
	private String weatherDescribe;
	public String getWeatherCode() {
		return weatherCode;
	}
	public void setWeatherCode(String weatherCode) {
		this.weatherCode = weatherCode;
	}
	
	public String getPower() {
		return power;
	}
	public void setPower(String power) {
		this.power = power;
	}
	public String getMinTemprature() {
		return minTemprature;
	}
	public void setMinTemprature(String minTemprature) {
		this.minTemprature = minTemprature;
	}
	public String getWeatherDescribe() {
		return weatherDescribe;
	}
	public void setWeatherDescribe(String weatherDescribe) {
		this.weatherDescribe = weatherDescribe;
	}
	public String getWashCarPoint() {
		return washCarPoint;
	}
	public void setWashCarPoint(String washCarPoint) {
		this.washCarPoint = washCarPoint;
	}
	
	
	public String getTemprature() {
		return temprature;
	}
	public void setTemprature(String temprature) {
		this.temprature = temprature;
	}
	public String getMaxTemprature() {
		return maxTemprature;
	}
	public void setMaxTemprature(String maxTemprature) {
		this.maxTemprature = maxTemprature;
	}
	public String getDirection() {
		return direction;
	}
	public void setDirection(String direction) {
		this.direction = direction;
	}
	public PM25 getPm25VO() {
		return pm25VO;
	}
	/**
	 * The parameter differs from the field only in case (pm25vo versus pm25VO), so the assignment
	 * needs no this prefix; the object is stored by reference.
	 */
	public void setPm25VO(PM25 pm25vo) {
		pm25VO = pm25vo;
	}

}
