/*
 * Holds one snapshot of vehicle readings as raw long values, with one field per reading behind a
 * plain getter and setter. Every field carries a DataId tag that survives to runtime, so
 * reflection can map a numeric identifier to the field that stores it. Nothing is scaled or
 * checked here; the HUD fragments that display a snapshot divide speed, rpm, voltage, temperature
 * and distance by 100 themselves.
 */
package com.ralsarex.lejia.obd.hud.bean;

import com.ralsarex.lejia.obd.hud.Annotation.DataId;

public class OBDInfo {
	/**
	 * Every field starts at zero until set. The twenty DataId values are all distinct, so any
	 * identifier selects at most one field.
	 */
	@DataId(Id = 0x0001)
	private long higbeamLight;// 远光灯
	@DataId(Id = 0x0002)
	private long dippedHeadlight;// 近光灯
	@DataId(Id = 0x0008)
	private long widthLamp;// 示宽灯
	@DataId(Id = 0x02A5)
	private long foglight;// 雾灯
	@DataId(Id = 0x0509)
	private long leftSteering;// 左转向灯
	@DataId(Id = 0x050A)
	private long rightSteering;// 右转向灯
	@DataId(Id = 0x050B)
	private long hazardWarningLamp;// 危险报警灯
	/**
	 * The door fields carry no gloss of their own; like the lamp fields, each holds whatever raw
	 * long a setter received.
	 */
	@DataId(Id = 0x0180)
	private long frontLeftDoor;
	@DataId(Id = 0x0188)
	private long frontRightDoor;
	@DataId(Id = 0x0190)
	private long rearLeftDoor;
	@DataId(Id = 0x0198)
	private long rearRightDoor;
	@DataId(Id = 0x01E0)
	private long trunk;// 后备箱
	/**
	 * The fragments show this divided by 100 with integer division, so a stored 6050 appears as
	 * 60.
	 */
	@DataId(Id = 0x030B)
	private long travelSpeed;// 行驶速度
	/**
	 * Shown as the value divided by 100; the dial fragment turns that quotient into a needle angle
	 * at 0.03625 degrees per unit.
	 */
	@DataId(Id = 0x0300)
	private long rotateSpeed;// 转速
	@DataId(Id = 0x0513)
	private long oilConsumption;// 瞬时油耗
	@DataId(Id = 0x0290)
	private long totalDistance;// 总里程
	@DataId(Id = 0x0514)
	private long FuelConsumption;// 平均油耗
	/**
	 * The fragments keep the first positive value as a baseline and display later readings minus
	 * it, divided by 100.
	 */
	@DataId(Id = 0x051a)
	private long aadDistance;// 平均里程
	/**
	 * Displayed only when above zero, as value / 100.0 with one decimal, so 9050 shows as 90.5.
	 */
	@DataId(Id = 0x0305)
	private long temperature;// 温度
	/**
	 * Displayed as value / 100.0 with two decimals; 1240 shows as 12.40, and anything under 1050
	 * counts as low.
	 */
	@DataId(Id = 0x01F0)
	private long voltage;// 电瓶电压

	public long getHigbeamLight() {
		return higbeamLight;
	}

	public void setHigbeamLight(long higbeamLight) {
		this.higbeamLight = higbeamLight;
	}

	public long getDippedHeadlight() {
		return dippedHeadlight;
	}

	public void setDippedHeadlight(long dippedHeadlight) {
		this.dippedHeadlight = dippedHeadlight;
	}

	public long getWidthLamp() {
		return widthLamp;
	}

	public void setWidthLamp(long widthLamp) {
		this.widthLamp = widthLamp;
	}

	public long getFoglight() {
		return foglight;
	}

	public void setFoglight(long foglight) {
		this.foglight = foglight;
	}

	public long getLeftSteering() {
		return leftSteering;
	}

	public void setLeftSteering(long leftSteering) {
		this.leftSteering = leftSteering;
	}

	public long getRightSteering() {
		return rightSteering;
	}

	public void setRightSteering(long rightSteering) {
		this.rightSteering = rightSteering;
	}

	public long getHazardWarningLamp() {
		return hazardWarningLamp;
	}

	public void setHazardWarningLamp(long hazardWarningLamp) {
		this.hazardWarningLamp = hazardWarningLamp;
	}

	public long getFrontLeftDoor() {
		return frontLeftDoor;
	}

	public void setFrontLeftDoor(long frontLeftDoor) {
		this.frontLeftDoor = frontLeftDoor;
	}

	public long getFrontRightDoor() {
		return frontRightDoor;
	}

	public void setFrontRightDoor(long frontRightDoor) {
		this.frontRightDoor = frontRightDoor;
	}

	public long getRearLeftDoor() {
		return rearLeftDoor;
	}

	public void setRearLeftDoor(long rearLeftDoor) {
		this.rearLeftDoor = rearLeftDoor;
	}

	public long getRearRightDoor() {
		return rearRightDoor;
	}

	public void setRearRightDoor(long rearRightDoor) {
		this.rearRightDoor = rearRightDoor;
	}

	public long getTrunk() {
		return trunk;
	}

	public void setTrunk(long trunk) {
		this.trunk = trunk;
	}

	public long getTravelSpeed() {
		return travelSpeed;
	}

	public void setTravelSpeed(long travelSpeed) {
		this.travelSpeed = travelSpeed;
	}

	public long getRotateSpeed() {
		return rotateSpeed;
	}

	public void setRotateSpeed(long rotateSpeed) {
		this.rotateSpeed = rotateSpeed;
	}

	public long getOilConsumption() {
		return oilConsumption;
	}

	public void setOilConsumption(long oilConsumption) {
		this.oilConsumption = oilConsumption;
	}

	public long getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(long totalDistance) {
		this.totalDistance = totalDistance;
	}

	public long getFuelConsumption() {
		return FuelConsumption;
	}

	public void setFuelConsumption(long fuelConsumption) {
		// The parameter differs from the capitalised field only in case, so the assignment needs
		// no this qualifier.
		FuelConsumption = fuelConsumption;
	}

	public long getAadDistance() {
		return aadDistance;
	}

	public void setAadDistance(long aadDistance) {
		this.aadDistance = aadDistance;
	}

	public long getTemperature() {
		return temperature;
	}

	public void setTemperature(long temperature) {
		this.temperature = temperature;
	}

	public long getVoltage() {
		return voltage;
	}

	public void setVoltage(long voltage) {
		this.voltage = voltage;
	}

}
