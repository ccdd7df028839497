/*
 * Car series entry holding an id and a display name, both strings with plain getters and setters
 * and no checks.
 */
package com.ralsarex.lejia.obd.register.bean;

/**
 * 车系信息
 */
public class CrmCarSeries {

	private String seriesId;
	private String seriesName;

	public String getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(String seriesId) {
		this.seriesId = seriesId;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

}
