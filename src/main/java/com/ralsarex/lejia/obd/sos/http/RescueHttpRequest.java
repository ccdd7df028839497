/*
 * Retrofit endpoints for the rescue service, with paths relative to the adapter's endpoint. One
 * POST sends a rescue order as the request body. The GET calls look up an order's details by
 * orderId, and a car's rescue records or its location by carId. Each method returns void and hands
 * the parsed response or the error to its callback when the call completes.
 */
package com.ralsarex.lejia.obd.sos.http;

import com.ralsarex.lejia.obd.sos.bean.LocationVO;
import com.ralsarex.lejia.obd.sos.bean.RescueAppInfoVO;
import com.ralsarex.lejia.obd.sos.bean.RescueInfoReturnVO;
import com.ralsarex.lejia.obd.sos.bean.RescueInfoVO;
import com.ralsarex.lejia.obd.sos.bean.RescueServiceOrderReqVO;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface RescueHttpRequest {

	/**
	 * 救援申请订单
	 * @param reqVO
	 * @param cb
	 * @throws RuntimeException
	 */
	@POST("/rescueService/rescueServiceOrderReq")
	void rescueServiceOrderReq(@Body RescueServiceOrderReqVO reqVO,
			Callback<RescueInfoVO> cb)
					throws RuntimeException;
	
	/**
	 * This method and queryRescueAppInfo send the same request to the same path with the same
	 * query parameter.
	 */
	@GET("/rescueService/queryRescueAppInfo")
	void queryRescueInfo(
			@Query("orderId") String orderId, Callback<RescueAppInfoVO> cb)
					throws RuntimeException;
	
	@GET("/rescueService/queryRescueAppInfo")
	void queryRescueAppInfo(
			@Query("orderId") String orderId, Callback<RescueAppInfoVO> cb)
					throws RuntimeException;
	
	@GET("/rescueService/queryRescueInfos")
	void queryRescueInfos(
			@Query("carId") String carId, Callback<RescueInfoReturnVO> cb)
					throws RuntimeException;
	
	@GET("/rescueService/getCarLocation")
	void getCarLocation(
			@Query("carId") String carId, Callback<LocationVO> cb)
					throws RuntimeException;
}
