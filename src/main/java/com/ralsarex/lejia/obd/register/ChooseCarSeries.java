/*
 * First step of choosing a car again: it lists the series for the brand in ChooseStep, fetched as
 * soon as the screen opens. Tapping a row writes the series name and id into ChooseStep and its
 * InsertCar, then passes it on to ChooseCarSeries2. A RESULT_OK coming back is passed up by
 * finishing with RESULT_OK, so the chain of screens closes together.
 */
package com.ralsarex.lejia.obd.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.register.bean.ChooseStep;
import com.ralsarex.lejia.obd.register.bean.CrmCarSeries;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车辆重新选择.品牌.车系
 * 
 */
public class ChooseCarSeries extends Activity {
	private ChooseStep chooseStep;
	private LoadingDialogView loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_carseries_choose);
		chooseStep = (ChooseStep) getIntent().getSerializableExtra("ChooseStep"); // 选择的车辆信息
		initView();
		// Must follow initView, which creates the loading dialog that doNet shows.
		doNet();
	}

	private void initView() {
		loadingDialog = new LoadingDialogView(this, "");
		TextView tv = (TextView) findViewById(R.id.text_title);
		tv.setText("选择车系");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		btn_left.setVisibility(View.VISIBLE);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		IBitmap.showImage(this, icon, chooseStep.getIconPath(), R.drawable.obd_default_news);
		TextView title = (TextView) findViewById(R.id.title);
		// Both title views show the brand name; no series is chosen yet.
		title.setText(chooseStep.getBrandName());
		TextView title2 = (TextView) findViewById(R.id.title2);
		title2.setText(chooseStep.getBrandName());
	}

	/**
	 * finish页面跳转
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes OK up to the screen that started this one. Any other result leaves the list open
		// for another choice.
		if (resultCode == RESULT_OK) {
			setResult(Activity.RESULT_OK); // 将状态设置为OK
			finish();
		}
	}

	/**
	 * 通过品牌查询车系
	 */
	private void doNet() {
		loadingDialog.show();
		RequestBuilder.getInstance();
		HuijiaRequest request = RequestBuilder.getHttpRequest(HuijiaRequest.class);
		request.getCrmCarSeriesByBrandId(chooseStep.getBrandId(), new Callback<ArrayList<CrmCarSeries>>() {

			@Override
			public void success(ArrayList<CrmCarSeries> carSeries, Response arg1) {
				loadingDialog.hide();
				// A null list leaves the list empty with no row listener. failure only hides the
				// dialog, and nothing retries.
				if (carSeries != null) {
					ListView listView = (ListView) findViewById(R.id.obd_series_list);
					adapter ad = new adapter();
					ad.setList(carSeries);
					listView.setAdapter(ad);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Reads from the adapter set just above, so position indexes the
							// server's series list.
							adapter ad = (adapter) parent.getAdapter();
							chooseStep.setSeriesName(ad.getList().get(position).getSeriesName());
							// The series name goes on ChooseStep and the series id on its
							// InsertCar; both travel with the extra below.
							chooseStep.getInsertCar().setCarSeries(ad.getList().get(position).getSeriesId());
							Intent intent = new Intent(ChooseCarSeries.this, ChooseCarSeries2.class);
							L.e(" getSeriesId "+ ad.getList().get(position).getSeriesId());
							intent.putExtra("ChooseStep", chooseStep);
							startActivityForResult(intent, 0);
						}
					});
				}
			}

			@Override
			public void failure(RetrofitError error) {
				loadingDialog.hide();
			}
		});
	}

	/**
	 * 车系ListView适配器
	 */
	class adapter extends ArrayListAdapter<CrmCarSeries> {

		public adapter() {
			super(ChooseCarSeries.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is not used; each row shows only
			// the series name.
			View view = LayoutInflater.from(mContext).inflate(R.layout.obd_item_carchoose, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(getList().get(position).getSeriesName());
			return view;
		}
	}
}
