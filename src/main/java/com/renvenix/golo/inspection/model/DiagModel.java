/*
 * The parameters for one diagnosis run. The no-argument form leaves every string empty and mode at
 * 0.
 */
package com.renvenix.golo.inspection.model;

/**
 * 一次诊断的参数：诊断包目录、接头序列号、诊断模式（见 DiagConstant）、结果版本
 */
public class DiagModel {

	private String filePath = "";
	private String serialNo = "";
	private int mode;
	private String version = "";

	public DiagModel() {
	}

	/** 后四个参数为保留字段，调用方均传 "" */
	public DiagModel(String filePath, String serialNo, int mode, String version,
			String reserve1, String reserve2, String reserve3, String reserve4) {
		this.filePath = filePath;
		this.serialNo = serialNo;
		this.mode = mode;
		this.version = version;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getSerialNo() {
		return serialNo;
	}

	public int getMode() {
		return mode;
	}

	public String getVersion() {
		return version;
	}
}
