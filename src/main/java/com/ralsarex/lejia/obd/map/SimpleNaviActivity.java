/*
 * Navigation screen that hosts an AMapNaviView and starts guidance on the shared AMapNavi instance
 * as soon as it is created. Each activity lifecycle callback is forwarded to the view, because the
 * map view cannot track the lifecycle on its own.
 */
package com.ralsarex.lejia.obd.map;

import android.app.Activity;
import android.os.Bundle;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.ralsarex.lejia.obd.R;

/**
 * 导航界面：按已算好的驾车路线开始导航，extra "isemulator" 为 true 时模拟导航，否则 GPS 导航。
 */
public class SimpleNaviActivity extends Activity {

	private AMapNaviView naviView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simplenavi);
		naviView = (AMapNaviView) findViewById(R.id.simplenavimap);
		// The map view receives the saved-state bundle so it can restore itself before any of its
		// other lifecycle calls.
		naviView.onCreate(savedInstanceState);
		boolean emulator = getIntent().getBooleanExtra("isemulator", false);
		// A missing extra reads as false, so a caller that passes nothing gets GPS mode.
		AMapNavi.getInstance(this).startNavi(emulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode);
	}

	@Override
	protected void onResume() {
		super.onResume();
		naviView.onResume();
	}

	@Override
	protected void onPause() {
		// On pause and destroy the view is told before the activity's own super call, the reverse
		// of the order used in onCreate and onResume.
		naviView.onPause();
		super.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		naviView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		naviView.onDestroy();
		super.onDestroy();
	}
}
