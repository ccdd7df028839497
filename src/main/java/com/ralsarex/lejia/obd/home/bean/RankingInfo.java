/*
 * Holds one row of a car ranking as strings: rank, average safety score, brand, series and type
 * names, car id and an icon path. Each field has a plain getter and setter.
 */
package com.ralsarex.lejia.obd.home.bean;

public class RankingInfo {
	/**
	 * PaiHangFragment02 shows this value with "分" appended, so it is only displayed as text and
	 * never parsed as a number.
	 */
	private String avgSafePoint;
	/**
	 * Rank text. PaiHangFragment02 runs Integer.parseInt on it to size the label, so it must hold
	 * digits or that call throws NumberFormatException.
	 */
	private String pm;
	private String seriesTypeName;
	private String iconPath;
	private String seriesName;
	private String brandName;
	private String carId;
	private String typeName;

	public String getAvgSafePoint() {
		return avgSafePoint;
	}

	public void setAvgSafePoint(String avgSafePoint) {
		this.avgSafePoint = avgSafePoint;
	}

	public String getPm() {
		return pm;
	}

	public void setPm(String pm) {
		this.pm = pm;
	}

	public String getSeriesTypeName() {
		return seriesTypeName;
	}

	public void setSeriesTypeName(String seriesTypeName) {
		this.seriesTypeName = seriesTypeName;
	}

	public String getIconPath() {
		return iconPath;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public String getBrandName() {
		return brandName;
	}

	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}

	public String getSeriesName() {
		return seriesName;
	}

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}



	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}


}
