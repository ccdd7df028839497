/*
 * Records, per terminal, where its diagnosis package lives locally, its file name, two download
 * addresses and whether a download is needed, for storage in the local database.
 */
package com.ralsarex.lejia.obd.carcheck.bean;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * 终端诊断包信息（本地数据库保存，主键为终端ID）
 */
public class CrmTerminal {

	@Id
	private String carId;// 终端ID
	private String path;// 本地诊断包路径
	private String fileName;
	private String url01;// 下载地址
	private String url02;// 下载地址
	private String isDownLoad;// "1" 需要下载

	public String getCarId() {
		return carId;
	}

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getUrl01() {
		return url01;
	}

	public void setUrl01(String url01) {
		this.url01 = url01;
	}

	public String getUrl02() {
		return url02;
	}

	public void setUrl02(String url02) {
		this.url02 = url02;
	}

	public String getIsDownLoad() {
		return isDownLoad;
	}

	public void setIsDownLoad(String isDownLoad) {
		this.isDownLoad = isDownLoad;
	}

}
