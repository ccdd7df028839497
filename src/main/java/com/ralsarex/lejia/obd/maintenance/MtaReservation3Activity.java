/*
 * Final reservation step: the user picks an appointment date and submits an order to the chosen
 * shop. The date field starts at today's date. Tapping it opens a CalendarDialog, whose selectDate
 * callback writes into whichever TextView selectCalendar points at. Submitting builds an OrderPara
 * from the date, the company id and reservation type in the Intent, and car or user data from
 * CarInfo. The order is posted, and on success the screen sets result 1 and finishes so the
 * earlier screens can react.
 */
package com.ralsarex.lejia.obd.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.drivetrack.ICalendarListener;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.maintenance.bean.OrderPara;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.view.CalendarDialog;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import java.util.Calendar;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * @describe 维修预约第三步 [预约时间] 提交预约单
 */
public class MtaReservation3Activity extends Activity implements View.OnClickListener, ICalendarListener {

	private RequestBuilder requestBuilder;
	private LoadingDialogView loadingDialogView;
	/**
	 * Nothing in this class reassigns this value, so every order is sent with isReceive "0".
	 */
	private String isReceive = "0"; // 上门接车接送
	private TextView receiveTime; // 接送时间,暂未使用
	private TextView appointTime; // 预约时间
	private TextView selectCalendar; // 当前选择日期的控件
	/**
	 * These Intent extra keys are shared with the other reservation screens. COMPANY_ID ends in a
	 * space, so senders and readers must use the constant, not a typed literal.
	 */
	public static final String RESERVATION_TYPE = "reservationType";
	public static final String COMPANY_ID = "companyId ";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_mta_reservation3_layout);

		initView();
	}

	private void initView() {
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("服务预约");
		findViewById(R.id.mta_res3_submit).setOnClickListener(this);
		Calendar calendar = Calendar.getInstance();
		String calendarToyyyy_MM_dd = IDateFormat.CalendarToyyyy_MM_dd(calendar);
		// 预约时间
		appointTime = (TextView) findViewById(R.id.tv_mta_res3_appointTime);
		appointTime.setText(calendarToyyyy_MM_dd);
		appointTime.setOnClickListener(this);
		// 正在提交
		loadingDialogView = new LoadingDialogView(this, "正在提交预约单..");
	}

	private void doNet() {
		// The loading dialog opens before the request, and each callback hides it.
		loadingDialogView.show();

		CarInfo carInfo = CarInfo.getInstance();
		String carId = carInfo.getCustomerCar().getCarId();
		Intent intent = getIntent();
		requestBuilder = RequestBuilder.getInstance();
		MaintenanceHttpRequest maintenanceHttpRequest = requestBuilder.getHttpRequest(MaintenanceHttpRequest.class);

		OrderPara orderPara = new OrderPara();
		orderPara.setAppointTime(appointTime.getText().toString());
		// The car's plate is used when a car is present.
		if (carInfo.getCustomerCar() != null) {
			orderPara.setCarNo(carInfo.getCustomerCar().getCarNo());
		}
		orderPara.setCompanyId(intent.getStringExtra(COMPANY_ID));
		// With no car but a known user, the user's mobile number goes into the carNo field
		// instead.
		if (carInfo.getCustomerCar() == null && carInfo.getCustomerUser() != null) {
			orderPara.setCarNo(carInfo.getCustomerUser().getMobile());
		}
		orderPara.setIsReceive(isReceive);
		// Address and time are sent empty because this screen offers no pick-up input.
		orderPara.setReceiveAddress(""); // 收车地点
		orderPara.setReceiveTime(""); // 收车时间
		orderPara.setReservationType(intent.getStringExtra(RESERVATION_TYPE));
		maintenanceHttpRequest.order(orderPara, carId, new ResponseCallback() {

			@Override
			public void failure(RetrofitError error) {
				loadingDialogView.hide();
				Toast.makeText(MtaReservation3Activity.this, "预约单提交失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void success(Response response) {
				loadingDialogView.hide();
				Toast.makeText(MtaReservation3Activity.this, "预约单提交成功", Toast.LENGTH_SHORT).show();
				// Code 1 tells MtaReservation2Activity that booking succeeded; that screen relays
				// the code to the list screen, which reloads.
				setResult(1);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 日历
		CalendarDialog calendarDialog = new CalendarDialog(this);
		calendarDialog.setiCalendarListener(this);
		// 请求
		if (id == R.id.mta_res3_submit) {
			doNet();
		} else if (id == R.id.tv_mta_res3_receiveTime) {
			selectCalendar = receiveTime;
			calendarDialog.show();
		} else if (id == R.id.tv_mta_res3_appointTime) {
			selectCalendar = appointTime;
			calendarDialog.show();
		}
	}

	@Override
	public void selectDate(String date) {
		// Writes into the field chosen by the last click that opened the calendar.
		selectCalendar.setText(date);
	}
}
