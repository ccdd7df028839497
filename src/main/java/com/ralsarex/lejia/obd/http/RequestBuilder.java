/*
 * Keeps one process-wide Retrofit RestAdapter and hands out request interfaces from it. The
 * adapter is built lazily on first use. It takes the configured address when the application
 * context exists, and the default address otherwise. setUrl rebuilds the adapter for a new
 * address.
 */
package com.ralsarex.lejia.obd.http;

import com.google.gson.Gson;
import com.ralsarex.lejia.obd.application.MainApplication;
import com.ralsarex.lejia.obd.util.Configuration;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit RestAdapter 持有者：接口地址、会话 Cookie
 */
public class RequestBuilder {

	private static final String DEFAULT_URL = "http://127.0.0.1:8086";

	/** 登录后服务器返回的会话 Cookie，为空时不发送 */
	public static String Cookie = "";

	private static String url;
	private static RequestBuilder instance;
	private static RestAdapter restAdapter;

	private RequestBuilder() {
	}

	public static synchronized RequestBuilder setUrl(String apiUrl) {
		url = apiUrl;
		restAdapter = new RestAdapter.Builder().setEndpoint(apiUrl)
				.setConverter(new JsonConverter(new Gson()))
				.setRequestInterceptor(new RequestInterceptor() {
					@Override
					public void intercept(RequestFacade request) {
						// Read at send time, so a Cookie set after the adapter was built still
						// goes out on later requests.
						if (Cookie != null && !Cookie.equals("")) {
							request.addHeader("Cookie", Cookie);
						}
					}
				}).build();
		instance = new RequestBuilder();
		return instance;
	}

	public static synchronized RequestBuilder getInstance() {
		if (instance == null) {
			if (url == null) {
				url = MainApplication.mContext != null ? Configuration
						.getInstance(MainApplication.mContext).apiUrl : DEFAULT_URL;
			}
			setUrl(url);
		}
		return instance;
	}

	/**
	 * Each call builds a new proxy from the current adapter; a later setUrl affects only proxies
	 * created afterwards.
	 */
	public static <T> T getHttpRequest(Class<T> c) {
		getInstance();
		return restAdapter.create(c);
	}

	/**
	 * Gson 转换，但 String 请求体（已是 JSON 文本，如体检数据）原样发送
	 */
	static class JsonConverter implements Converter {
		private GsonConverter gsonConverter;

		JsonConverter(Gson gson) {
			gsonConverter = new GsonConverter(gson);
		}

		@Override
		public Object fromBody(TypedInput body, Type type) throws ConversionException {
			return gsonConverter.fromBody(body, type);
		}

		@Override
		public TypedOutput toBody(Object object) {
			// A String is taken as finished JSON text and sent as its UTF-8 bytes; passing it to
			// Gson would wrap it as a quoted JSON string instead.
			if (object instanceof String) {
				try {
					return new TypedByteArray("application/json; charset=UTF-8",
							((String) object).getBytes("UTF-8"));
				} catch (UnsupportedEncodingException e) {
					// UTF-8 support is required on every Java platform, so this cannot occur.
					throw new AssertionError(e);
				}
			}
			return gsonConverter.toBody(object);
		}
	}
}
