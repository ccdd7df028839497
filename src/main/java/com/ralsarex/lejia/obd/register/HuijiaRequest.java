/*
 * Retrofit interface for the car registration, terminal binding and car update endpoints. Each
 * method returns void and takes a Callback as its last parameter, so each call runs asynchronously
 * and delivers either the parsed body or a RetrofitError to that callback. The chooser screens use
 * the three car type queries in sequence, each one adding a filter taken from the previous pick.
 */
package com.ralsarex.lejia.obd.register;

import com.ralsarex.lejia.obd.register.bean.CarBrand;
import com.ralsarex.lejia.obd.register.bean.CrmCarSeries;
import com.ralsarex.lejia.obd.register.bean.CrmCarType;
import com.ralsarex.lejia.obd.register.bean.InsertCar;
import com.ralsarex.lejia.obd.register.bean.Return;
import com.ralsarex.lejia.obd.register.bean.TerminalBinding;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface HuijiaRequest {

	/**
	 * 注册时，选择品牌信息
	 * 
	 * @param callback
	 */
	@GET("/huijia/getCarBrandInfo")
	void getCarBrandInfo(Callback<CarBrand> callback) throws RuntimeException;

	/**
	 * 注册时，选择车系
	 * 
	 * @param brandId
	 * @param callback
	 */
	@GET("/huijia/getCrmCarSeriesByBrandId")
	void getCrmCarSeriesByBrandId(@Query("brandId") String brandId, Callback<ArrayList<CrmCarSeries>> callback) throws RuntimeException;

	/**
	 * 注册时，选择排量
	 * 
	 * @param seriesId
	 * @param callback
	 */
	@GET("/huijia/getCrmCarTypeBySeriesId")
	void getCrmCarTypeBySeriesId(@Query("seriesId") String seriesId, Callback<ArrayList<CrmCarType>> callback) throws RuntimeException;

	/**
	 * Narrows a series' car types to one displacement; the model-year step lists the typeYear of
	 * each result.
	 */
	@GET("/huijia/getCrmCarTypeBySeriesIdAndSweptVolume")
	void getCrmCarTypeBySeriesIdAndSweptVolume(@Query("seriesId") String seriesId, @Query("sweptVolume") String sweptVolume, Callback<ArrayList<CrmCarType>> callback)
			throws RuntimeException;

	/**
	 * Adds the model year to the series and volume filters and returns the individual models whose
	 * typeId and typeName are picked last.
	 */
	@GET("/huijia/getCrmCarTypeByTypeYear")
	void getCrmCarTypeByTypeYear(@Query("seriesId") String seriesId, @Query("sweptVolume") String sweptVolume, @Query("typeYear") String typeYear,
			Callback<ArrayList<CrmCarType>> callback) throws RuntimeException;

	@POST("/huijia/terminalBinding")
	void terminalBinding(@Body TerminalBinding terminalBinding, Callback<Return> callback) throws RuntimeException;
	
	@POST("/huijia/carRegister")
	void carRegister(@Body InsertCar insertCar, Callback<Return> callback) throws RuntimeException;

	/**
	 * carId is substituted into the {carId} path segment, and the InsertCar body carries the car's
	 * new values.
	 */
	@POST("/customerCar/updateCarInfo/{carId}")
	void updateCarInfo(@Path(value = "carId") String carId, @Body InsertCar car, Callback<Return> callback) throws RuntimeException;
	

}
