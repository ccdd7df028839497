/*
 * Holds one news category as a code and a display name, both strings and null until set.
 */
package com.ralsarex.lejia.obd.activities.bean;

/**
 * 资讯类型
 */
public class NewsType {

	private String itemCode;
	private String itemName;

	public String getItemCode() {
		return itemCode;
	}

	public void setItemCode(String itemCode) {
		this.itemCode = itemCode;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

}
