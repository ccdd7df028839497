package com.ralsarex.lejia.obd.drivetrack;

import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.carcheck.bean.CarFault;
import com.ralsarex.lejia.obd.carcheck.bean.CrmCommonFault;
import com.ralsarex.lejia.obd.carcheck.bean.CrmFaultData;
import com.ralsarex.lejia.obd.carcheck.bean.CrmTerminal;
import com.ralsarex.lejia.obd.drivetrack.bean.CarCheck;
import com.ralsarex.lejia.obd.drivetrack.bean.DailyDrivingReport;
import com.ralsarex.lejia.obd.drivetrack.bean.DetailsFuelDrivingReport;
import com.ralsarex.lejia.obd.drivetrack.bean.EnvironmentalDetailDrivingReport;
import com.ralsarex.lejia.obd.drivetrack.bean.HealthRecord;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTrip;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTripDetail;
import com.ralsarex.lejia.obd.drivetrack.bean.TripStatistic;
import com.ralsarex.lejia.obd.home.bean.DataAnalysis;
import com.ralsarex.lejia.obd.home.bean.RankingInfo;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * @ClassName TerminalHttpRequest
 * @Description 行车服务相关的网络接口都在此类中进行
 */
public interface TerminalHttpRequest {

	/**
	 * 每日行车信息
	 * 
	 * @param carId
	 *            车机ID
	 * @param date
	 *            日期（yyyymmdd）
	 */
	@GET("/dailyDrivingReport/{carId}")
	void dailyDrivingReport(@Path("carId") String carId,
			@Query("date") String date,
			Callback<DailyDrivingReport> callback) throws RuntimeException;

	/**
	 * 多行车信息查询
	 * 
	 * @param carId
	 *            车机id
	 * @param page
	 *            页数
	 * @param size
	 *            记录数
	 * @param date
	 *            日期（yyyymmdd）
	 */
	@GET("/drivingReports/{carId}")
	void drivingReports(@Path("carId") String carId,
			@Query("page") int page, @Query("size") int size,
			@Query("date") String date,
			Callback<Page<SingleTrip>> callback) throws RuntimeException;

	/**
	 * 单行车汇总信息查询
	 * 
	 * @param serial
	 */
	@GET("/detailsGeneralDrivingReport/{serial}")
	void detailsGeneralDrivingReport(@Path("serial") String serial,
			Callback<SingleTripDetail> callback) throws RuntimeException;

	/**
	 * 环保信息查询
	 * 
	 * @param serial
	 */
	@GET("/environmentalDetailsDrivingReport/{serial}")
	void environmentalDetailsDrivingReport(@Path("serial") String serial,
			Callback<EnvironmentalDetailDrivingReport> callback) throws RuntimeException;

	/**
	 * 燃油信息查询
	 * 
	 * @param serial
	 */
	@GET("/detailsFuelDrivingReport/{serial}")
	void detailsFuelDrivingReport(@Path("serial") String serial,
			Callback<DetailsFuelDrivingReport> callback) throws RuntimeException;

	/**
	 * 车辆体检（故障）
	 * 
	 * @param carId
	 *            车机ID
	 */
	@GET("/getCarFaultInfo/{carId}")
	void getCarFaultInfo(@Path("carId") String carId,
			Callback<ArrayList<CarFault>> callback) throws RuntimeException;

	/**
	 * 根据streamId查询当前故障信息
	 * 
	 * @param streamId
	 */
	@GET("/terminals/check/getCrmCommonFaultVOByStreamId")
	void getCrmCommonFaultVOByStreamId(@Query("streamId") String streamId,
			Callback<CrmFaultData> callback) throws RuntimeException;

	/**
	 * 请求介绍故障文件访问地址的请求
	 * 
	 * @param faultId
	 *            故障ID
	 * @param faultCode
	 *            故障码
	 */
	@GET("/terminals/check/getSysFaultsVO")
	void getSysFaultsVO(@Query("dtcId") String faultId,
			@Query("dtcCode") String faultCode,
			Callback<CrmCommonFault> callback) throws RuntimeException;

	/**
	 * 请求体检的GET请求
	 * 
	 * @param carId
	 *            车机id
	 */
	@GET("/terminals/health/type/{carId}")
	void healthRecord(@Path("carId") String carId,
			@Query("recordType") String recordType,
			@Query("page") String page, @Query("size") String size,
			Callback<Page<HealthRecord>> callback) throws RuntimeException;

