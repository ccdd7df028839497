/*
 * A mutable holder for one page: an id byte, a type int and the data bytes. data starts as an
 * empty array, so getData does not return null unless null is set, and setData keeps the passed
 * array itself rather than a copy.
 */
package com.renvenix.golo.analysis.utils;

/**
 * 诊断页：页序号、页类型、页数据
 */
public class PageInteractiveData {

	private byte packageId;
	private int packageType;
	private byte[] data = new byte[0];

	public byte getPackageId() {
		return packageId;
	}

	public void setPackageId(byte packageId) {
		this.packageId = packageId;
	}

	public int getPackageType() {
		return packageType;
	}

	public void setPackageType(int packageType) {
		this.packageType = packageType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
