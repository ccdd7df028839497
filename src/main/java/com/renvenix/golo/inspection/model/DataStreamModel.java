/*
 * An immutable record of one data stream item, with four read-only strings set in the constructor.
 */
package com.renvenix.golo.inspection.model;

/**
 * 一条数据流：id（十六进制）、名称、值、单位
 */
public class DataStreamModel {

	private String id;
	private String name;
	private String value;
	private String unit;

	public DataStreamModel(String id, String name, String value, String unit) {
		this.id = id;
		this.name = name;
		this.value = value;
		this.unit = unit;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}

	public String getUnit() {
		return unit;
	}
}
