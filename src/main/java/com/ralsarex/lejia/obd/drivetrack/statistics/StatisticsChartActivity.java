/*
 * Draws the car's driving statistics as three line charts (mileage, driving time and fuel) of six
 * points each, grouped by month, by week, or over a chosen date range. onCreate sets up the tabs,
 * the date pickers and the charts, seeded with six zeros, then doNet resolves the car id and sends
 * the month request. A tab click sets type and calls set(), which restyles the tabs and resets the
 * charts to zeros, and sendReq then picks the list endpoint for that type. Every reply goes to one
 * shared dtCallback, which pads or cuts the result to six entries and feeds each series to its
 * chart.
 */
package com.ralsarex.lejia.obd.drivetrack.statistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.drivetrack.ICalendarListener;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.drivetrack.bean.TripStatistic;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.CalendarDialog;
import com.ralsarex.lejia.obd.view.LineChartView;
import com.ralsarex.lejia.obd.view.LoadingDialog;

import java.util.ArrayList;
import java.util.LinkedList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 行车统计图表显示
 * 
 */
public class StatisticsChartActivity extends Activity implements View.OnClickListener {

	private RequestBuilder requestBuilder;
	private TerminalHttpRequest terminalHttpRequest;

	private LoadingDialog loadingDialog;

	private TextView tab1, tab2, tab3;
	private TextView startTime, endTime;
	private TextView selectTab;

	/**
	 * Selects the endpoint in sendReq: 0 is month, 1 is week, 2 is the start/end date range.
	 */
	private int type = 0;

	private String carId;
	/**
	 * Created on the first sendReq and reused for every later request.
	 */
	private dtCallback callback;

	private LineChartView lineChartView1, lineChartView2, lineChartView3;

