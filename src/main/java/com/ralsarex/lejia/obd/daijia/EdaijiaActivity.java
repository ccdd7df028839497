/*
 * Shows a chauffeur-service web page in a WebView for the device's current position. onCreate sets
 * up the title, a back button, and the WebView's settings and clients, then asks
 * LocationManagerProxy for a location from the "lbs" provider. When a fix arrives, bd_encrypt
 * converts it, and the result goes into the page URL together with the customer's mobile number
 * from CarInfo. Back presses from the button or the device key step back through the page history,
 * and they close the activity only when there is no page to go back to.
 */
package com.ralsarex.lejia.obd.daijia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

/**
 * Description:    代驾
 * CLASS:EdaijiaActivity.java
 */
public class EdaijiaActivity extends Activity {
	
	/** 加载提示框 */
	private LoadingDialogView loadingDialog;
	
	/**   实例化  LocationManagerProxy  */
	private LocationManagerProxy mLocationManagerProxy;

	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_edaijia);
		webView = (WebView) this.findViewById(R.id.webview);
		// 组件初始化
		initView();
	}

	private void initView() {
		// onPageStarted shows this dialog and onPageFinished hides it, so it covers every page
		// load, including links that are opened inside the view.
		loadingDialog = new LoadingDialogView(this, "");
		
		((TextView) findViewById(R.id.text_title)).setText("代驾服务");
		
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (webView.canGoBack()) {
					webView.goBack();
				} else {
					finish();
				}
			}
		});
		WebSettings settings = webView.getSettings();
		StringUtils.setWebSetting(this,settings);
		// Clearing the cache, including disk files, before anything loads means the first page
		// comes from the network and not from a stored copy.
		webView.clearCache(true);
		webView.setWebChromeClient(new WebChromeClient() {});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL in this same view and returning true keeps link navigation
				// inside this WebView.
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.hide();
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingDialog.show();
			}
		});
		
		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// 其中如果间隔时间为-1，则定位只定一次
		mLocationManagerProxy.requestLocationData(
		"lbs", -1, 15, new AMapLocationListener(){
			@Override
			public void onStatusChanged(String provider, int status,
					Bundle extras) {
			}
			@Override
			public void onProviderEnabled(String provider) {
			}
			@Override
			public void onProviderDisabled(String provider) {
			}
			@Override
			public void onLocationChanged(Location location) {
			}
			@Override
			public void onLocationChanged(AMapLocation aMapLocation) {
				L.e("-------edaijia called--------:"+aMapLocation.getLatitude()+"--"+aMapLocation.getLongitude());
				//如果采用高德地图的经纬度，会有偏差，这里我们传给h5百度地图的经纬度
				String [] baiduGPS = bd_encrypt(aMapLocation.getLatitude(), aMapLocation.getLongitude());
				// bd_encrypt returns longitude first, so index 0 fills lng and index 1 fills lat.
				webView.loadUrl("https://h5.edaijia.cn/newapp/index.html?os=android&lng="
				+ baiduGPS[0]+"&lat="+baiduGPS[1]
					+"&from=YOUR_PARTNER_ID&phone="+CarInfo.getInstance().getCustomerUser().getMobile());
						
		}});
		mLocationManagerProxy.setGpsEnable(false);
	}

    /**
     * Takes latitude and then longitude, but returns {longitude, latitude} as strings. It treats
     * the pair as a point with x = lon and y = lat and turns it into a radius and an angle. The
     * radius is nudged by a sine of y and the angle by a cosine of x, and the point is turned back
     * into x and y before fixed offsets are added. The strings come from concatenating doubles, so
     * they keep every decimal the double has.
     */
    public String[] bd_encrypt(double gg_lat,double gg_lon)
    {
       String[] GPS = new String[2];
       double x = gg_lon, y = gg_lat;
       double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
       double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
       double bd_lon = z * Math.cos(theta) + 0.0065;
       double bd_lat = z * Math.sin(theta) + 0.006;
       GPS[0] = bd_lon+"";
       GPS[1] = bd_lat+"";
       return GPS;
    }
	
	
	

	
	/**
	 * 当按下keyCode后调用此方法
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}
			// Returning true consumes the back key, so the default handling does not also finish
			// the activity after goBack.
			return true;
		}
		// Other keys, such as volume, go on to the default activity handling.
		return super.onKeyDown(keyCode, event);
	}
}
