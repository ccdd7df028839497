/*
 * Holds the logged-in account as four strings (user id, user name, mobile number and password) on
 * top of the response fields inherited from Return. MainApplication hands out one with an empty
 * user id before a real user is set.
 */
package com.ralsarex.lejia.obd.bean;

import com.ralsarex.lejia.obd.register.bean.Return;

/**
 * 登录用户
 */
public class CustomerUser extends Return {

	private String userId;
	private String userName;
	private String mobile;// 手机号（登录账号）
	private String password;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
