/*
 * Holds an air quality reading as two strings: the index value and its quality label.
 */
package com.ralsarex.lejia.obd.bean;

/**
 * 空气质量
 */
public class PM25 {

	private String aqi;
	private String quality;

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

}
