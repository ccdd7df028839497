/*
 * Groups one call type, its code and display name, with the list of roadsideAssistanceVO service
 * lines offered for it, using plain getters and setters.
 */
package com.ralsarex.lejia.obd.sos.bean;

import java.util.ArrayList;

public class assistanceTypeVO {
	private String assistanceType;//呼叫类型
	private String itemName;// 呼叫类型名称
	/**
	 * Stored by reference: the setter neither copies the list nor checks it for null.
	 */
	private ArrayList<roadsideAssistanceVO> crmRoadsideAssistanceVOs;// 服务企业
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
	public ArrayList<roadsideAssistanceVO> getCrmRoadsideAssistanceVOs() {
		return crmRoadsideAssistanceVOs;
	}
	public void setCrmRoadsideAssistanceVOs(
			ArrayList<roadsideAssistanceVO> crmRoadsideAssistanceVOs) {
		this.crmRoadsideAssistanceVOs = crmRoadsideAssistanceVOs;
	}
	
}
