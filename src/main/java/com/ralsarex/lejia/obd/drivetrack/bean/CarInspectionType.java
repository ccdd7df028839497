/*
 * Holds the name of one inspection item, null until set.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

/**
 * 体检项目
 */
public class CarInspectionType {

	private String itemName;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}
