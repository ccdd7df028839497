/*
 * Sets up process-wide state when the app starts. The application context goes into a static
 * field, and the crash handler and JPush are initialized. The instance also keeps the selected
 * customer car and user.
 */
package com.ralsarex.lejia.obd.application;

import android.app.Application;
import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.bean.CustomerUser;

import logcat.CrashHandler;

public class MainApplication extends Application {

	/**
	 * Assigned only in onCreate, so it reads as null before the Application has been created.
	 */
	public static Context mContext;

	private CustomerCar customerCar;
	private CustomerUser customerUser;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();

		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(this);
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);     		// 初始化 JPush
	}

	public CustomerCar getCustomerCar() {
		return customerCar;
	}

	public void setCustomerCar(CustomerCar customerCar) {
		this.customerCar = customerCar;
	}

	public CustomerUser getCustomerUser() {
		
		// Never returns null. With no user set, it creates and keeps one whose id is an empty
		// string, so after setCustomerUser(null) the next call makes a fresh one.
		if(customerUser == null){
			customerUser = new CustomerUser();
			customerUser.setUserId("");
		}
		return customerUser;
	}

	public void setCustomerUser(CustomerUser customerUser) {
		this.customerUser = customerUser;
	}
	
	
}
