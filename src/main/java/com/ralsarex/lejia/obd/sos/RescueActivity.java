/*
 * Shows the customer car's last reported position on an AMap map and lets the user send a roadside
 * rescue request by tapping one of six fault tiles. onCreate builds the title bar and grid, sets
 * up the map, then asks the server for the car location. The answer places a marker with a custom
 * info window and points the camera just north of it. A tile tap records its position as the fault
 * type and opens a confirm dialog, whose callback posts the rescue order for the current car. The
 * activity's lifecycle callbacks are passed on to the map view.
 */
package com.ralsarex.lejia.obd.sos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Menu;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.home.MenuAdapter;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.sos.bean.LocationVO;
import com.ralsarex.lejia.obd.sos.bean.RescueInfoVO;
import com.ralsarex.lejia.obd.sos.bean.RescueServiceOrderReqVO;
import com.ralsarex.lejia.obd.sos.http.RescueHttpRequest;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ConfirmDialog;
import com.ralsarex.lejia.obd.view.DialogCallBack;
import com.ralsarex.lejia.obd.view.LoadingDialogView;
import com.ralsarex.lejia.obd.view.NoScrollGridView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*****
 * 一键救援
 * 
 */
public class RescueActivity extends Activity implements AdapterView.OnItemClickListener , DialogCallBack{
	/* 地图 */
    private MapView			 mapView;
	/**
	 * Car marker, added once the location answer arrives; null until then.
	 */
	private Marker marker;
	private AMap aMap;
	private LocationManagerProxy mLocationManagerProxy;
	
	/**
	 * Grid entries; each entry's index is the fault type code that gets sent, so reordering them
	 * changes what the server receives.
	 */
	private ArrayList<Menu> list;
	
	/* 故障类型 */
	private String    faultType;
	