	/**
	 * 请求体检的POST请求
	 * 
	 * @param carId
	 *            车机id
	 */
	@POST("/terminals/check/{carId}")
	void check(@Path("carId") String carId,
			@Body String testData,Callback<CarCheck> callback
			) throws RuntimeException;

	/**
	 * 查询天统计信息
	 * 
	 * @param carId
	 *            车机id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 */
	@GET("//listTripStatisticByDay")
	void listTripStatisticByDay(@Query("carId") String carId,
			@Query("startTime") String startTime,
			@Query("endTime") String endTime,
			Callback<ArrayList<TripStatistic>> callback) throws RuntimeException;

	/**
	 * 分页查询天统计信息
	 * 
	 * @param carId
	 *            车机id
	 * @param startTime
	 *            开始时间
	 * @param endTime
	 *            结束时间
	 * @param page
	 *            页数
	 * @param size
	 *            记录数
	 */
	@GET("/getPageTripStatisticByDay")
	void getPageTripStatisticByDay(@Query("carId") String carId,
			@Query("startTime") String startTime,
			@Query("endTime") String endTime, @Query("page") int page,
			@Query("size") int size, Callback<TripStatistic> callback) throws RuntimeException;

	/**
	 * 周统计信息
	 * 
	 * @param carId
	 *            车机id
	 */
	@GET("/listTripStatisticByWeek")
	void listTripStatisticByWeek(@Query("carId") String carId,
			Callback<ArrayList<TripStatistic>> callback) throws RuntimeException;

	/**
	 * 分页查询周统计信息
	 * 
	 * @param carId
	 *            车机id
	 * @param page
	 *            页数
	 * @param size
	 *            记录数
	 */
	@GET("/getPageTripStatisticByWeek")
	void getPageTripStatisticByWeek(@Query("carId") String carId,
			@Query("page") int page, @Query("size") int size,
			Callback<Page<TripStatistic>> callback) throws RuntimeException;

	/**
	 * 月统计信息
	 * 
	 * @param carId
	 *            车机id
	 */
	@GET("/listTripStatisticByMonth")
	void listTripStatisticByMonth(@Query("carId") String carId,
			Callback<ArrayList<TripStatistic>> callback) throws RuntimeException;

	/**
	 * 分页查询月统计信息
	 * 
	 * @param carId
	 *            车机id
	 * @param page
	 *            页数
	 * @param size
	 *            记录数
	 */
	@GET("/getPageTripStatisticByMonth")
	void getPageTripStatisticByMonth(@Query("carId") String carId,
			@Query("page") int page, @Query("size") int size,
			Callback<Page<TripStatistic>> callback) throws RuntimeException;

	/**
	 * 获取某天的驾驶报表和图像数据
	 * 
	 * @param carId
	 *            车机id
	 * @param date
	 *            日期（yyyymmdd）
	 */
	@GET("/getSomeDayDetailsDrivingReport")
	void getSomeDayDetailsDrivingReport(@Query("carId") String carId,
			@Query("date") String date, Callback<ArrayList<SingleTripDetail>> callback) throws RuntimeException;

	/**
	 * 获取30天的数据分析
	 * 
	 * @param carId
	 *            车机id
	 */
	@GET("/get30DayDataAnalysis")
	void get30DayDataAnalysis(@Query("carId") String carId,
			Callback<ArrayList<DataAnalysis>> callback) throws RuntimeException;

	/**
	 * 排行榜信息
	 * 
	 * @param carId
	 *            车机id
	 */
	@GET("/getMyRankingInfo")
	void getMyRankingInfo(@Query("carId") String carId,
			Callback<RankingInfo> callback) throws RuntimeException;

	/**
	 * 分页排行榜信息
	 * 
	 * @param carId
	 *            车机id
	 * @param page
	 *            页数
	 * @param size
	 *            记录数
	 */
	@GET("/listRankingInfos")
	void listRankingInfos(@Query("carId") String carId,
			@Query("page") int page, @Query("size") int size,
			Callback<Page<RankingInfo>> callback) throws RuntimeException;

	/**
	 * 诊断包更新
	 * 
	 * @param carId
	 *            车机id
	 * @param fileName
	 *            更新包名
	 * 
	 * @param sysType
	 *            更新包类型
	 */
	@GET("/checkWhetherUpdateDiagnosticPackage")
	void checkWhetherUpdateDiagnosticPackage(@Query("carId") String carId,
			@Query("fileName") String fileName,
			@Query("sysType") int sysType, Callback<CrmTerminal> callback)
			throws RuntimeException;

}
