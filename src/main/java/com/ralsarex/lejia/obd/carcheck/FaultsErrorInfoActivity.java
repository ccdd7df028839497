/*
 * Shows details for one fault code. init reads the id, the code and an optional fault record from
 * the Intent, shows the code, and requests description, advice and help text for that id and code.
 * initMap then sets up the map. If the record has non-zero coordinates, it places a marker whose
 * custom info window shows the plate, the time and the address; otherwise the map is hidden.
 * onCreate calls init before initMap because the map reads the carFault that init loads. The
 * MapView lifecycle calls are forwarded from the activity's own callbacks.
 */
package com.ralsarex.lejia.obd.carcheck;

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
import com.ralsarex.lejia.obd.carcheck.bean.CarFault;
import com.ralsarex.lejia.obd.carcheck.bean.CrmCommonFault;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaultsErrorInfoActivity extends Activity{
	
	private MapView mapView;
	private AMap aMap;
	private Marker marker;
	/**
	 * Set only when both coordinates are non-zero, then read later by the map-loaded callback to
	 * place the camera.
	 */
	private LatLng  latLng;
	private LoadingDialog loadingDialog;
	
	private CarFault carFault;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.obd_hxz_car_faults_error_info);
		init();
		initMap(savedInstanceState);
	}

	private void initMap(Bundle savedInstanceState) {
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must get onCreate with the saved state before getMap is called; the
		// overrides at the end of the class forward the remaining lifecycle calls.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		
		// Panning and rotation are turned off so the view stays on the fault position.
		aMap.getUiSettings().setScrollGesturesEnabled(false);
		aMap.getUiSettings().setRotateGesturesEnabled(false);
		
		
		if (carFault!=null ) {
			// A zero in either coordinate counts as no position and hides the map; for example,
			// (0, 31.2) hides it.
			if (carFault.getLatitude()!=0 && carFault.getLongitude()!=0) {
				latLng = new LatLng(carFault.getLatitude(), carFault.getLongitude());
				// The adapter is installed before the marker is added and shown, so showInfoWindow
				// already uses the custom view.
				initInfoWindow();
				MarkerOptions markerOptions = new MarkerOptions();
				markerOptions.position(latLng).title("报警")
						.snippet(" ");
				markerOptions.icon(BitmapDescriptorFactory
						.fromResource(R.drawable.obd_safe_icon4));
				marker = aMap.addMarker(markerOptions);
				marker.showInfoWindow();
				// The camera move waits until the map has loaded, then centres on the fault at
				// zoom level 15.
				aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
					@Override
					public void onMapLoaded() {
						aMap.moveCamera(CameraUpdateFactory
								.newLatLngZoom(latLng, 15));

					}
				});
			}else{
				mapView.setVisibility(View.GONE);
			}
		
		}else{
			// With no record in the Intent, as when opened from the passed-in list, no map is
			// shown.
			mapView.setVisibility(View.GONE);
		}
		
	}

	private String dtcId;
	private String dtcCode;
	private void init() {
		dtcId =  getIntent().getStringExtra("dtcId");
		dtcCode =  getIntent().getStringExtra("dtcCode");
		carFault = (CarFault) getIntent().getSerializableExtra("carFault");
		
		// A missing id falls back to "1"; dtcCode has no fallback and may be null.
		if(dtcId==null){
			dtcId = "1";
		}
		
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("故障码详情");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		
		TextView code = (TextView) findViewById(R.id.sysFaults_code);
		code.setText(dtcCode);
	
		doNet();
	}

	private void doNet() {
		loadingDialog = new LoadingDialog(this);
		CarInfo carInfo = CarInfo.getInstance();
		String carId = "4";
		if (carInfo.getCustomerCar() != null) {
			carId = carInfo.getCustomerCar().getCarId();
		 }
		RequestBuilder builder = RequestBuilder.getInstance();
		TerminalHttpRequest terminalHttpRequest = builder
				.getHttpRequest(TerminalHttpRequest.class);
		loadingDialog.show();
		// Keyed by both id and code. A null body leaves the description, advice and help fields as
		// laid out.
		terminalHttpRequest.getSysFaultsVO(dtcId, dtcCode, new Callback<CrmCommonFault>() {
			@Override
			public void success(CrmCommonFault t, Response response) {
				loadingDialog.dismiss();
				 if (t != null) {
					 StringUtils.setTextView(t.getDtcDesc(), R.id.sysFaults_dtcDesc, FaultsErrorInfoActivity.this);
					 StringUtils.setTextView(t.getGoloDtcAdvice(), R.id.sysFaults_goloDtcAdvice, FaultsErrorInfoActivity.this);
					 StringUtils.setTextView(t.getGoloDtcHelp(), R.id.sysFaults_goloDtcHelp, FaultsErrorInfoActivity.this);
					
				
				
				 }
				
				
				
			}

			@Override
			public void failure(RetrofitError error) {
				// A failure closes the dialog and logs the URL and message; the text fields keep
				// their layout content.
				loadingDialog.dismiss();
				L.e("failure" +  error.getUrl());
				L.e("failure" +  error.getMessage());
			}
		});
		
	}
	
	private void initInfoWindow() {

		aMap.setInfoWindowAdapter(new AMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(final Marker marker) {
				
				// The inflated view returned here supplies the whole info window, including its
				// frame.
				View infoWindow = LayoutInflater.from(FaultsErrorInfoActivity.this).inflate(
						R.layout.obd_item_car_safe_map, null);
				if (carFault!=null) {
					// The plate comes from the shared CarInfo customer car, not from the fault
					// record.
					StringUtils.setTextView(
							"车牌:"
							+ CarInfo.getInstance().getCustomerCar().getCarNo(),
							R.id.safe_map_car,
							infoWindow);
					StringUtils.setTextView(
							"时间:"
							+ IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm(carFault.getCheckTime()),
							R.id.safe_map_alermTime,
							infoWindow);
					
                    // The address is read from the Intent each time the window is drawn. Without
                    // the extra, Java string concatenation shows "null" after the prefix.
                    String addr =  FaultsErrorInfoActivity.this.getIntent().getStringExtra("addr");
					StringUtils.setTextView(
							"地址:" + addr,
							R.id.safe_map_alermAddress,
							infoWindow);
				}
				
				

				
				return infoWindow;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// Null here, since getInfoWindow already provides the full view.
				return null;
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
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