	/* 一键救援HTTPREQUEST */
	private RescueHttpRequest rescueHttpRequest;
	/**
	 * Camera target: the car's position moved 0.005 degrees north, set in the location callback
	 * and read again by the map-loaded listener.
	 */
	private LatLng            latlng;
	/* 正在发送提示 */
	private LoadingDialogView loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_rescue);
		// The order matters: initView creates loadingDialog and the grid, and initMap sets aMap,
		// which the location callback started by doNet uses for the marker and camera.
		initView();
		initMap(savedInstanceState);
		doNet();
	}

	private void initView() {
		GifUtils.loadGif(this);
		
		/** 标题栏 */
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(R.string.onekeyrescueactivity_title);

		TextView btn_right = (TextView) findViewById(R.id.text_right);
		btn_right.setBackgroundResource(R.drawable.obd_shape_pop);
		btn_right.setTextColor(getResources().getColor(R.color.obd_red_text));
		btn_right.setText(R.string.myrescueactivity_title);
		/* 我的救援监听 */
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(RescueActivity.this, RescueListActivity.class);
				RescueActivity.this.startActivityForResult(intent, 0);
			}
		});
		
		// One dialog is reused for every order send; doCallBack shows it, and both request
		// outcomes hide it.
		loadingDialog = new LoadingDialogView(this, "正在发送中");

		/* 事故救援支持 */
		NoScrollGridView rescueGrid = (NoScrollGridView) findViewById(R.id.rescue_grid);
		MenuAdapter adapter = new MenuAdapter(this);
		
		// Positions 0 to 5 in this list become fault types "0" to "5", and RescueInfoActivity
		// decodes the same codes, e.g. the third tile, position 2, is shown there as 爆胎求援.
		list = new ArrayList<Menu>();
		list.add(new Menu(R.drawable.obd_rescue_1, "亏电求援"));
		list.add(new Menu(R.drawable.obd_rescue_2, "无油求援"));
		list.add(new Menu(R.drawable.obd_rescue_3, "爆胎求援"));
		list.add(new Menu(R.drawable.obd_rescue_4, "拖车求援"));
		list.add(new Menu(R.drawable.obd_rescue_5, "困境求援"));
		list.add(new Menu(R.drawable.obd_rescue_6, "其他求援"));

		adapter.setList(list);
		rescueGrid.setAdapter(adapter);
		rescueGrid.setOnItemClickListener(this);

	}
	
	private void initMap(Bundle savedInstanceState) {
		
		//获取地图控件引用
		mapView = (MapView) findViewById(R.id.map);
		
		//在activity执行onCreate时执行mapView.onCreate(savedInstanceState)，
		//实现地图生命周期管理
		mapView.onCreate(savedInstanceState);
		
		//初始化地图控制器对象
		aMap = mapView.getMap();
		
		//禁止地图旋转
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		
	}
	
	/**
	 * Installs an adapter that inflates a fresh obd_item_car_safe_map view each time the window is
	 * drawn, filling in the plate from CarInfo, the receive time cut to minutes, and the address
	 * from the location answer.
	 */
	private void initInfoWindow(LocationVO locationVO) {
		this.locationVO = locationVO;
		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker arg0) {
				LayoutInflater layoutInflater = LayoutInflater
						.from(RescueActivity.this);
				
				View view = layoutInflater.inflate(
						R.layout.obd_item_car_safe_map, null);
				if (locationVO != null) {
					StringUtils.setTextView("车牌:"
							+ CarInfo.getInstance().getCustomerCar().getCarNo(),
							R.id.safe_map_car, view);
					StringUtils.setTextView(
							"时间:"
									+ IDateFormat
											.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm(locationVO
													.getRcvTime()),
							R.id.safe_map_alermTime, view);
					StringUtils.setTextView("地址:" + locationVO.getLocation(),
							R.id.safe_map_alermAddress, view);
				}
				return view;
			}

			// getInfoWindow already supplies the whole window, so no separate contents view is
			// given.
			@Override
			public View getInfoContents(Marker arg0) {
				return null;
			}
		});
	}
	
	private LocationVO locationVO;
	/**
	 * The shared RescueHttpRequest is created here, before the location call, so doCallBack can
	 * still send orders even if this lookup fails.
	 */
	private void doNet() {
		GifUtils.showGif(this);
		rescueHttpRequest = RequestBuilder.getInstance().getHttpRequest(RescueHttpRequest.class);
		rescueHttpRequest.getCarLocation(CarInfo.getInstance().getCustomerCar().getCarId(), new Callback<LocationVO>() {

			@Override
			public void failure(RetrofitError arg0) {
				GifUtils.showTips(RescueActivity.this, "无法打开服务(未获取到车辆位置)");
			}

			@Override
			public void success(LocationVO locationVo, Response arg1) {
				// An answer with no latitude is handled like a failure: the tip is shown and no
				// marker or camera move follows.
				if (locationVo.getLatitude() == null) {
					GifUtils.showTips(RescueActivity.this, "无法打开服务(未获取到车辆位置)");
					return;
				}
				GifUtils.hideGifAndTips(RescueActivity.this);
				initInfoWindow(locationVo);
				// The camera target sits 0.005 degrees north of the marker, so the car appears
				// below the screen centre; a car at latitude 30.000 gives a target of 30.005 at
				// zoom 15.
				latlng = new LatLng(
						locationVo.getLatitude() + 0.005,
						locationVo.getLongitude());
				LatLng carLatlng = new LatLng(
						locationVo.getLatitude(),
						locationVo.getLongitude());
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions
						.position(carLatlng)
						.snippet(" ")
						.icon(BitmapDescriptorFactory
								.fromResource(R.drawable.obd_safe_icon4));
				marker = aMap.addMarker(markerOptions);
				marker.showInfoWindow();
				
				// The camera moves at once, and again on the map-loaded event should the map
				// load only after this answer.
				aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
				aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {

					@Override
					public void onMapLoaded() {
						
						aMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(latlng, 15));
					}
				});
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// The grid position becomes the fault type as a string, e.g. 4 becomes "4". It stays in
		// the field until the dialog answers, so the last tap before confirming is the one that is
		// sent.
		faultType = position + "";
		showConfirm(position);
	}
	
	public void showConfirm(int position){
		ConfirmDialog confirmDialog = new ConfirmDialog(RescueActivity.this,
				"是否发送" + list.get(position).getText() + "申请？","4", RescueActivity.this);
		confirmDialog.show();
	}


	/**
	 * Only a result of 1 sends an order; any other value does nothing.
	 */
	@Override
	public void doCallBack(int result) {
		/* 确定发送请求 */
		if (result == 1) {
			RescueServiceOrderReqVO rescueServiceOrderReqVO = new RescueServiceOrderReqVO();
			rescueServiceOrderReqVO.setCarId(CarInfo.getInstance()
					.getCustomerCar().getCarId());
			rescueServiceOrderReqVO.setFaultType(faultType);

			loadingDialog.show();
			rescueHttpRequest.rescueServiceOrderReq(rescueServiceOrderReqVO,
					new Callback<RescueInfoVO>() {

						@Override
						public void failure(RetrofitError error) {
							// Element 1 of the parsed error is the text shown to the user.
							String[] msg = StringUtils
									.parseRetrofitError(error);
							loadingDialog.hide();
							Toast.makeText(getApplicationContext(),
									"发送失败（" + msg[1] + "）", Toast.LENGTH_SHORT)
									.show();
						}

						@Override
						public void success(RescueInfoVO t, Response arg1) {
							loadingDialog.hide();
							// The server accepts an order by putting retCode "200" in the body;
							// any other code shows retMsg instead.
							if (t.getRetCode().equals("200")) {
								Toast.makeText(getApplicationContext(),
										"救援申请已成功发送", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getApplicationContext(),
										"救援失败(" + t.getRetMsg() + ")",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The map view follows the activity lifecycle; each callback is passed on after the
		// superclass call.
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
