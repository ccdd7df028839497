/*
 * Carries one rescue request as a list row needs it: plate number, status and fault type codes,
 * order id, call time and phone. It extends Return and is Serializable, which lets
 * RescueListActivity pass a tapped record to RescueInfoActivity as an intent extra.
 */
package com.ralsarex.lejia.obd.sos.bean;

import com.ralsarex.lejia.obd.register.bean.Return;

import java.io.Serializable;

public class RescueInfoVO extends Return implements Serializable {
	private String carNo;//车牌号
	/**
	 * RescueListActivity maps the codes "0" to "5" to status labels and shows "4" and "5" in gray.
	 */
	private String orderStatus;//状态/orderSta
	private String faultType; // 出故障类型/faultType
	private String orderId;
	/**
	 * Shown in the list after passing through IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm_ss.
	 */
	private String callTime;
	private String phone;
	
	public String getCarNo() {
		return carNo;
	}
	public void setCarNo(String carNo) {
		this.carNo = carNo;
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
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getCallTime() {
		return callTime;
	}
	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	@Override
	public String toString() {
		return "RescueInfoVO [carNo=" + carNo + ", orderStatus=" + orderStatus
				+ ", faultType=" + faultType + ", orderId=" + orderId
				+ ", callTime=" + callTime + ", phone=" + phone + "]";
	}

	
}
