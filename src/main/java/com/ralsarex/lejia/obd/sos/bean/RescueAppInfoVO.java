/*
 * Holds the detail fields of one rescue order as plain strings with getters and setters. These are
 * the fault location, the status and fault type codes, the accept, dispatch, arrival and finish
 * times, and the local rescue point's name and phone.
 */
package com.ralsarex.lejia.obd.sos.bean;

import com.ralsarex.lejia.obd.register.bean.Return;

/**
 * Extends Return, but toString prints only the nine fields declared here and nothing inherited.
 */
public class RescueAppInfoVO extends Return {
	
	private String faultAddress;//出故障地点（详细地址）
	private String orderStatus;//状态/orderSta
	private String faultType; // 出故障类型/faultType
	/**
	 * This and the other three timestamps are stored as raw strings, with no parsing or format
	 * check in this class.
	 */
	private String acceptTime;//  受理时间
	private String localPhone ;//当地救援电话
	private String dispatchTime ;//派车时间
	private String reachTime;//到达时间
	private String finishTime;//救援完成时间
	private String localName;   //当地救援点名称
	
	public String getFaultAddress() {
		return faultAddress;
	}
	public void setFaultAddress(String faultAddress) {
		this.faultAddress = faultAddress;
	}
	public String getOrderStatus() {
		return orderStatus;
	}
	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
	public String getFaultType() {
		return faultType;
	}
	public void setFaultType(String faultType) {
		this.faultType = faultType;
	}
	public String getAcceptTime() {
		return acceptTime;
	}
	public void setAcceptTime(String acceptTime) {
		this.acceptTime = acceptTime;
	}
	public String getLocalPhone() {
		return localPhone;
	}
	public void setLocalPhone(String localPhone) {
		this.localPhone = localPhone;
	}
	public String getDispatchTime() {
		return dispatchTime;
	}
	public void setDispatchTime(String dispatchTime) {
		this.dispatchTime = dispatchTime;
	}
	public String getReachTime() {
		return reachTime;
	}
	public void setReachTime(String reachTime) {
		this.reachTime = reachTime;
	}
	public String getFinishTime() {
		return finishTime;
	}
	public void setFinishTime(String finishTime) {
		this.finishTime = finishTime;
	}
	public String getLocalName() {
		return localName;
	}
	public void setLocalName(String localName) {
		this.localName = localName;
	}
	
	@Override
	public String toString() {
		return "RescueAppInfoVO [faultAddress=" + faultAddress
				+ ", orderStatus=" + orderStatus + ", faultType=" + faultType
				+ ", acceptTime=" + acceptTime + ", localPhone=" + localPhone
				+ ", dispatchTime=" + dispatchTime + ", reachTime=" + reachTime
				+ ", finishTime=" + finishTime + ", localName=" + localName
				+ "]";
	}
	
	
}
