/*
 * Immutable pair of an id and a label. toString returns the label, which is what an
 * ArrayAdapter-backed spinner displays.
 */
package com.ralsarex.lejia.obd.util;

/**
 * 下拉框选项：id 与显示文字
 */
public class SpinnerItem {

	private int id;
	private String value;

	public SpinnerItem(int id, String value) {
		this.id = id;
		this.value = value;
	}

	public int GetID() {
		return id;
	}

	public String GetValue() {
		return value;
	}

	@Override
	public String toString() {
		return value;
	}
}
