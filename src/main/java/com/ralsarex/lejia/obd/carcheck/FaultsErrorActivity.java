/*
 * Lists faults in one of two modes chosen by the "type" extra. For any value other than "1", the
 * rows come from the Faults object passed in and the title is its system name; a tap opens the
 * detail screen with that fault's id and code. For "1", the current car's fault records are
 * fetched from the server, and each row shows the code and its formatted check time. In that mode
 * a tap first reverse-geocodes the record's coordinates, then opens the detail screen with the id,
 * the code, the whole record and, when found, the address. The click handler relies on the adapter
 * type matching the mode.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carcheck.bean.CarFault;
import com.ralsarex.lejia.obd.carcheck.bean.Faults;
import com.ralsarex.lejia.obd.carcheck.bean.SysFaults;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.util.ViewHolder;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.LoadingDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FaultsErrorActivity extends Activity {

	private ListView lv_fault_category;

	/**
	 * Read only when type is not "1"; the server mode never touches it.
	 */
	private Faults faults;

	/**
	 * A null type or any value other than "1" selects the passed-in list mode.
	 */
	private String type;

	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.obd_hxz_car_faults_error);
		init();
		lv_fault_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				
				// Taps for which StringUtils.isFastClick returns true are dropped, so no screen is
				// opened for them.
				if(!StringUtils.isFastClick()){
					if(!"1".equals(type)){
						// This cast matches the adapter installed in init for this mode; both
						// branches must use the same "1" test as init, or the cast meets the other
						// adapter class.
						FaultsListAdapter mAdapter = (FaultsListAdapter) parent
								.getAdapter();
						SysFaults sysFaults =  mAdapter.getList().get(position);
						String dtcId = sysFaults.getId();
						String dtcCode = sysFaults.getCode();

						Intent intent = new Intent(FaultsErrorActivity.this,
								FaultsErrorInfoActivity.class);
						intent.putExtra("dtcId", dtcId);
						intent.putExtra("dtcCode", dtcCode);
						startActivity(intent);
						
					}else{
						
						carFaultsListAdapter mAdapter = (carFaultsListAdapter) parent
								.getAdapter();
						final CarFault carFault =  mAdapter.getList().get(position);
						LatLonPoint latLng = new LatLonPoint(carFault.getLatitude(), carFault.getLongitude());

						// resolve the fault position to an address before opening the details
						GeocodeSearch geocoderSearch = new GeocodeSearch(FaultsErrorActivity.this);
						// Builds a reverse-geocode query around the fault position with a 200
						// radius in the AMap coordinate system; the result comes back through the
						// listener below.
						RegeocodeQuery query = new RegeocodeQuery(latLng, 200,
								GeocodeSearch.AMAP); 
						geocoderSearch.getFromLocationAsyn(query);
						geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
							@Override
							public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
								// The detail screen opens only after the geocode callback fires. A
								// null result still opens it, just without the "addr" extra.
								Intent intent = new Intent(FaultsErrorActivity.this,
										FaultsErrorInfoActivity.class);
								if (result!=null) {
									String addr = result.getRegeocodeAddress().getFormatAddress();
									intent.putExtra("addr", addr);
								}
								// Uses the same "dtcId" and "dtcCode" keys as the other mode and
								// adds the whole record, which the detail screen needs to place
								// the map marker.
								intent.putExtra("dtcId", carFault.getFaultId());
								intent.putExtra("dtcCode", carFault.getFaultCode());
								intent.putExtra("carFault", carFault);
								startActivity(intent);

							}

							@Override
							public void onGeocodeSearched(GeocodeResult result, int rCode) {

							}
						});
					
					}
							
				}
			

				
				
				
			}
		});
	}

	private void init() {
		faults = (Faults) getIntent().getSerializableExtra("faults");
		type =  getIntent().getStringExtra("type");
		
		lv_fault_category = (ListView) findViewById(R.id.fault_listview);

		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		TextView text_title = (TextView) findViewById(R.id.text_title);
		// Default title, which stays in mode "1"; the other mode replaces it with the system name
		// on the next line.
		text_title.setText("未处理故障");
		if(!"1".equals(type)){
			text_title.setText(faults.getSystem());
			FaultsListAdapter adapter = new FaultsListAdapter();
			adapter.setList(faults.getSysFaults());
			lv_fault_category.setAdapter(adapter);
			// Passed-in data needs no loading or error message, so the alert area is hidden.
			findViewById(R.id.data_alert).setVisibility(View.GONE);
		}else{
			// In mode "1" the list has no adapter until the request succeeds with rows.
			doNet();
		}
	}

	
	private void doNet() {
		// The alert area starts hidden and is shown again only for an empty result or a failure.
		findViewById(R.id.data_alert).setVisibility(View.GONE);
		loadingDialog = new LoadingDialog(this);
		CarInfo carInfo = CarInfo.getInstance();
		// Falls back to "4" when no customer car is set; otherwise the stored car's id is sent
		// with the request.
		String carId = "4";
		if (carInfo.getCustomerCar() != null) {
			carId = carInfo.getCustomerCar().getCarId();
		 }
		RequestBuilder builder = RequestBuilder.getInstance();
		TerminalHttpRequest terminalHttpRequest = builder
				.getHttpRequest(TerminalHttpRequest.class);
		loadingDialog.show();
		terminalHttpRequest.getCarFaultInfo(carId, new Callback<ArrayList<CarFault>>() {
			@SuppressWarnings("unchecked")
			@Override
			public void success(ArrayList<CarFault> t, Response response) {
				loadingDialog.dismiss();
			
				 // A null or empty list shows the empty-data message and installs no adapter, so
				 // the list stays empty and has no rows to tap.
				 if (t!=null && t.size()>0) {
					 carFaultsListAdapter  adapter = new carFaultsListAdapter();
					 adapter.setList(t);
					 lv_fault_category.setAdapter(adapter);
				
				 }else{
					 findViewById(R.id.data_alert).setVisibility(View.VISIBLE);
		        		TextView errorText=(TextView)findViewById(R.id.error_text);
		        		errorText.setText(R.string.net_data_empty);
				 }
				
				
				
			}

			@Override
			public void failure(RetrofitError error) {
				loadingDialog.dismiss();
				// A failed request shows the alert area with the network-failure text in place of
				// the list.
				findViewById(R.id.data_alert).setVisibility(View.VISIBLE);
				((TextView) findViewById(R.id.error_text)).setText(R.string.net_failure);
			}
		});
		
	}
	/**
	 * Row adapter for the server mode: it shows each record's fault code and check time.
	 */
	class  carFaultsListAdapter extends  ArrayListAdapter<CarFault>{

		public   carFaultsListAdapter(){
			super(FaultsErrorActivity.this);
			mContext = FaultsErrorActivity.this;

		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.obd_hxz_fault_lit_item, parent, false);

			CarFault t = getList().get(position);

			ImageView iv_fault_icon = ViewHolder.get(view,
					R.id.fault_icon);
			TextView tv_fault_title = ViewHolder.get(view,
					R.id.fault_title);
			ImageView iv_fault_line = ViewHolder.get(view,
					R.id.fault_line);
			TextView tv_fault_count = ViewHolder.get(view,
					R.id.fault_count);

			iv_fault_line.setVisibility(View.VISIBLE);
			// Only the last row hides its divider. With three rows, position 2 equals getCount() -
			// 1 and loses the line.
			if (position == getCount() - 1)
				iv_fault_line.setVisibility(View.GONE);
		
			tv_fault_title.setText(t.getFaultCode());

			tv_fault_count.setVisibility(View.VISIBLE);
			tv_fault_count
					.setBackgroundColor(mContext.getResources().getColor(
							R.color.obd_white));
			tv_fault_count.setTextColor(mContext.getResources().getColor(
					R.color.obd_gray_text));
			// The count field holds the record's check time, reformatted by IDateFormat and drawn
			// as gray text on white.
			tv_fault_count.setText(IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm(t.getCheckTime()));
			
		
				// Every row gets the same warning icon, divider drawable and red title, whatever
				// the record holds.
				iv_fault_icon.setBackgroundResource(R.drawable.obd_fault_warning_icon);
				iv_fault_line
						.setBackgroundResource(R.drawable.obd_fault_normal_line);
				tv_fault_title.setTextColor(mContext.getResources().getColor(
						R.color.obd_hxz_check_error_red));
			
			return view;
		}
		
			
		
	}
	/**
	 * Row adapter for the passed-in mode. It shares the row layout with the server-mode adapter
	 * but shows only the fault code, leaving the count field as laid out.
	 */
	class FaultsListAdapter extends ArrayListAdapter<SysFaults> {

		
		private Activity mContext;

		public FaultsListAdapter() {
			super(FaultsErrorActivity.this);
			mContext = FaultsErrorActivity.this;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.obd_hxz_fault_lit_item, parent, false);

			SysFaults t = getList().get(position);

			ImageView iv_fault_icon = ViewHolder.get(view,
					R.id.fault_icon);
			TextView tv_fault_title = ViewHolder.get(view,
					R.id.fault_title);
			ImageView iv_fault_line = ViewHolder.get(view,
					R.id.fault_line);
			TextView tv_fault_count = ViewHolder.get(view,
					R.id.fault_count);

			iv_fault_line.setVisibility(View.VISIBLE);
			if (position == getCount() - 1)
				iv_fault_line.setVisibility(View.GONE);
		
			tv_fault_title.setText(t.getCode());

		
				iv_fault_icon.setBackgroundResource(R.drawable.obd_fault_warning_icon);
				iv_fault_line
						.setBackgroundResource(R.drawable.obd_fault_normal_line);
				tv_fault_title.setTextColor(mContext.getResources().getColor(
						R.color.obd_hxz_check_error_red));
			
			return view;
		}

		
	}
}
