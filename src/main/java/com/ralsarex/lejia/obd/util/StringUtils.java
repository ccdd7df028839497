/*
 * Static helpers for Android screens. They cover null-safe text setting, a shared click throttle,
 * plate-number and blank-string checks, a connectivity check, reading the code and message from a
 * Retrofit error body, WebView setup, one-decimal division by 1000 and building a spinning loading
 * dialog. The only shared state is lastClickTime, which isFastClick reads and writes under the
 * class lock.
 */
package com.ralsarex.lejia.obd.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit.RetrofitError;

public class StringUtils {
	/**
	 * Time of the last click that isFastClick accepted, shared by every caller in the process.
	 */
	private static long lastClickTime;

	public static void setTextView(Object content, int resId, View view) {
		TextView textView = (TextView) view.findViewById(resId);
		setTextView(content, textView);
	}

	public static void setTextView(String content, int resId, Activity activity) {
		TextView textView = (TextView) activity.findViewById(resId);

		setTextView(content, textView);
	}

	public static void setTextView(Object content, TextView textView) {
		// String.valueOf turns a null content into the text "null", so the check below shows both
		// a null value and the literal string "null" as empty.
		String data = String.valueOf(content);
		if (data == null || data.equals("null")) {
			data = "";
		}
		textView.setText(data);
	}

	public static void setText(TextView textView, String value) {
		if (!TextUtils.isEmpty(value)) {
			textView.setText(value);
		} else {
			textView.setText("");
		}
	}

	public static synchronized boolean isFastClick() {
		long time = System.currentTimeMillis();
		// A click within 1500 ms of the last accepted click is rejected without moving the
		// timestamp. With a click accepted at 0, a click at 1000 returns true, and a click at 1600
		// returns false and becomes the new base.
		if (time - lastClickTime < 1500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	/**
	 * 车牌校验
	 * 
	 * @param carNo
	 * @return
	 */
	public static boolean checkCarNo(String carNo) {
		// Matches exactly seven characters: one CJK ideograph, one uppercase letter, then five
		// uppercase letters, digits or underscores.
		Pattern pattern1 = Pattern.compile("^[\u4E00-\u9FA5]{1}[A-Z]{1}[A-Z_0-9]{5}$");
		Matcher matcher = pattern1.matcher(carNo);
		return matcher.matches();
	}

	public static boolean checkIsNull(Object object) {
		if (object != null) {
			// Any non-null argument must be a String, or this cast throws ClassCastException;
			// null, empty and whitespace-only strings all count as null.
			String string = (String) object;
			if (string != null && !string.trim().equals("")) {
				return false;
			}
		}
		return true;
	}

	public static boolean checkIsNotNull(String object) {
		return !checkIsNull(object);
	}

	/**
	 * to check the Network state
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context, or the lack of any active network, reports not connected.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	public static String[] parseRetrofitError(RetrofitError cause) {
		String[] result;
		try {
			// With no response, as on a network error, this throws, and the catch below turns that
			// into the fallback pair.
			InputStream in = cause.getResponse().getBody().in();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024 * 16];
			while (true) {
				int nRead = in.read(buffer, 0, buffer.length);
				if (nRead == -1) {
					break;
				}
				out.write(buffer, 0, nRead);
			}
			out.flush();
			// The whole body is read into memory first, then decoded as UTF-8 and parsed as JSON
			// that must carry both a code and a message key.
			String errorMsg = new String(out.toByteArray(), "UTF-8");
			JSONObject errorJson = new JSONObject(errorMsg);
			result = new String[] { errorJson.getString("code"),
					errorJson.getString("message") };
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a non-JSON body or a missing key, yields code 400 with a
			// fixed message, so callers always get two elements.
			result = new String[] { "400", "服务器异常" };
		}
		return result;
	}

	public static void setWebSetting(Context context, WebSettings settings) {
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		// The app cache is capped at 8 MB in the app's cache directory; geolocation data goes to a
		// private database directory.
		settings.setAppCacheMaxSize(8*1024 * 1024);
		String appCachePath = context.getCacheDir().getAbsolutePath();
		settings.setAppCachePath(appCachePath);
		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		String dir = context.getDir("database", Context.MODE_PRIVATE).getPath();
		settings.setDomStorageEnabled(true);
		settings.setGeolocationEnabled(true); 
		settings.setGeolocationDatabasePath(dir);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
	}
	
	/**
	 * Divides by 1000 and rounds to one decimal, half up, so 1250 gives "1.3".
	 */
	public static String convertKm(int mile) 
	{      
		Double mileDouble = Double.parseDouble(mile+"");
		BigDecimal bd = new BigDecimal(mileDouble/1000);
		bd = bd.setScale(1,BigDecimal.ROUND_HALF_UP);
		return bd + "";
	}
	
	public static Dialog createLoadingDialog(Context context, String msg) {
		   
		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.obd_progress_dialog, null);
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);

		layout.setAlpha(100);
		// A linear interpolator keeps the spinner turning at a constant speed instead of easing at
		// each cycle.
		Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.obd_rotate_anima2);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		ImageView loadImage = (ImageView) v.findViewById(R.id.loading_image);
		loadImage.startAnimation(operatingAnim);
		Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);
		TextView loadingText = (TextView) layout
				.findViewById(R.id.loading_text);
		loadingText.setText(msg);
		// Cancelable, so the back key dismisses the dialog; it is returned unshown, so the caller
		// must show it.
		loadingDialog.setCancelable(true);

		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		return loadingDialog;
	}

}
