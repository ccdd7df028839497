package com.ralsarex.lejia.obd.carsafe;

import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.carsafe.bean.AlermCount;
import com.ralsarex.lejia.obd.carsafe.bean.AlermDetail;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;

/**
 * Retrofit service for the car guard screens. Each method returns void and delivers its result to
 * the Callback, so the call does not block the caller. Every query value, page and size included,
 * is sent as a string.
 */
public interface CarBodyGuardHttpRequest {

	/**
	 * 爱车保镖界面-报警计数接口
	 * 
	 * @param carId
	 *            爱车id
	 * @param callback
	 * @throws RuntimeException
	 */
	@GET("/alerm/alermCount")
	void alermCount(@Query("carId") String carId,
			Callback<ArrayList<AlermCount>> callback) throws RuntimeException;

	/**
	 * 爱车保镖-报警信息接口
	 * 
	 * @param alermType
	 *            报警类型 1= '跑偏'; 4= '断电'; 5= '震动'; 2= '限速'; 11= '非法开启车门'; 10='停车是移动';
	 * @param carId
	 *            汽车id
	 * @param cb
	 */
	@GET("/alerm/alermDetail")
	void alermDetail(@Query("alermType") String alermType,
			@Query("carId") String carId,
			Callback<ArrayList<AlermDetail>> cb) throws RuntimeException;
	
	/**
	 * 爱车保镖-报警历史信息接口
	 * 
	 * @param alermType
	 *            报警类型 1= '跑偏'; 4= '断电'; 5= '震动'; 2= '限速'; 11= '非法开启车门'; 10='停车是移动';
	 * @param carId
	 *            汽车id
	 * @param page
	 * @param size
	 * @param cb
	 */
	@GET("/alerm/alermHistory")
	void alermHistory(@Query("alermType") String alermType,
			@Query("carId") String carId,
			@Query("page") String page,
			@Query("size") String size, 
			Callback<Page<AlermDetail>> cb)
			throws RuntimeException;
}
