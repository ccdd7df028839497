package com.ralsarex.lejia.obd.home;

import com.ralsarex.lejia.obd.bean.CustomerUser;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

// 用户相关的Http请求
public interface UserHttpRequest {

	// 登录URL
	@FormUrlEncoded
	@POST("/customerUser/login")
	void login(@Query("mobile") String mobile,
			@Field("password") String password, Callback<CustomerUser> callback)
	throws RuntimeException;

	// 注销登录URL
	@GET("/customerUser/logout")
	void logout(Callback<Response> callback);

	 /**
	  * Both passwords travel as form fields in the request body.
	  */
	 @FormUrlEncoded
	 @PUT("/customerUser/changePassword")
	 void changePassword(@Field("oldPassword") String oldPassword,
	 @Field("newPassword") String newPassword,
	 Callback<Response> callback) throws RuntimeException;

	 /**
	  * Both the car id and the new nickname are sent as query parameters; no request body is
	  * declared.
	  */
	 @POST("/updateNickName")
	 void updateNickName(@Query("carId") String carId, @Query("nickName") String nickName, Callback<Response> response) throws RuntimeException;
	 
	 /**
	  * Both ids are substituted into the path; for example, userId 7 and imitateId 3 request
	  * /imitate/visit/7/3.
	  */
	 @PUT("/imitate/visit/{userId}/{imitateId}")
	 void visit(@Path("userId") int userId, @Path("imitateId") int imitateId, Callback<Response> response) throws RuntimeException;
	 
	 /**
	  * The two ids go in the query string, and the audio file goes in a multipart part named
	  * "file".
	  */
	 @Multipart
	 @POST("/imitate/upload")
	 void uploadAudio(@Query("userId") int userId, @Query("materialId") int materialId, @Part("file") TypedFile file, Callback<Response> response) throws RuntimeException;
	
	 /**
	  * Declared without a Callback, so Retrofit runs the request synchronously on the calling
	  * thread and returns the Response directly.
	  */
	 @Multipart
	 @POST("/example/upload")
	 Response testUpload(@Part("file") TypedFile file) throws RuntimeException;

}
