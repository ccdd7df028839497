/*
 * Describes one roadside service hotline: its id, number and description, the providing company's
 * name and picture URL, and the code and name of its call type.
 */
package com.ralsarex.lejia.obd.sos.bean;

public class roadsideAssistanceVO {
	private String id;//服务热线id
	private String mobile;//服务热线号码
	private String mobileDesc;//服务热线描述
	private String companyName;//服务企业名称
	/**
	 * assistanceTypeVO holds the same pair of call type fields and keeps lists of this class.
	 */
	private String assistanceType;//呼叫类型
	private String itemName;// 呼叫类型名称
	private String companyPic;//企业照片(URL路径)
	/**
	 * The only non-String field. It starts false and changes only through setShowTitle; nothing in
	 * this class derives it from the other fields.
	 */
	private boolean showTitle = false;//是否显示标题
	public boolean isShowTitle() {
		return showTitle;
	}
	public void setShowTitle(boolean showTitle) {
		this.showTitle = showTitle;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMobileDesc() {
		return mobileDesc;
	}
	public void setMobileDesc(String mobileDesc) {
		this.mobileDesc = mobileDesc;
	}
	public String getCompanyName() {
		return companyName;
	}
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}
	public String getAssistanceType() {
		return assistanceType;
	}
	public void setAssistanceType(String assistanceType) {
		this.assistanceType = assistanceType;
	}
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getCompanyPic() {
		return companyPic;
	}
	public void setCompanyPic(String companyPic) {
		this.companyPic = companyPic;
	}
	
}
