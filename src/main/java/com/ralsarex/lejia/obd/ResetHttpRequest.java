/*
 * Retrofit interface for the verification-code, password-reset and registration endpoints; each
 * method returns void and delivers the raw Response to its Callback asynchronously.
 */
package com.ralsarex.lejia.obd;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface ResetHttpRequest {
	@GET("/checkCode")
	void checkCode(@Query("mobile") String mobile, @Query("type") String type,
			Callback<Response> callback) throws RuntimeException;

	@FormUrlEncoded
	@PUT("/customerUser/resetPassword")
	void resetPassword(@Query("mobile") String mobile,
			@Query("securityCode") String securityCode,
			@Field("newPassword") String newPassword,
			Callback<Response> callback) throws RuntimeException;

	@FormUrlEncoded
	@PUT("/customerUser/userRegister")
	void userRegister(@Query("mobile") String mobile,
			@Query("securityCode") String securityCode,
			@Field("password") String Password, Callback<Response> callback)
			throws RuntimeException;
}
