package com.ralsarex.lejia.obd.home;

import com.ralsarex.lejia.obd.bean.CustomerCar;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

// 用户车辆相关的Http请求
public interface CustomerCarRequest {

	// 用户的车辆列表
	@GET("/customerCar/cars")
	void cars(@Query("mobile") String mobile, Callback<ArrayList<CustomerCar>> callback) throws RuntimeException;

	// 设置默认车辆
	@PUT("/customerCar/updateDefaultCar")
	void updateDefaultCar(@Query("mobile") String mobile, @Query("carId") String carId,
			Callback<Response> callback) throws RuntimeException;

}
