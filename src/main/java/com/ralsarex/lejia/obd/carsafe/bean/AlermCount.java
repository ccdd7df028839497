/*
 * Holds one slice of an alert pie chart: how many alerts fall under one alert type, together with
 * that type's display name and image string. It is a plain mutable bean with no checks, and the
 * count starts at 0 until it is set.
 */
package com.ralsarex.lejia.obd.carsafe.bean;

/**
 * 用于饼状图显示各告警类型的统计数
 */
public class AlermCount{
	
	/**
	 * 各告警类型的统计数
	 */
	private int alermCount;
	
	/**
	 * 告警类型
	 */
	private String alermType;
	
	/**
	 * 告警名
	 */
	private String alermName;
	
	/**
	 * 告警图片资源
	 */
	private String alermPhoto;

	public int getAlermCount() {
		return alermCount;
	}

	public void setAlermCount(int alermCount) {
		this.alermCount = alermCount;
	}

	public String getAlermType() {
		return alermType;
	}

	public void setAlermType(String alermType) {
		this.alermType = alermType;
	}

	public String getAlermName() {
		return alermName;
	}

	public void setAlermName(String alermName) {
		this.alermName = alermName;
	}

	public String getAlermPhoto() {
		return alermPhoto;
	}

	public void setAlermPhoto(String alermPhoto) {
		this.alermPhoto = alermPhoto;
	}
}
