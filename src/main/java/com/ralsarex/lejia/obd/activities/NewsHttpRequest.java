/*
 * Declares the asynchronous Retrofit GET endpoints for news types, the hot news of a type and
 * paged news of a type; each result goes to the passed Callback instead of being returned.
 */
package com.ralsarex.lejia.obd.activities;

import com.ralsarex.lejia.obd.activities.bean.HotNews;
import com.ralsarex.lejia.obd.activities.bean.News;
import com.ralsarex.lejia.obd.activities.bean.NewsType;
import com.ralsarex.lejia.obd.bean.Page;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface NewsHttpRequest {

	@GET("/newsType")
	void newsType(Callback<ArrayList<NewsType>> callbacks)
			throws RuntimeException;

	@GET("/hotNews/{newsType}")
	void hotNews(@Path("newsType") String newsType,
			Callback<ArrayList<HotNews>> callbacks) throws RuntimeException;

	/**
	 * page and size are sent as query parameters, e.g. /news/{type}?page=0&size=5.
	 */
	@GET("/news/{newsType}")
	void news(@Path("newsType") String newsType, @Query("page") int page,
			@Query("size") int size, Callback<Page<News>> callbacks)
			throws RuntimeException;
}
