/*
 * Carries a rescue request: the car's id and the fault type as a string code, through getters and
 * setters.
 */
package com.ralsarex.lejia.obd.sos.bean;

/**
 * 救援请求
 */
public class RescueServiceOrderReqVO {

	private String carId;
	private String faultType;// "0"-"5"

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getFaultType() {
		return faultType;
	}

	public void setFaultType(String faultType) {
		this.faultType = faultType;
	}

}
