package com.ralsarex.lejia.obd;

import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.Configuration;
import com.ralsarex.lejia.obd.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/** Clears the app's static state (singletons, the last click time, the server address), which outlives a test in one JVM. */
class Reset {

	static void all() throws Exception {
		for (Field f : Configuration.class.getDeclaredFields()) {
			if (Modifier.isStatic(f.getModifiers()) && f.getType() == Configuration.class) {
				f.setAccessible(true);
				f.set(null, null);
			}
		}
		Field lastClick = StringUtils.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		lastClick.set(null, 0L);
		RequestBuilder.Cookie = "";
		RequestBuilder.setUrl("http://127.0.0.1:" + host.Backend.PORT);
		CarInfo.resetInstance();
	}
}