	/**
	 * Six zeros used as the starting and reset series for all three charts; its length matches the
	 * six points that dtCallback builds.
	 */
	private float[] data = { 0, 0, 0, 0, 0, 0 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_statistics_chart);
		onCreateView();
		doNet();
	}

	private void onCreateView() {
		((TextView) findViewById(R.id.text_title)).setText("驾驶统计");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		tab1 = (TextView) findViewById(R.id.dt_sta_tab1);
		tab1.setOnClickListener(this);
		tab2 = (TextView) findViewById(R.id.dt_sta_tab2);
		tab2.setOnClickListener(this);
		tab3 = (TextView) findViewById(R.id.dt_sta_tab3);
		tab3.setOnClickListener(this);
		selectTab = tab1;

		findViewById(R.id.dt_sta_search).setOnClickListener(this);

		startTime = (TextView) findViewById(R.id.dt_sta_startTime);
		startTime.setOnClickListener(this);
		endTime = (TextView) findViewById(R.id.dt_sta_endTime);
		endTime.setOnClickListener(this);


		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度

		lineChartView1 = (LineChartView) findViewById(R.id.anal_linechar1);
		lineChartView1.setLinecolor(Color.parseColor("#fa7a79"));
		lineChartView1.chartDataSet(data);
		// Axis text size grows with screen width through integer division, e.g. 1080 px / 36 = 30.
		lineChartView1.setCategoryAxisTextSize(width / 36);
		
		lineChartView2 = (LineChartView) findViewById(R.id.anal_linechar2);
		lineChartView2.setLinecolor(Color.parseColor("#ffc527"));
		lineChartView2.chartDataSet(data);
		lineChartView2.setCategoryAxisTextSize(width / 36);

		lineChartView3 = (LineChartView) findViewById(R.id.anal_linechar3);
		lineChartView3.setLinecolor(Color.parseColor("#56c5ec"));
		lineChartView3.chartDataSet(data);
		lineChartView3.setCategoryAxisTextSize(width / 36);
		
	}

	/**
	 * Moves the highlight from the previous tab to the new one, shows the date row only for tab3,
	 * and resets the charts so stale values are not shown while the new request runs.
	 */
	private void set(TextView tab) {
		selectTab.setTextColor(Color.parseColor("#666666"));
		selectTab.setBackgroundColor(Color.TRANSPARENT);
		tab.setTextColor(Color.parseColor("#fc3434"));
		tab.setBackgroundColor(Color.WHITE);

		if (tab == tab3) {
			findViewById(R.id.dt_sta_time).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.dt_sta_time).setVisibility(View.GONE);
		}

		selectTab = tab;

		cleanData();
	}

	/**
	 * Puts the shared zero series back into all three charts; the labels from the last result are
	 * left in place.
	 */
	private void cleanData() {
		lineChartView1.chartDataSet(data);
		lineChartView2.chartDataSet(data);
		lineChartView3.chartDataSet(data);
	}

	private void doNet() {
		CarInfo carInfo = CarInfo.getInstance();
		// Uses the customer car from CarInfo, or the fixed id "8" when none is set. This must run
		// before sendReq, because it assigns terminalHttpRequest.
		if (carInfo.getCustomerCar() != null) {
			carId = carInfo.getCustomerCar().getCarId();
		} else {
			carId = "8";
		}

		requestBuilder = RequestBuilder.getInstance();
		terminalHttpRequest = RequestBuilder.getHttpRequest(TerminalHttpRequest.class);

		sendReq();
	}

	/**
	 * Shows a new loading dialog on each call; the callback, or the missing-date path, dismisses
	 * it.
	 */
	private void sendReq() {
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		if (callback == null) {
			callback = new dtCallback();
		}

		switch (type) {
		case 0:
			terminalHttpRequest.listTripStatisticByMonth(carId, callback);

			break;
		case 1:
			terminalHttpRequest.listTripStatisticByWeek(carId, callback);
			break;
		case 2:
			String start = startTime.getText().toString();
			String end = endTime.getText().toString();
			// With either date still empty no request goes out and the dialog is closed at once.
			if (start != null && start.length() > 0 && end != null && end.length() > 0) {
				terminalHttpRequest.listTripStatisticByDay(carId,
						IDateFormat.yyyy_MM_ddToyyyyMMdd(start),
						IDateFormat.yyyy_MM_ddToyyyyMMdd(end), callback);
			} else {
				loadingDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * Converts a list reply into three series that share one set of labels. A null list leaves the
	 * charts unchanged.
	 */
	class dtCallback implements Callback<ArrayList<TripStatistic>> {

		@Override
		public void success(ArrayList<TripStatistic> t, Response response) {
			loadingDialog.dismiss();
			if (t != null) {
				TripStatistic statistic = null;
				TripStatistic statisticNa = null;
				LinkedList<String> labels = new LinkedList<String>();
				float[] mileData = new float[6];
				float[] oilData = new float[6];
				float[] timeData = new float[6];

				int size = t.size();
				// Caps the count at six. Example: 9 results plot only the first six; 4 results
				// fill indices 4 and 5 with a fresh TripStatistic labelled "n/a".
				size = size > mileData.length ? mileData.length : size;

				for (int i = 0; i < mileData.length; i++) {
					if (i < size) {
						statistic = t.get(i);
					} else {
						statisticNa = new TripStatistic();
						statisticNa.setTripDate("n/a");
						statistic = statisticNa;
					}
					labels.add(statistic.getTripDate());
					mileData[i] = statistic.getTotleMile();
					oilData[i] = statistic.getTotalOil();
					timeData[i] = statistic.getTotleTime();
				}

				setData(labels, mileData, lineChartView1);
				// Chart 2 shows driving time and chart 3 shows fuel.
				setData(labels, timeData, lineChartView2);
				setData(labels, oilData, lineChartView3);
			}
		}

		/**
		 * Sets the labels before the values, then invalidates the view so the chart redraws with
		 * both.
		 */
		private void setData(LinkedList<String> labels, float[] datas, LineChartView lineChartView) {
			lineChartView.chartLabels(labels);
			lineChartView.chartDataSet(datas);
			lineChartView.invalidate();
		}

		@Override
		public void failure(RetrofitError error) {
			// The charts keep whatever they last showed, and the user sees a network-error toast.
			loadingDialog.dismiss();

			L.e("error " + error.getUrl());
			L.e("error " + error.getMessage());
			error.fillInStackTrace();

			Toast.makeText(StatisticsChartActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.dt_sta_tab1) {

			type = 0;
			set(tab1);
			sendReq();

		} else if (id == R.id.dt_sta_tab2) {

			type = 1;
			set(tab2);
			sendReq();

		} else if (id == R.id.dt_sta_tab3) {

			// Sends no request here; the range is fetched only when search is pressed with both
			// dates set.
			type = 2;
			set(tab3);

		} else if (id == R.id.dt_sta_startTime) {

			CalendarDialog calendarDialog = new CalendarDialog(this);
			calendarDialog.setiCalendarListener(new ICalendarListener() {
				@Override
				public void selectDate(String date) {
					startTime.setText(date);
				}
			});
			calendarDialog.show();

		} else if (id == R.id.dt_sta_endTime) {

			CalendarDialog calendarDialog = new CalendarDialog(this);
			calendarDialog.setiCalendarListener(new ICalendarListener() {
				@Override
				public void selectDate(String date) {
					endTime.setText(date);
				}
			});
			calendarDialog.show();

		} else if (id == R.id.btn_right) {
			Intent intent = new Intent(this, StatisticsChartActivity.class);
			startActivity(intent);
		} else if (id == R.id.dt_sta_search) {
			sendReq();

		}
	}
}
