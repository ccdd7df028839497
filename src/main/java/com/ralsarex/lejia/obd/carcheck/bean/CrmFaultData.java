/*
 * Holds the standard range and advice for one data stream item: minimum and maximum as strings,
 * plus an advice text and a description. The bounds are not parsed here, so any numeric comparison
 * must convert them first.
 */
package com.ralsarex.lejia.obd.carcheck.bean;

/**
 * 数据流标准值及建议
 */
public class CrmFaultData {

	private String minValue;
	private String maxValue;
	private String goloStreamAdvice;
	private String goloStreamDesc;

	public String getMinValue() {
		return minValue;
	}

	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}

	public String getGoloStreamAdvice() {
		return goloStreamAdvice;
	}

	public void setGoloStreamAdvice(String goloStreamAdvice) {
		this.goloStreamAdvice = goloStreamAdvice;
	}

	public String getGoloStreamDesc() {
		return goloStreamDesc;
	}

	public void setGoloStreamDesc(String goloStreamDesc) {
		this.goloStreamDesc = goloStreamDesc;
	}

}
