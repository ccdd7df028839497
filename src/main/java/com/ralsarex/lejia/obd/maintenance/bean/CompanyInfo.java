/*
 * Data holder for one repair store: its id, name, address, contact number, photo link and
 * distance, each with a plain getter and setter and no checks.
 */
package com.ralsarex.lejia.obd.maintenance.bean;

/**
 * 维修门店
 */
public class CompanyInfo {

	private String id;
	private String name;
	private String address;
	private String contactMobile;
	private String photoUrl;
	/**
	 * This is a primitive float, unlike the String fields, so an unset distance reads as 0 rather
	 * than null.
	 */
	private float distance;// 距离（公里）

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

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public float getDistance() {
		return distance;
	}

	public void setDistance(float distance) {
		this.distance = distance;
	}

}
