/*
 * Shows the details of one trip, chosen by the serial stored in the fragment arguments.
 * onCreateView inflates the layout, starts the map view and shows a loading animation. onStart
 * sets up a fixed map and sends detailsGeneralDrivingReport, whose answer arrives in success or
 * failure. success fills the statistic views, draws the route with start and end markers, and
 * swaps the animation for the content. A null body or a network failure shows an error message
 * instead. Once a detail has arrived, tapping the map opens MapActivity with it.
 */
package com.ralsarex.lejia.obd.drivetrack;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.ant.liao.GifView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTripDetail;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.map.MapActivity;
import com.ralsarex.lejia.obd.util.L;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Description: 行程详情
 * CLASS:DriveTrackFragment01.java
 */
public class DriveTrackFragment01 extends Fragment implements Callback<SingleTripDetail>{
	
	private View pmLayout;
	
	private AMap aMap;
	private MapView mapView;
	private ImageView mapTip;
	
	/**
	 * 流水号
	 */
	private String serial;
	
	private RequestBuilder requestBuilder;
	private SingleTripDetail singleTripDetail;
	
	/**
	 * The empty constructor lets the system re-create the fragment, and serial then comes back
	 * from the saved arguments.
	 */
	public DriveTrackFragment01(){
	}

	/**
	 * serial goes in the arguments, so a rebuilt fragment keeps it; it picks which trip
	 * detailsGeneralDrivingReport fetches.
	 */
	public DriveTrackFragment01(String serial){
		Bundle args = new Bundle();
		args.putString("serial", serial);
		setArguments(args);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		// getArguments() is null when the fragment was built with the empty constructor and no
		// setArguments, so this line needs a fragment that was given a serial.
		serial = getArguments().getString("serial");
		pmLayout = inflater.inflate(R.layout.obd_drivetrack_fragment01, container, false); 
		mapView = (MapView) pmLayout.findViewById(R.id.map);
		// The map view gets onCreate with the saved state before initMap calls getMap, and
		// onPause, onResume and onDestroyView below pass on the rest of the lifecycle.
		mapView.onCreate(savedInstanceState);
		mapTip = (ImageView) pmLayout.findViewById(R.id.map_tip);

		if (pmLayout.getParent() != null) {  
			((ViewGroup) pmLayout.getParent()).removeView(pmLayout);
		}

		initGif();
		L.e("Fragment01 Create");
		return pmLayout; 
	}
	
