/*
 * Request body for binding a terminal to a car: the car id, the VIN, and the terminal's id and
 * password, all strings. Unlike InsertCar it is not Serializable, so it cannot be put into an
 * Intent as a Serializable extra.
 */
package com.ralsarex.lejia.obd.register.bean;

/**
 * 绑定黑匣子提交的信息
 */
public class TerminalBinding {

	private String carId;
	private String vinCode;
	private String terminalId;
	private String terminalPassword;

	public String getCarId() {
		return carId;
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

	public String getTerminalId() {
		return terminalId;
	}

	public void setTerminalId(String terminalId) {
		this.terminalId = terminalId;
	}

	public String getTerminalPassword() {
		return terminalPassword;
	}

	public void setTerminalPassword(String terminalPassword) {
		this.terminalPassword = terminalPassword;
	}

}
