/*
 * Holds one system fault as an id and a code string; it is Serializable and has no checks.
 */
package com.ralsarex.lejia.obd.carcheck.bean;

import java.io.Serializable;

/**
 * 系统故障码
 */
public class SysFaults implements Serializable {

	private String id;
	private String code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

}
