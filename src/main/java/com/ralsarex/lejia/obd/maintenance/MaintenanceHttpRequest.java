package com.ralsarex.lejia.obd.maintenance;

import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.maintenance.bean.CompanyInfo;
import com.ralsarex.lejia.obd.maintenance.bean.CustomerEvaluation;
import com.ralsarex.lejia.obd.maintenance.bean.OperationReservation;
import com.ralsarex.lejia.obd.maintenance.bean.Order;
import com.ralsarex.lejia.obd.maintenance.bean.OrderDetail;
import com.ralsarex.lejia.obd.maintenance.bean.OrderPara;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * 
 * @describe 保修网络请求接口
 */
public interface MaintenanceHttpRequest {

	/**
	 * 提交预约单 customer
	 */
	@POST("/order")
	public void order(@Body OrderPara orderPara, @Query("carId") String carId,
			Callback<Response> cb) throws RuntimeException;
	   
	/**
	 * 订单列表
	 * */
	@GET("/orders/{carId}")
	public void orders(@Path("carId") String carId, @Query("orderStatus") String orderStatus, Callback<Page<Order>> cb) throws RuntimeException;

	/**
	 * 订单详情
	 * */
	@GET("/order/{orderId}")
	public void order(@Path("orderId") String orderId, Callback<OrderDetail> cb) throws RuntimeException;
	
	/**
	 * 修理商家列表
	 * */
	@GET("/repairShops/{carId}")
	public void repairShops(@Path("carId") String carId, @Query("lng") String lng, @Query("lat") String lat, Callback<ArrayList<CompanyInfo>> cb) throws RuntimeException;
	   
	   
	/**
	 * 预约单列表
	 * */
	@GET("/reservation/{carId}")
	public void reservation(@Path("carId") String carId, Callback<Page<OperationReservation>> cb) throws RuntimeException;

	/**
	 * 提交客户评论 customer
	 */
	@POST("/saveCustomerEvaluation")
	public void saveCustomerEvaluation(@Body CustomerEvaluation customerEvaluation, Callback<Response> cb) throws RuntimeException;
	
}