	private void initMap() {
		aMap = mapView.getMap();  
		// Zoom buttons and all gestures are turned off, so the map is a fixed preview, and the
		// click listener below is the only way to open the full route.
		aMap.getUiSettings().setZoomControlsEnabled(false);
		aMap.getUiSettings().setScrollGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		aMap.getUiSettings().setZoomGesturesEnabled(false);
		
		aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				// singleTripDetail stays null until a response arrives, and a null body is stored
				// as well, so a tap before loading or after a parse failure does nothing.
				if (singleTripDetail  != null) {
					Intent intent = new Intent(getActivity(),MapActivity.class);
					intent.putExtra("singleTripDetail", singleTripDetail);
					startActivity(intent);
				}
			}
		});
	}
	
	private void doNet() {
		requestBuilder = RequestBuilder.getInstance();
		TerminalHttpRequest terminalHttpRequest = RequestBuilder.getHttpRequest(TerminalHttpRequest.class);
		terminalHttpRequest.detailsGeneralDrivingReport(serial,this);
	}

	@Override
	public void onStart() {
		super.onStart();
		initMap();
		// onStart runs each time the fragment starts, for example after returning from
		// MapActivity, so the request is sent again and the map listener is set again every time.
		doNet();
	}
	
	@Override
	public void success(SingleTripDetail t, Response response) {
		// The field is set before the null check, so a later null response clears any earlier
		// detail.
		singleTripDetail = t;
		if (t == null) {
			initErrorGif("数据解析失败...");
		}else{
			setViewData(t);
			hideGif();
		}
	}

	@Override
	public void failure(RetrofitError error) {
		L.e("failure " + error.getUrl());
		initErrorGif("您的网络不给力");
	}

	
	private void setViewData(SingleTripDetail data){
		//急加速
		setTextView(String.valueOf(data.getSharpSpeedup()), R.id.dt_detail_tv_sharpSpeedup,pmLayout);
		//急减速
		setTextView(String.valueOf(data.getSharpSlow()), R.id.dt_detail_tv_sharpSlow,pmLayout);
		//耗油量
		setTextView(String.valueOf(data.getTotalOil()), R.id.dt_detail_tv_totalOil, pmLayout);
		//急变线
		setTextView(String.valueOf(data.getSharpChange()), R.id.dt_detail_tv_sharpChange, pmLayout);
		//安全点
		setTextView(String.valueOf(data.getSafePoint()), R.id.dt_detail_tv_safePoint, pmLayout);
		//行驶里程
		setTextView(String.valueOf(data.getDriverMile()), R.id.dt_detail_tv_driverMile, pmLayout);
		//疲劳时间
		setTextView(String.valueOf(data.getFatigueTime()), R.id.dt_detail_tv_driverTime, pmLayout);
		//运行时间
		setTextView(String.valueOf(data.getDriverTime()), R.id.dt_detail_tv_driverTime2, pmLayout);
		//平均时速
		setTextView(String.valueOf(data.getAverageSpeed()), R.id.dt_detail_tv_averageSpeed, pmLayout);
		//急转弯
		setTextView(String.valueOf(data.getSharpTurn()), R.id.dt_detail_tv_sharpTurn, pmLayout);
		//总费用
		setTextView(String.valueOf(data.getTotalCost()), R.id.dt_detail_tv_totalCost, pmLayout);
		//平均油耗
		setTextView(String.valueOf(data.getAverageOil()), R.id.dt_detail_tv_averageOil, pmLayout);
		
		// This check looks at getPointDetailsList, but drawLine receives getPointList. drawLine
		// does its own null and empty check and hides the map if that array is empty.
		if (data.getPointDetailsList() != null && data.getPointDetailsList().length > 0) {
			drawLine(data.getPointList());
			mapTip.setVisibility(View.VISIBLE);
		}else{
			mapView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each row is a [latitude, longitude] pair. All rows form one green geodesic polyline, and the
	 * first and last rows get the start and stop markers. With 3 rows the markers sit at points[0]
	 * and points[2], and with 1 row both markers sit on the same spot.
	 */
	private void drawLine(float[][] points) {
		if (points == null || points.length < 1) {
			mapView.setVisibility(View.GONE);
			return;
		}else{
		
			LatLng[] latLngs = new LatLng[points.length];
			L.e("points.length " + points.length);
			for (int i = 0; i < points.length; i++) {
				latLngs[i] = new LatLng(points[i][0],points[i][1]);
			}
			L.e("drawLine");
			aMap.addPolyline(new PolylineOptions().add(latLngs).geodesic(true).color(Color.GREEN));
			
			ArrayList<MarkerOptions> markerList = new ArrayList<MarkerOptions>();
			/* 起点图标 */
			LatLng start = new LatLng(points[0][0],points[0][1]);
			MarkerOptions startMarker = new MarkerOptions();
			startMarker.position(start).icon(BitmapDescriptorFactory.fromResource(R.drawable.obd_hxz_health_sha_kai));
			markerList.add(startMarker);
			
			/* 终点图标 */
			LatLng end = new LatLng(points[points.length-1][0],points[points.length-1][1]);
			MarkerOptions endMarker = new MarkerOptions();
			endMarker.position(end).icon(BitmapDescriptorFactory.fromResource(R.drawable.obd_hxz_health_sha_stop));
			markerList.add(endMarker);
			
			aMap.addMarkers(markerList, true);
		}
	}
	
	/**
	 * findViewById returns null when viewId is not inside view, and setText then throws a
	 * NullPointerException.
	 */
	private void setTextView(String str,int viewId,View view){
		TextView tv = (TextView) view.findViewById(viewId);
		tv.setText(str);
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		mapView.onDestroy();
		((ViewGroup) pmLayout.getParent()).removeView(pmLayout);
	}
	
	private void initGif() {
		pmLayout.findViewById(R.id.data_loading3).setVisibility(View.VISIBLE);
		GifView loadingGif = (GifView) pmLayout.findViewById(R.id.loading_gif3);
		loadingGif.setGifImage(R.drawable.obd_dialog_loading);
		loadingGif.setGifImageType(GifView.GifImageType.COVER); // 设置显示的模式
	}

	/**
	 * Shows the scroll content and hides the gif and the tip text, and leaves the data_loading3
	 * container that initGif made visible as it is.
	 */
	private void hideGif() {
		pmLayout.findViewById(R.id.loading_gif3).setVisibility(View.GONE);
		pmLayout.findViewById(R.id.tipText).setVisibility(View.GONE);
		pmLayout.findViewById(R.id.scroll).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Hides only the gif, then shows loading_error and puts the message in tipText, and leaves the
	 * scroll content as the layout had it.
	 */
	private void initErrorGif(String errMsg){
		pmLayout.findViewById(R.id.loading_gif3).setVisibility(View.GONE);
		pmLayout.findViewById(R.id.loading_error).setVisibility(View.VISIBLE);
		TextView tv = (TextView) pmLayout.findViewById(R.id.tipText);
		tv.setText(errMsg);
	}
}
