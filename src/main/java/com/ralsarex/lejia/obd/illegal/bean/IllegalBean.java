/*
 * Plain data holder for one traffic violation record. Every field, including the fine amount, the
 * penalty points and the date, is a String with a matching getter and setter. Nothing is parsed,
 * converted or checked here, so each value comes back exactly as it was set, or as null if it was
 * never set.
 */
package com.ralsarex.lejia.obd.illegal.bean;

/**
 * 违章记录
 */
public class IllegalBean {

	private String details;
	private String carNo;
	private String money;
	private String score;
	private String address;
	private String date;
	private String dealwith;// "0" 未处理

	public String getDetails() {
		return details;
	}

	public void setDetails(String details) {
		this.details = details;
	}

	public String getCarNo() {
		return carNo;
	}

	public void setCarNo(String carNo) {
		this.carNo = carNo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getDealwith() {
		return dealwith;
	}

	public void setDealwith(String dealwith) {
		this.dealwith = dealwith;
	}

}
