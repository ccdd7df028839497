/*
 * Adds the user's default car to the response fields of Return; the car stays null until set.
 */
package com.ralsarex.lejia.obd.bean;

import com.ralsarex.lejia.obd.register.bean.Return;

/**
 * userLogin 返回：用户默认车辆，retCode "1" 表示未绑定车辆
 */
public class HuijiaUserLoginReturn extends Return {

	private CustomerCar customerCarVO;

	public CustomerCar getCustomerCarVO() {
		return customerCarVO;
	}

	public void setCustomerCarVO(CustomerCar customerCarVO) {
		this.customerCarVO = customerCarVO;
	}

}
