/*
 * Reservation record that adds its own id, the store's name and picture, and a creation timestamp
 * to the fields it inherits from OrderPara. The timestamp is kept as an unparsed string.
 */
package com.ralsarex.lejia.obd.maintenance.bean;

/**
 * 预约记录
 */
public class OperationReservation extends OrderPara {

	private String id;
	private String companyName;
	private String companyUrl;// 门店图片
	private String createTime;// yyyyMMddHHmmss

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyUrl() {
		return companyUrl;
	}

	public void setCompanyUrl(String companyUrl) {
		this.companyUrl = companyUrl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

}
