/*
 * Retrofit interface that fetches the list of roadside assistance types from a fixed GET path and
 * delivers the parsed list to the callback.
 */
package com.ralsarex.lejia.obd.sos.http;

import com.ralsarex.lejia.obd.sos.bean.assistanceTypeVO;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.http.GET;

public interface EmergencyPhoneHttpRequest {

	/**
	 * 获取道路救援类型
	 * @param cb
	 * @throws RuntimeException
	 */
	@GET("/roadsideAssistance/listCrmRoadsideAssistance")
	void listCrmRoadsideAssistance(Callback<ArrayList<assistanceTypeVO>> cb)
		throws RuntimeException;
}
