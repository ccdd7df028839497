/*
 * Shows one day's driving summary and trip list for the current customer's car, and lets the user
 * step through days or pick one. onCreate builds the request interface and calls initView, which
 * wires the views, reads the car id and starts the first load through doNet. doNet chains two
 * requests for the same day: the daily report first, then the trip page. Only when both answer
 * does it fill the counters and the list; a failure or null answer resets them through cleanData.
 * The date controls change the shared currentCalendar and reload, while the right-hand action
 * fetches the day's trip details and opens a map screen for each trip that has points.
 */
package com.ralsarex.lejia.obd.drivetrack;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.drivetrack.bean.DailyDrivingReport;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTrip;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTripDetail;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.map.MapActivity;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.CalendarDialog;
import com.ralsarex.lejia.obd.view.LoadingDialogView;
import com.ralsarex.lejia.obd.widget.xlistview.XListView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainDriveTrackActivity extends Activity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private RequestBuilder requestBuilder;
	/**
	 * Retrofit interface behind every request here; created once in onCreate and used by both
	 * doNet and the trip-detail fetch in onClick.
	 */
	private TerminalHttpRequest terminalHttpRequest;

	// 界面上的控件
	private XListView xlistview;
	/**
	 * Shown only while the right-hand action fetches trip details, and hidden on either answer.
	 */
	private LoadingDialogView loadingDialog;
	/** 填充list的adapter **/
	private DriveTrackAdapter driveTrackAdapter;
	/** 当前选中的日期 */
	private Calendar currentCalendar;
	/** 日期TextView */
	private TextView dt_tv_data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_main_tab_02);

		requestBuilder = RequestBuilder.getInstance();
		terminalHttpRequest = RequestBuilder
				.getHttpRequest(TerminalHttpRequest.class);
		// initView ends by calling doNet, so the request interface must already be set when it
		// runs.
		initView();
	}

	/**
	 * 用于初始化界面
	 */
	public void initView() {
		GifUtils.loadGif(this);
		loadingDialog = new LoadingDialogView(this, "");
		xlistview = (XListView) findViewById(R.id.drivetrack_list);
		xlistview.init(1);
		xlistview.setPullLoadEnable(true);
		xlistview.setOnItemClickListener(this);
		xlistview.hideHeader(false);
		xlistview.hideMore(false);
		driveTrackAdapter = new DriveTrackAdapter(this);
		// Starts with an empty mutable list so cleanData can clear it even before any answer
		// arrives.
		driveTrackAdapter.setList(new ArrayList<SingleTrip>());
		xlistview.setAdapter(driveTrackAdapter);

		// 取到Actionbar中的TextView设置对应的Text
		TextView btn_right = (TextView) findViewById(R.id.text_right);
		btn_right.setBackgroundResource(R.drawable.obd_shape_pop);
		btn_right.setTextColor(getResources().getColor(R.color.obd_red_text));
		btn_right.setText(R.string.dailygps);
		btn_right.setOnClickListener(this);

		// 设置标题,并监听
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("驾驶分析");
		text_title.setOnClickListener(this);
		// 设置返回按钮
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		// 设置图片
		Drawable d = this.getResources().getDrawable(
				R.drawable.obd_dt_title_img);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so a 26 by 26 box is
		// set first.
		d.setBounds(0, 0, 26, 26);
		text_title.setCompoundDrawables(null, null, d, null);

		// 设置时间显示的控件
		currentCalendar = Calendar.getInstance();
		dt_tv_data = (TextView) findViewById(R.id.dt_tv_data);
		// The label uses the dashed date form, while requests send CalendarToyyyyMMdd of the same
		// calendar.
		dt_tv_data.setText(IDateFormat.CalendarToyyyy_MM_dd(currentCalendar));
		dt_tv_data.setOnClickListener(this);

		// 添加事件监听
		findViewById(R.id.dt_calendar_rightBtn).setOnClickListener(this);
		findViewById(R.id.dt_calendar_leftBtn).setOnClickListener(this);

		// Read once per screen; doNet and the detail fetch both send this id, so it must be set
		// before the first doNet call.
		carId = CarInfo.getInstance().getCustomerCar().getCarId();
		doNet();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list's positions run one ahead of the adapter's indexes, so the row at position 1
		// reads adapter entry 0. The serial sent on is the trip's start time, a dash, then the car
		// id, for example start time A and car B give "A-B".
		Intent intent = new Intent(this, DriveTrackInfoActivity.class);
		intent.putExtra(
				"serial",
				"" + driveTrackAdapter.getList().get(position - 1)
						.getStartTime() + "-" + carId);
		startActivity(intent);
	}

	private String carId;
	private DailyDrivingReport dailyDrivingReport;

	/**
	 * 加载数据
	 */
	public void doNet() {
		// The loading animation is replaced by tips on any failure or null answer, and hidden only
		// when the trip list arrives.
		GifUtils.showGif(this);
		// The day this load is for; an answer for a day no longer shown is dropped.
		final String day = IDateFormat.CalendarToyyyyMMdd(currentCalendar);
		terminalHttpRequest.dailyDrivingReport(carId,
				day,
				new Callback<DailyDrivingReport>() {

					@Override
					public void failure(RetrofitError error) {
						if (!day.equals(IDateFormat.CalendarToyyyyMMdd(currentCalendar))) {
							return;
						}
						cleanData();
						GifUtils.showTips(MainDriveTrackActivity.this,
								GifUtils.SERVER_ERROR);
					}

					@Override
					public void success(DailyDrivingReport t, Response response) {
						if (!day.equals(IDateFormat.CalendarToyyyyMMdd(currentCalendar))) {
							return;
						}
						// A null report counts as an empty day, not as a server error.
						if (t == null) {
							cleanData();
							GifUtils.showTips(MainDriveTrackActivity.this, GifUtils.NO_DATA);
							return;
						}
						// Only page 0 is ever requested, with a size of 300000, and no later pages
						// are fetched.
						dailyDrivingReport = t;
						// The trip list is requested only after the daily report succeeds. The
						// report is kept in a field so this inner callback can render it together
						// with the list. Both requests ask for the same day.
						terminalHttpRequest
								.drivingReports(
										carId,
										0,
										300000,
										day,
										new Callback<Page<SingleTrip>>() {

											@Override
											public void failure(
													RetrofitError error) {
												if (!day.equals(IDateFormat.CalendarToyyyyMMdd(currentCalendar))) {
													return;
												}
												// Unlike the report failure above, a failed trip
												// list is shown as no data rather than as a server
												// error.
												cleanData();
												GifUtils.showTips(MainDriveTrackActivity.this, GifUtils.NO_DATA);
											}

											@Override
											public void success(
													Page<SingleTrip> t,
													Response response) {
												if (!day.equals(IDateFormat.CalendarToyyyyMMdd(currentCalendar))) {
													return;
												}
												if (t == null) {
													cleanData();
													GifUtils.showTips(MainDriveTrackActivity.this, GifUtils.NO_DATA);
													return;
												}
												// Counters and list are filled together here, so the
												// screen never shows a report from one answer beside
												// an empty list.
												GifUtils.hideGifAndTips(MainDriveTrackActivity.this);
												ArrayList<SingleTrip> list = t
														.getContent();
												setViewData(dailyDrivingReport);
												driveTrackAdapter.setList(list);
												driveTrackAdapter
														.notifyDataSetChanged();
											}
										});
					}
				});
	}

	private void cleanData() {
		// Counts reset to "0" and distance, time and oil to "0.0", matching how setViewData fills
		// the same six views.
		StringUtils.setTextView("0", R.id.dt_tv_sharpSpeedup, this);
		StringUtils.setTextView("0", R.id.dt_tv_sharpSlow, this);
		StringUtils.setTextView("0", R.id.dt_tv_sharpChange, this);
		StringUtils.setTextView("0.0", R.id.dt_tv_driveMiles, this);
		StringUtils.setTextView("0.0", R.id.dt_tv_driveTime, this);
		StringUtils.setTextView("0.0", R.id.dt_tv_totalOil, this);
		// Clears the adapter's current list in place, so that list must be mutable; setList in
		// initView and the trip answer both supply an ArrayList.
		driveTrackAdapter.getList().clear();
		driveTrackAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置显示数据
	 * 
	 * @param data
	 */
	private void setViewData(DailyDrivingReport data) {
		// Called only from the trip-list success path, with the report kept from the first
		// request, so both halves describe the same day.
		StringUtils.setTextView(String.valueOf(data.getSharpSpeedup()),
				R.id.dt_tv_sharpSpeedup, this);
		StringUtils.setTextView(String.valueOf(data.getSharpSlow()),
				R.id.dt_tv_sharpSlow, this);
		StringUtils.setTextView(String.valueOf(data.getDriverMile()),
				R.id.dt_tv_driveMiles, this);
		StringUtils.setTextView(String.valueOf(data.getDriverTime()),
				R.id.dt_tv_driveTime, this);
		StringUtils.setTextView(String.valueOf(data.getTotalOil()),
				R.id.dt_tv_totalOil, this);
		StringUtils.setTextView(String.valueOf(data.getSharpChange()),
				R.id.dt_tv_sharpChange, this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// Tapping the title opens the same date picker as tapping the date text.
		if (viewId == R.id.text_title) {
			viewId = R.id.dt_tv_data;
		}
		if (viewId == R.id.dt_tv_data) {
			CalendarDialog calendarDialog = new CalendarDialog(
					MainDriveTrackActivity.this);
			calendarDialog.setiCalendarListener(new ICalendarListener() {
				@Override
				public void selectDate(String date) {
					// The picked date is parsed back into currentCalendar before doNet, because
					// doNet and its stale-answer checks read the day from that calendar.
					MainDriveTrackActivity.this.dt_tv_data.setText(date);
					Date d = IDateFormat.yyyy_MM_ddToDate(date);
					MainDriveTrackActivity.this.currentCalendar.setTime(d);
					doNet();
				}
			});
			calendarDialog.show();
		} else if (viewId == R.id.dt_calendar_rightBtn) {
			// The calendar is shifted first, then the label and the request both read the new day.
			yesterdayOrtomorrow(1);
			dt_tv_data.setText(IDateFormat.CalendarToyyyy_MM_dd(currentCalendar));
			doNet();
		} else if (viewId == R.id.dt_calendar_leftBtn) {
			yesterdayOrtomorrow(-1);
			dt_tv_data.setText(IDateFormat.CalendarToyyyy_MM_dd(currentCalendar));
			doNet();
		} else if (viewId == R.id.text_right) {
			loadingDialog.show();
			// The menu is hidden as the fetch starts, the same way a touch on the screen hides it.
			findViewById(R.id.dt_menu).setVisibility(View.GONE);
			String date = IDateFormat.CalendarToyyyyMMdd(currentCalendar);
			terminalHttpRequest.getSomeDayDetailsDrivingReport(carId, date,
					new Callback<ArrayList<SingleTripDetail>>() {

						@Override
						public void failure(RetrofitError error) {
							// msg[1] from the parsed error is shown in the toast.
							loadingDialog.hide();
							String[] msg = StringUtils.parseRetrofitError(error);
							Toast.makeText(getApplicationContext(), "轨迹查询失败("+msg[1]+")",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void success(ArrayList<SingleTripDetail> list,
								Response response) {
							loadingDialog.hide();
							// An empty answer list shows nothing beyond hiding the dialog. Each
							// detail with no points shows its own toast, and each detail with
							// points starts its own MapActivity, so several trips open several map
							// screens.
							for (SingleTripDetail singleTripDetail : list) {
								if (singleTripDetail.getPointList() == null
										|| singleTripDetail.getPointList().length == 0) {
									Toast.makeText(getApplicationContext(),
											"该日暂无行车轨迹", Toast.LENGTH_SHORT)
											.show();
									continue;
								}
								Intent intent = new Intent(
										MainDriveTrackActivity.this,
										MapActivity.class);
								// The title reads currentCalendar when the answer arrives, in the
								// dashed date form.
								intent.putExtra(
										"title",
										"每日足迹("
												+ IDateFormat
														.CalendarToyyyy_MM_dd(currentCalendar)
												+ ")");
								intent.putExtra("singleTripDetail",
										singleTripDetail);
								MainDriveTrackActivity.this
										.startActivity(intent);
							}
						}
					});
		}
	}

	private DatePickerDialog.OnDateSetListener setting = new DateSetListener();

	/**
	 * 空实现的日期选择监听
	 */
	private class DateSetListener implements DatePickerDialog.OnDateSetListener {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
		}
	}

	/**
	 * 
	 * 加一减一天
	 * 
	 * @param num
	 */
	private void yesterdayOrtomorrow(int num) {
		// The default Calendar is lenient, so an out-of-range day rolls into the next or previous
		// month: March 1 with num -1 sets day 0, which becomes the last day of February, and the
		// 31st of a 31-day month with num 1 sets day 32, which becomes the 1st of the next month.
		int day = currentCalendar.get(Calendar.DAY_OF_MONTH) + num;
		currentCalendar.set(Calendar.DAY_OF_MONTH, day);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		View menu = findViewById(R.id.dt_menu);
		// Any touch that reaches the activity closes the open menu and is then passed on
		// unchanged.
		if (menu.getVisibility() == View.VISIBLE) {
			menu.setVisibility(View.GONE);
		}
		return super.onTouchEvent(event);
	}
}
