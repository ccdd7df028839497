/*
 * Shows a paged list of the current car's health records, loaded through a Retrofit terminal
 * service, above a seven-digit mileage readout. onCreate builds the views and sends the first
 * request. Pull-to-refresh resets nextpage to 0, and load-more raises it before calling
 * getHealthRecord, which empties the list when nextpage is 0. netCallback appends each non-empty
 * page to mlist and hands it to HealthAdapter, and after a failed later page it steps nextpage
 * back. nextpage, mlist and lastPage are shared by the list listener, the request method and the
 * callback, all on the UI thread.
 */
package com.ralsarex.lejia.obd.health;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.drivetrack.bean.HealthRecord;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.widget.xlistview.XListView;

import java.util.ArrayList;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class HealthRecordActivity extends FragmentActivity implements
		View.OnClickListener {
	private XListView xlistview;
    private int offset;//动画图片偏移量  
	private String type = null;// 健康档案类型
	int selected = 0;
	ArrayList<HealthRecord> mlist = null;
	private int left;
	GifView loadingGif = null;
	private HealthAdapter healthAdapter;
	private RequestBuilder requestBuilder;
	/**
	 * Zero-based page index sent with each request; 0 marks a fresh load that clears the list
	 * first.
	 */
	int nextpage = 0;
	int pagesize = 10;
	/**
	 * Most recent non-empty page; load-more compares its total page count with nextpage to decide
	 * whether to stop.
	 */
	Page<HealthRecord> lastPage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_health_record);
		nextpage = 0;
		type = "";
		initView();
		setDriverMile("1234");
	}

	/**
	 * Left-pads the text with zeros to seven characters and writes one character into each of the
	 * layout children at indexes 0, 2, 4 … 12, skipping the odd children. For "1234", add is 3, so
	 * the slots read 0,0,0,1,2,3,4. A nine-character string gives add = -2, so charAt(i + 2) shows
	 * only its last seven characters.
	 */
	private void setDriverMile(String driverMile) {
		LinearLayout layout = (LinearLayout) findViewById(R.id.driverMile);
		int add = 7 - driverMile.length();
		for (int i = 0; i < 7; i++) {
			TextView tv = (TextView) layout.getChildAt(i > 0 ? i * 2 : 0);
			if (i < add) {
				tv.setText("0");
			} else {
				tv.setText(String.valueOf(driverMile.charAt(i - add)));
			}
		}
	}

	private void initView() {
		((TextView) this.findViewById(R.id.text_title)).setText("健康档案");
		ImageButton btn_left = (ImageButton) this.findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		mlist = new ArrayList<HealthRecord>();
		DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    int screenW = dm.widthPixels ;
	    offset = screenW / 4;
	    loadingGif = (GifView) this.findViewById(R.id.loading_gif);
		xlistview = (XListView) this.findViewById(R.id.drivetrack_list);
		xlistview.init(1);
		xlistview.setPullLoadEnable(true);
		xlistview.hideHeader(true);
		xlistview.hideMore(true);
		healthAdapter = new HealthAdapter(this);
		// The adapter starts empty; the first response fills it through the same mlist.
		healthAdapter.setList(new ArrayList<HealthRecord>());
		xlistview.setAdapter(healthAdapter);
		xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				nextpage = 0;
				getHealthRecord();
			}
			@Override
			public void onLoadMore() {
				// Before any page has arrived lastPage is null, so a request is always sent.
				// After that, loading stops once nextpage equals the total page count from the
				// last non-empty page.
				if (lastPage != null
						&& lastPage.getTotalPages() == nextpage)
					Toast.makeText(HealthRecordActivity.this, "已经加载完毕!",
							Toast.LENGTH_SHORT).show();
				else {
					nextpage++;
					getHealthRecord();
				}
			}
		});
		loadingGif.setGifImage(R.drawable.obd_dialog_loading);
		loadingGif.setGifImageType(GifView.GifImageType.COVER);
		// The first load runs with nextpage still 0, so it takes the clearing path in
		// getHealthRecord.
		getHealthRecord();
	}

	private void initGif(){
	}
	private void successdismissGif() {
	}
	private void faildismissGif() {
	}
	/**
	 * 获得档案
	 */
	private void getHealthRecord() {
		// A first-page request empties mlist and pushes the empty list at once, so refreshed
		// results replace old rows instead of being appended to them.
		if (nextpage == 0) {
			initGif();
			mlist.clear();
			healthAdapter.setList(mlist);
		}
		// Falls back to car id "4" when CarInfo holds no customer car; otherwise the current car's
		// id is used.
		String carId = "4";
		CarInfo carInfo = CarInfo.getInstance();
		if (carInfo.getCustomerCar() != null) {
			carId = carInfo.getCustomerCar().getCarId();
		}
		requestBuilder = RequestBuilder.getInstance();
		TerminalHttpRequest httpRequest = RequestBuilder
				.getHttpRequest(TerminalHttpRequest.class);
		// Paging values go as strings: with pagesize 10 and nextpage 2, the request asks for page
		// index 2 of size 10.
		httpRequest.healthRecord(carId, type, String.valueOf(nextpage),
				String.valueOf(pagesize), new netCallback());
	}
	/**
	 * Handles each page response. Success appends to the shared list; failure rolls back the page
	 * counter, so the next load-more asks for the same page again.
	 */
	class netCallback implements retrofit.Callback<Page<HealthRecord>> {
		@Override
		public void success(Page<HealthRecord> page, Response response) {
			// A null or empty page leaves lastPage and the list as they were, and ends the
			// refresh.
			if (page != null && page.getContent().size() > 0) {
				lastPage = page;
				if (nextpage == 0) {
					successdismissGif();
				}
				// Pages accumulate in mlist until a request with nextpage 0 clears it.
				mlist.addAll(lastPage.getContent());
				healthAdapter.setList(mlist);
				xlistview.stopRefresh();
			} else {
				faildismissGif();
				xlistview.stopRefresh();
			}
		}

		@Override
		public void failure(RetrofitError retrofitError) {
			L.e("failure" + retrofitError.getUrl());
			xlistview.stopRefresh();
			if (nextpage == 0) {
				faildismissGif();
			} else {
				// the failed page is asked for again on the next load-more
				nextpage--;
			}
		}
	}

	/**
	 * 健康档案适配器
	 */
	class HealthAdapter extends ArrayListAdapter<HealthRecord> {
		public HealthAdapter(Activity context) {
			super(context);
		}

		/**
		 * Reuses convertView through its ViewHolder tag, so findViewById runs only when a row is
		 * first inflated. The NewApi suppression covers setBackground, which needs API 16.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.obd_item_health_record, null);
				holder = new ViewHolder();
				holder.dt_yellow_top = (RelativeLayout) convertView
						.findViewById(R.id.dt_yellow_top);
				holder.hr_item_recordTime = (TextView) convertView
						.findViewById(R.id.hr_item_recordTime);
				holder.hr_item_experiencePoints = (TextView) convertView
						.findViewById(R.id.hr_item_experiencePoints);
				holder.hr_item_fees = (TextView) convertView
						.findViewById(R.id.hr_item_fees);
				holder.hr_item_grade = (TextView) convertView
						.findViewById(R.id.hr_item_grade);
				holder.hr_item_recordType = (TextView) convertView
						.findViewById(R.id.hr_item_recordType);
				holder.hr_item_repairerName = (TextView) convertView
						.findViewById(R.id.hr_item_repairerName);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// 数据填充
			HealthRecord healthRecord = getList().get(position);
			StringUtils
					.setText(
							holder.hr_item_recordTime,
							IDateFormat.yyyyMMddhhmmssToMM_dd(healthRecord
									.getRecordTime()));
			StringUtils.setText(holder.hr_item_recordType,
					healthRecord.getServerIndusty());

			String price = healthRecord.getServerCost();
			// The record type picks the badge background and the summary text. "inspect" shows the
			// check score, and "repair" and "maintain" put a label and a yen sign before the cost.
			// Any other type shows the raw cost and leaves the background untouched.
			if ("inspect".equals(healthRecord.getRecordType())) {
				holder.hr_item_recordTime.setBackground(getResources()
						.getDrawable(R.drawable.obd_health_record_radius_text_red));
				price = "本次体检得分: " + healthRecord.getCheckScore();
			} else if ("repair"
					.equals(healthRecord.getRecordType())) {
				price = "本次维修费用: ￥" + price;
				holder.hr_item_recordTime.setBackground(getResources()
						.getDrawable(R.drawable.obd_health_record_radius_text_orange));
			} else if ("maintain".equals(healthRecord
					.getRecordType())) {
				price = "本次保养费用: ￥" + price;
				holder.hr_item_recordTime.setBackground(getResources()
						.getDrawable(R.drawable.obd_health_record_radius_text_bule));
			}
			StringUtils.setText(holder.hr_item_repairerName, price);
			// ★ 体验积分
			StringUtils.setText(holder.hr_item_experiencePoints,
					" " + healthRecord.getGainPoint());
			// ★ 累计经验值
			StringUtils.setText(holder.hr_item_grade,
					" " + healthRecord.getGainExp());
			return convertView;
		}
	}

	/**
	 * Row views looked up once per inflated row and then stored as the row's tag.
	 */
	class ViewHolder {
		RelativeLayout dt_yellow_top;
		TextView hr_item_recordTime;
		TextView hr_item_recordType;
		TextView hr_item_repairerName;
		TextView hr_item_fees;
		TextView hr_item_grade;
		TextView hr_item_experiencePoints;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		default:
			break;
		}
	}
}
