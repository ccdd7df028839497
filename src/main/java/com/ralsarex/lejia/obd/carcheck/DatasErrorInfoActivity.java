/*
 * Shows one data-stream entry passed in the "datas" Intent extra. Its name becomes the title and
 * its value with its unit is shown at once. A request keyed by the entry's id then fills in the
 * minimum, maximum, advice and description fields. A loading dialog covers the request and is
 * dismissed on both success and failure.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carcheck.bean.CrmFaultData;
import com.ralsarex.lejia.obd.carcheck.bean.Datas;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.LoadingDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class DatasErrorInfoActivity extends Activity{
	
	
	private   LoadingDialog loadingDialog;
	
	/**
	 * Set from the Intent in init and read again in doNet for the request id, so init must run
	 * before doNet; if the extra is missing, the first getName call fails.
	 */
	private Datas datas;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.obd_hxz_car_datas_error_info);
		init();
	}

	private void init() {
		datas = (Datas)getIntent().getSerializableExtra("datas");
		
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(datas.getName());
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		
		TextView value = (TextView) findViewById(R.id.datas_value);
		// Value and unit are joined with no separator, so a value of "12" with a unit of "V" shows
		// as "12V".
		value.setText(datas.getValue()+datas.getUnit());
	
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
		L.e("datas.getId() "+ datas.getId());
		// The callback arrives later; until then the minimum, maximum, advice and description
		// views keep whatever the layout holds.
		terminalHttpRequest.getCrmCommonFaultVOByStreamId(datas.getId(), new Callback<CrmFaultData>() {
			@Override
			public void success(CrmFaultData t, Response response) {
				loadingDialog.dismiss();
				 // A null body leaves all four fields as laid out, while the dialog is still
				 // closed above.
				 if (t != null) {
					 StringUtils.setTextView(String.valueOf(t.getMinValue()),
								R.id.datas_minvalue, DatasErrorInfoActivity.this);
					 StringUtils.setTextView(String.valueOf(t.getMaxValue()),
								R.id.datas_maxvalue, DatasErrorInfoActivity.this);
					 StringUtils.setTextView(String.valueOf(t.getGoloStreamAdvice()),
								R.id.datas_goloStreamAdvice, DatasErrorInfoActivity.this);
					 StringUtils.setTextView(String.valueOf(t.getGoloStreamDesc()),
								R.id.datas_goloStreamDesc, DatasErrorInfoActivity.this);
					
				
				
				 }
				
				
				
			}

			@Override
			public void failure(RetrofitError error) {
				// On failure only the dialog closes; no message is shown and the detail fields
				// keep their layout content.
				loadingDialog.dismiss();
			}
		});
		
	}

	
}
