/*
 * Lists repair shops near the car's current position and lets the user pick one to continue a
 * reservation. Creating the screen builds the views and starts a network location request. Each
 * location callback sets startLatlng, falling back to a fixed coordinate when the fix fails, and
 * then requests the shop list for the current car, which fills the adapter. Tapping a shop
 * forwards the caller's reservation type and the shop id to MtaReservation3Activity. A result code
 * of 1 from that screen is passed back to this screen's caller and closes it. startLatlng is set
 * only by the location callback, so the shop request must not run before a location arrives.
 */
package com.ralsarex.lejia.obd.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.maintenance.bean.CompanyInfo;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * @describe 修理【商家】
 */
public class MtaReservation2Activity extends Activity implements AdapterView.OnItemClickListener, AMapLocationListener {

	private ListView listView;
	private mtaResListAdapter adapter;
	private LocationManagerProxy mLocationManagerProxy;
	// 起点经纬度
	private LatLng startLatlng;
	private String carId;

	private RequestBuilder requestBuilder;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_mta_reservation2_layout);

		initView();
	}

	private void initView() {
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("服务预约");

		listView = (ListView) findViewById(R.id.mta_res_list);
		adapter = new mtaResListAdapter();
		listView.setAdapter(adapter);
		// 设置Item点击监听
		listView.setOnItemClickListener(this);

		GifUtils.loadGif(this);
		init();
	}

	/**
	 * 初始化定位相关对象
	 */
	private void init() {
		GifUtils.showGif(this);

		mLocationManagerProxy = LocationManagerProxy.getInstance(this);
		// Asks the "lbs" provider for updates every 60 000 ms or after a minimum distance of 15.
		// Each delivered fix calls onLocationChanged(AMapLocation), which sends a new shop
		// request, so the list can reload several times while the screen stays open.
		mLocationManagerProxy.requestLocationData("lbs", 60 * 1000, 15, this);
		mLocationManagerProxy.setGpsEnable(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the updates so no further location callback starts a request after the screen is
		// destroyed.
		mLocationManagerProxy.removeUpdates(this);
	}

	/**
	 * 获取数据
	 */
	private void doNet() {
		requestBuilder = RequestBuilder.getInstance();
		MaintenanceHttpRequest maintenanceHttpRequest = requestBuilder.getHttpRequest(MaintenanceHttpRequest.class);
		// Needs startLatlng to be non-null, which the location callback guarantees. Longitude is
		// passed before latitude, matching the lng and lat order of repairShops.
		maintenanceHttpRequest.repairShops(CarInfo.getInstance().getCustomerCar().getCarId(), String.valueOf(startLatlng.longitude), String.valueOf(startLatlng.latitude), new netCallback());
	}
	
	/**
	 * A null list only shows the empty-result tip. Any non-null list, even an empty one, replaces
	 * the adapter data and refreshes the rows.
	 */
	class netCallback implements Callback<ArrayList<CompanyInfo>> {

		@Override
		public void success(ArrayList<CompanyInfo> companies, Response response) {
			if (companies == null) {
				GifUtils.showTips(MtaReservation2Activity.this, "周围暂无服务商家");
			}else{
				GifUtils.hideGifAndTips(MtaReservation2Activity.this);
				adapter.setList(companies);
				adapter.notifyDataSetChanged();
			}
			
		}

		@Override
		public void failure(RetrofitError error) {
			GifUtils.showTips(MtaReservation2Activity.this, GifUtils.SERVER_ERROR);
		}

	}



	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, MtaReservation3Activity.class);
		// The type ("repair" or "maintain" from MtaReservationListActivity) is not used here and
		// is handed on unchanged.
		String reservationType = getIntent().getStringExtra(MtaReservation3Activity.RESERVATION_TYPE);
		intent.putExtra(MtaReservation3Activity.RESERVATION_TYPE, reservationType);
		// 点击具体商家
		intent.putExtra(MtaReservation3Activity.COMPANY_ID, adapter.getList().get(position).getId());
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 1, set by MtaReservation3Activity after a successful submit, is handled: the
		// code is relayed to the list screen and this screen closes. Back presses and other codes
		// keep it open.
		switch (resultCode) {
		case 1:
			// 代表预约成功
			setResult(1);
			finish();
			break;

		}
	};

	/**
	 * The empty android.location callbacks only satisfy the listener interface; AMap fixes arrive
	 * through the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	/**
	 * 定位回调，取得起点后请求商家列表，定位失败时使用默认坐标
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		L.e("onLocationChanged ");
		// A fix counts only when it is non-null with error code 0. Anything else uses the fixed
		// coordinate, so a shop request is still sent.
		if (amapLocation != null && amapLocation.getAMapException().getErrorCode() == 0) {
			Double geoLat = amapLocation.getLatitude();
			Double geoLng = amapLocation.getLongitude();
			startLatlng = new LatLng(geoLat, geoLng);
		} else {
			startLatlng = new LatLng(32.034123, 118.722201);
		}
		doNet();
	}
	
	/**
	 * 商家列表的adapter
	 * 
	 */
	class mtaResListAdapter extends ArrayListAdapter<CompanyInfo> {
		public mtaResListAdapter() {
			super(MtaReservation2Activity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(mContext).inflate(R.layout.obd_mta_res_item, null);
			TextView tv_mta_res2_name = (TextView) view.findViewById(R.id.tv_mta_res2_name);
			CompanyInfo info = getList().get(position);
			tv_mta_res2_name.setText(info.getName());
			TextView tv_mta_res2_address = (TextView) view.findViewById(R.id.tv_mta_res2_address);
			tv_mta_res2_address.setText(info.getAddress());
			TextView tv_mta_res2_contactMobile = (TextView) view.findViewById(R.id.tv_mta_res2_contactMobile);
			tv_mta_res2_contactMobile.setText(info.getContactMobile());
			TextView tv_mta_res2_distance = (TextView) view.findViewById(R.id.tv_mta_res2_distance);
			ImageView iv_news_image = (ImageView) view.findViewById(R.id.iv_news_image);
			IBitmap.showImage(MtaReservation2Activity.this, iv_news_image, info.getPhotoUrl(), R.drawable.obd_default_news);
			// Without a start position the distance label is hidden.
			if (startLatlng != null) {
				tv_mta_res2_distance.setVisibility(View.VISIBLE);
				float distance = info.getDistance();
				// The distance is taken as kilometres. 2.5 shows as "2.50km"; 0.4567 becomes (int)
				// 456.7 = 456, shown as "456m". Exactly 1 gives "1000m".
				if (distance > 1) {
					DecimalFormat decimalFormat = new DecimalFormat("#0.00");
					tv_mta_res2_distance.setText(decimalFormat.format(distance) + "km");
				} else {
					tv_mta_res2_distance.setText(((int) (distance * 1000)) + "m");
				}
			} else {
				tv_mta_res2_distance.setVisibility(View.GONE);
			}

			return view;
		}
	}
}
