/*
 * Single shared holder, created on first use, for the current customer's car and user records and
 * an animation flag. resetInstance swaps in a fresh, empty holder, so data set on the old one is
 * no longer reached through getInstance.
 */
package com.ralsarex.lejia.obd.car;

import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.bean.CustomerUser;

public class CarInfo {
	private static CarInfo instance;

	private CustomerCar customerCar;
	private CustomerUser customerUser;

	private boolean isAnimate = false;

	private CarInfo() {

	}

	public static CarInfo getInstance() {
		if (instance == null) {
			instance = new CarInfo();
		}
		return instance;
	}

	public static void resetInstance() {
		instance = new CarInfo();
	}

	/**
	 * Never returns null, because an empty CustomerCar is created and kept on first access.
	 */
	public CustomerCar getCustomerCar() {
		if (customerCar == null) {
			customerCar = new CustomerCar();
		}
		return customerCar;
	}

	public void setCustomerCar(CustomerCar customerCar) {
		this.customerCar = customerCar;
	}

	public CustomerUser getCustomerUser() {
		if (customerUser == null) {
			customerUser = new CustomerUser();
		}
		return customerUser;
	}

	public void setCustomerUser(CustomerUser customerUser) {
		this.customerUser = customerUser;
	}

	public boolean isAnimate() {
		return isAnimate;
	}

	public void setAnimate(boolean isAnimate) {
		this.isAnimate = isAnimate;
	}
}
