/*
 * Shows one alarm on an AMap map: a marker at the alarm's coordinates with a custom info window
 * that gives the plate number, alarm time and address. The AlermDetail arrives serialized in the
 * intent from the alarm list. init must run after mapView.onCreate so that getMap returns a map,
 * and each lifecycle callback is forwarded to the MapView.
 */
package com.ralsarex.lejia.obd.carsafe;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carsafe.bean.AlermDetail;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.StringUtils;

import java.util.ArrayList;

public class SafeMapActivity extends Activity {
	private AlermDetail alermDetail;
	private AMap aMap; // AMap对象
	private MapView mapView; // 地图控件
	private Marker marker;
	private LatLng latLng;// 位置
	private String inlat = "32.018234";
	private String inlng = "118.788643";
	private ArrayList<LatLng> latlngList= new ArrayList<LatLng>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);//取消标题
		this.setContentView(R.layout.obd_safe_map);
		mapView = (MapView) findViewById(R.id.map); // 地图控件
		// Must come before init, which calls getMap on this view.
		mapView.onCreate(savedInstanceState);// 此方法必须调用
		init();
	}

	private void init() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		
		// Expects the "AlermDetail" extra; the title and coordinates below read it without a null
		// check.
		alermDetail = (AlermDetail)getIntent().getSerializableExtra("AlermDetail");
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(alermDetail.getAlermName());
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		latLng = new LatLng(alermDetail.getLatitude(),alermDetail.getLongitude());
		latlngList.add(latLng);
		// The adapter is set before the marker is added and shown, so showInfoWindow already uses
		// the custom layout.
		initInfoWindow();
		MarkerOptions markerOptions=new MarkerOptions();
		// Title and snippet are set, but the window's content comes from the custom adapter.
		markerOptions.position(latLng).title("报警").snippet(" ").icon(BitmapDescriptorFactory.fromResource(R.drawable.obd_safe_icon4));
		marker = aMap.addMarker(markerOptions);
		// Opens the info window straight away, without waiting for a tap on the marker.
		marker.showInfoWindow();
		// The camera moves only once the map has loaded, centering on the alarm at zoom level 15.
		aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
			@Override
			public void onMapLoaded() {
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
			}
		});
	}
	// 地图的标注
		private void initInfoWindow() {
			aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {
				@Override
				public View getInfoWindow(Marker marker) {
					View infoWindow = LayoutInflater.from(SafeMapActivity.this).inflate(
							R.layout.obd_item_car_safe_map, null);
					if(alermDetail != null ){
					// The plate number comes from the current customer car in CarInfo, not from
					// the alarm itself.
					StringUtils.setTextView("车牌:"+CarInfo.getInstance().getCustomerCar().getCarNo(), R.id.safe_map_car,infoWindow);
					StringUtils.setTextView("时间:"+IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm(alermDetail.getAlermTime()), R.id.safe_map_alermTime,infoWindow);
					StringUtils.setTextView("地址:"+alermDetail.getAlermAddress(), R.id.safe_map_alermAddress,infoWindow);
					}
					
					return infoWindow;
				}
				@Override
				public View getInfoContents(Marker marker) {
					// Returning null here leaves the full custom window from getInfoWindow in use.
					return null;
				}
			});
		}

	// Amap Mapview 生命周期方法实现
	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs each activity lifecycle event forwarded to it; onSaveInstanceState keeps
		// its state across recreation, and onDestroy releases it.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
