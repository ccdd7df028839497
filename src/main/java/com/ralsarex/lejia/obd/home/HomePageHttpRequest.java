package com.ralsarex.lejia.obd.home;

import com.ralsarex.lejia.obd.bean.HuijiaUserLoginReturn;
import com.ralsarex.lejia.obd.bean.Weather;
import com.ralsarex.lejia.obd.home.bean.CarLatestInfo;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

// 首页相关的Http请求
public interface HomePageHttpRequest {

	// 登录后获取用户默认车辆（依赖登录返回的Cookie）
	@GET("/huijia/userLogin")
	void userLogin(Callback<HuijiaUserLoginReturn> callback) throws RuntimeException;

	// 天气
	@GET("/huijia/checkWeather")
	void checkWeather(@Query("city") String city, @Query("flag") String flag,
			Callback<Weather> callback) throws RuntimeException;

	// 车辆最新信息
	@GET("/huijia/carMessage/{carId}")
	void carMessage(@Path("carId") String carId, Callback<CarLatestInfo> callback) throws RuntimeException;

}
