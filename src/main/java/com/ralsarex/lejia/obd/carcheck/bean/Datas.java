/*
 * Holds one data stream item from a check as five strings: id, name, value, unit and a status
 * flag. It is Serializable, as CheckDatas needs its list elements to be. The value stays text and
 * must be parsed before any numeric use.
 */
package com.ralsarex.lejia.obd.carcheck.bean;

import java.io.Serializable;

/**
 * 体检数据流项
 */
public class Datas implements Serializable {

	private String id;
	private String name;
	private String value;
	private String unit;
	private String dateStatus;// "0" 异常

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getDateStatus() {
		return dateStatus;
	}

	public void setDateStatus(String dateStatus) {
		this.dateStatus = dateStatus;
	}

}
