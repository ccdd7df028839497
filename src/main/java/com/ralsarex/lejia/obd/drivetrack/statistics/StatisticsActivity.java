/*
 * Shows paged driving statistics for the current car in a list, grouped by month, by week, or over
 * a chosen date range. onCreate builds the views, then doNet resolves the car id and the HTTP
 * interface and sends the first month request. A tab click sets type and calls set(), which
 * restyles the tabs and resets paging, and then sendReq issues the request that matches the type.
 * Month and week pages come back through dtCallback, which appends them to the adapter, records
 * isLastPage and advances page, and onLoadMore keeps asking for pages until the last one. The
 * date-range tab waits for both dates and the search button, and its callback replaces the list
 * with one statistic.
 */
package com.ralsarex.lejia.obd.drivetrack.statistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.drivetrack.ICalendarListener;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.drivetrack.bean.TripStatistic;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.CalendarDialog;
import com.ralsarex.lejia.obd.view.LoadingDialog;
import com.ralsarex.lejia.obd.widget.xlistview.XListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 行车统计
 * 
 */
public class StatisticsActivity extends Activity implements View.OnClickListener,
		XListView.IXListViewListener {

	private RequestBuilder requestBuilder;
	private TerminalHttpRequest terminalHttpRequest;

	private XListView listView;
	private listAdapter adapter;
	private LoadingDialog loadingDialog;

	private TextView tab1, tab2, tab3;
	private TextView startTime, endTime;
	private TextView selectTab;

	/**
	 * Selects the branch in sendReq: 0 is month, 1 is week, 2 is the start/end date range.
	 */
	private int type = 0;

	private String carId;
	/**
	 * Page index sent with each request; starts at 0, rises by one after each successful
	 * month/week page and goes back to 0 in cleanData.
	 */
	private int page;
	/**
	 * Number of statistics asked for per page.
	 */
	private int size = 4;

	/**
	 * Gates onLoadMore; it is set from the server page, or to true after a date-range result, and
	 * cleared on every tab click.
	 */
	private boolean isLastPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_drivetrack_statistics);
		onCreateView();
		doNet();
	}

	private void onCreateView() {
		((TextView) findViewById(R.id.text_title)).setText("驾驶统计");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		ImageButton btn_right = (ImageButton) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setImageResource(R.drawable.odb_dt_sta_btn_right);
		btn_right.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.dt_sta_list);
		listView.init(1);
		listView.setPullLoadEnable(true);
		listView.hideHeader(false);
		listView.hideMore(true);

		listView.setXListViewListener(this);
		adapter = new listAdapter();
		listView.setAdapter(adapter);

		tab1 = (TextView) findViewById(R.id.dt_sta_tab1);
		tab1.setOnClickListener(this);
		tab2 = (TextView) findViewById(R.id.dt_sta_tab2);
		tab2.setOnClickListener(this);
		tab3 = (TextView) findViewById(R.id.dt_sta_tab3);
		tab3.setOnClickListener(this);
		// Matches the default type 0, so the first call to set() restyles tab1 as the previous
		// selection.
		selectTab = tab1;

		startTime = (TextView) findViewById(R.id.dt_sta_startTime);
		startTime.setOnClickListener(this);
		endTime = (TextView) findViewById(R.id.dt_sta_endTime);
		endTime.setOnClickListener(this);
		findViewById(R.id.dt_sta_search).setOnClickListener(this);
	}

	private void setViewData(TripStatistic data, View view) {
		StringUtils.setTextView(String.valueOf(data.getTotleSharpSpeedup()), R.id.dt_tv_sharpSpeedup,
				view);
		StringUtils.setTextView(String.valueOf(data.getSharpSlow()), R.id.dt_tv_sharpSlow, view);
		StringUtils.setTextView(String.valueOf(data.getTotleMile()), R.id.dt_tv_driveMiles, view);
		StringUtils.setTextView(String.valueOf(data.getTotleTime()), R.id.dt_tv_driveTime, view);
		StringUtils.setTextView(String.valueOf(data.getTotalOil()), R.id.dt_tv_totalOil, view);
		StringUtils.setTextView(String.valueOf(data.getSharpTurn()), R.id.dt_tv_sharpChange, view);
		StringUtils.setTextView(String.valueOf(data.getTripDate()), R.id.dt_tv_tripDate, view);
	}

	/**
	 * Greys out the previously selected tab and highlights the new one, and shows the date row
	 * only for tab3. It then calls cleanData, so the next request starts at page 0 with an empty
	 * list.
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

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.dt_sta_tab1) {

			// Cleared before the new request so that onLoadMore works again for the new grouping.
			isLastPage = false;
			type = 0;
			set(tab1);
			sendReq();

		} else if (id == R.id.dt_sta_tab2) {

			isLastPage = false;
			type = 1;
			set(tab2);
			sendReq();

		} else if (id == R.id.dt_sta_tab3) {

			// No request is sent here; the range is fetched only when search is pressed once both
			// dates are picked.
			isLastPage = false;
			type = 2;
			set(tab3);

		} else if (id == R.id.dt_sta_startTime) {

			// The picked date is written into startTime's text, which sendReq reads back when type
			// is 2.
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

	/**
	 * Uses the customer car from the CarInfo singleton, or the fixed id "8" when none is set. This
	 * must run before any sendReq, because it assigns terminalHttpRequest.
	 */
	private void doNet() {
		CarInfo carInfo = CarInfo.getInstance();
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
	 * Handles month and week pages. The first page's content becomes the adapter's list, and later
	 * pages are appended to it. page rises only when content is non-null, so a failed or empty
	 * reply leaves the same page to be asked for again. Example: page 0 returns four items and is
	 * not the last page, so page becomes 1 and the next onLoadMore asks for page 1 of size 4.
	 */
	class dtCallback implements Callback<Page<TripStatistic>> {

		@Override
		public void success(Page<TripStatistic> t, Response response) {
			loadingDialog.dismiss();
			if (t.getContent() != null) {
				L.e("" + t.getContent());
				if (adapter.getList() == null) {
					adapter.setList(t.getContent());
				} else {
					adapter.getList().addAll(t.getContent());
				}

				isLastPage = t.isLastPage();
				if (t.isLastPage()) {
					listView.hideMore(false);
				} else {
					listView.hideMore(true);
					listView.stopLoadMore();
				}

				adapter.notifyDataSetChanged();
				page++;
			}
		}

		/**
		 * Leaves page and isLastPage as they were and ends the list's loading state, so the same
		 * page can be loaded again.
		 */
		@Override
		public void failure(RetrofitError error) {
			L.e("failure " + error.getMessage());
			L.e("failure " + error.getUrl());
			loadingDialog.dismiss();
			listView.stopLoadMore();
		}

	};

	/**
	 * Inflates a new row on every call instead of reusing convertView, then fills it through
	 * setViewData.
	 */
	class listAdapter extends ArrayListAdapter<TripStatistic> {

		public listAdapter() {
			super(StatisticsActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			convertView = LayoutInflater.from(mContext).inflate(R.layout.obd_statistics_list_item,
					null);

			setViewData(getList().get(position), convertView);

			return convertView;
		}
	}

	/**
	 * Each call creates and shows a new loading dialog; every callback path, and the missing-date
	 * path, dismisses it.
	 */
	private void sendReq() {

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();

		switch (type) {
		case 0:
			terminalHttpRequest.getPageTripStatisticByMonth(carId, page, size, new dtCallback());
			break;
		case 1:
			terminalHttpRequest.getPageTripStatisticByWeek(carId, page, size, new dtCallback());
			break;
		case 2:
			String start = startTime.getText().toString();
			String end = endTime.getText().toString();
			// Both dates must be picked; otherwise no request is sent and only the dialog is
			// closed.
			if (start != null && start.length() > 0 && end != null && end.length() > 0) {
				terminalHttpRequest.getPageTripStatisticByDay(carId,
						IDateFormat.yyyy_MM_ddToyyyyMMdd(start),
						IDateFormat.yyyy_MM_ddToyyyyMMdd(end), page, size,
						new Callback<TripStatistic>() {

							@Override
							public void success(TripStatistic statistic, Response response) {
								loadingDialog.dismiss();
								if (statistic != null) {
									if (adapter.getList() == null) {
										adapter.setList(new ArrayList<TripStatistic>());
									}
									// A date-range reply replaces the list with this single
									// statistic. Marking the last page stops onLoadMore, and page
									// is not advanced.
									adapter.getList().clear();
									adapter.getList().add(statistic);
									isLastPage = true;
									adapter.notifyDataSetChanged();
								}
							}

							@Override
							public void failure(RetrofitError error) {
								loadingDialog.dismiss();
							}
						});
			} else {
				loadingDialog.dismiss();
			}
			break;
		}
	}

	/**
	 * Empties the adapter's existing list in place instead of replacing it, so later pages are
	 * appended to the same object.
	 */
	private void cleanData() {
		page = 0;
		if (adapter.getList() != null) {
			adapter.getList().clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onRefresh() {
		L.d("tripdev", "onRefresh");
	}

	@Override
	public void onLoadMore() {
		L.d("tripdev", "onLoadMore");
		// Asks for the next page with the current type, page and size, unless the last page has
		// already arrived.
		if (!isLastPage) {
			sendReq();
		}
	}

}
