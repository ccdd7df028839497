/*
 * Holds the name of one fault, the element type of CarFaultTypeVO's list.
 */
package com.ralsarex.lejia.obd.carcheck.bean;

/**
 * 故障详情
 */
public class FaultDetailVO {

	private String faultName;

	public String getFaultName() {
		return faultName;
	}

	public void setFaultName(String faultName) {
		this.faultName = faultName;
	}

}
