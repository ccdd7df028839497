package com.ralsarex.lejia.obd.illegal.bean;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Retrofit interface. carId fills the path, page, size and handled go in the query, and the result
 * arrives through the callback.
 */
public interface ViolationHttpRequest {

	/**
	 * 根据车辆ID查看违章列表
	 *
	 * @param carId
	 * @param page
	 * @param size
	 * @param handleID
	 * @param cb
	 * @throws RuntimeException
	 */
	@GET("/breakRules/{carId}")
	void  ViolationLists(
			@Path("carId") String carId,
			@Query("page") int page,
			@Query("size") int size,
			@Query("handled") String handleID,
			Callback<IllegalHttpBean<IllegalBean>> cb
	) throws RuntimeException;

}
