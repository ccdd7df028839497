// Stand-in for the AMap SDK's ServiceSettings (old API; not served in this form by any registry).
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/** Where search, route and geocode requests go; the answers are JSON. */
public class ServiceSettings {
	public static String baseUrl = "http://127.0.0.1:8086/amap";

	public interface Reply<T> {
		/** Called on the main looper with the parsed answer, or null when the request failed. */
		void done(T result);
	}

	/** GETs baseUrl + path with the name/value pairs in params on a worker thread. */
	public static <T> void get(final String path, final Class<T> type, final Reply<T> reply, final Object... params) {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				T parsed = null;
				try {
					StringBuilder url = new StringBuilder(baseUrl).append(path);
					for (int i = 0; i < params.length; i += 2) {
						url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
								.append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
					}
					HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
					try {
						Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
						parsed = new Gson().fromJson(reader, type);
						reader.close();
					} finally {
						connection.disconnect();
					}
				} catch (Exception e) {
					parsed = null;
				}
				final T result = parsed;
				main.post(new Runnable() {
					public void run() {
						reply.done(result);
					}
				});
			}
		}.start();
	}
}
