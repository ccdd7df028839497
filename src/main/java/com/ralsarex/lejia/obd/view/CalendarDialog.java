/*
 * Shows a month calendar inside a dialog and passes a tapped day to an ICalendarListener. onCreate
 * builds the CalendarView and a list of year-month strings that covers every month of last year
 * plus this year up to the current month. The dialog starts on the last entry. The left and right
 * buttons step an index through that list, update the header text and rebuild the calendar at day
 * 1 of the chosen month, and the ends of the list stop the stepping. A tap on a day dismisses the
 * dialog and hands the date string over, but only when a listener is set.
 */
package com.ralsarex.lejia.obd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbStrUtil;
import com.ab.view.AbOnItemClickListener;
import com.ab.view.calendar.CalendarView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.drivetrack.ICalendarListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历
 */
public class CalendarDialog extends ProgressDialog {
	private CalendarView mCalendarView = null;
	/**
	 * Filled in onCreate, oldest month first. Each entry is the year, a dash and the month number
	 * formatted by AbStrUtil.strFormat2, so both halves must parse as integers when split on the
	 * dash.
	 */
	private List<String> monthList = null;// 年月列表
	/**
	 * Index into monthList of the month on screen. The button handlers keep it between 0 and
	 * monthList.size() - 1.
	 */
	private int currentMonthIndex = 0;
	private TextView monthText = null;
	private String currentMonth = null;
	private ICalendarListener iCalendarListener;

	public CalendarDialog(Context context, int theme) {
		super(context, theme);
	}

	public CalendarDialog(Context context) {
		super(context);
	}

	public ICalendarListener getiCalendarListener() {
		return iCalendarListener;
	}

	public void setiCalendarListener(ICalendarListener iCalendarListener) {
		this.iCalendarListener = iCalendarListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = this.getContext();
		View v = LayoutInflater.from(context).inflate(
				R.layout.obd_calendar, null);
		this.setContentView(v);
		LinearLayout mLinearLayout = (LinearLayout) v.findViewById(R.id.layout01);
		mCalendarView = new CalendarView(this.getContext());
		mLinearLayout.addView(mCalendarView);
		mCalendarView.setHeaderHeight(45);
		mCalendarView.setHeaderTextSize(20);
		mCalendarView.setBackgroundResource(R.drawable.obd_calendar);
		mCalendarView.setHeaderBackgroundResource(R.drawable.obd_week_bg);
		mCalendarView.setOnItemClickListener(new AbOnItemClickListener() {
			@Override
			public void onClick(int position) {
				// Without a listener a tap does nothing and the dialog stays open. With a
				// listener, the dialog is dismissed before the date is handed over.
				String date = mCalendarView.getSelectDate(position);
				if (iCalendarListener != null) {
					dismiss();
					iCalendarListener.selectDate(date);
				}
			}
		});
		// 当前日期
		Calendar calendar = Calendar.getInstance();
		// 获取年月列表
		monthList = new ArrayList<String>();
		int curYear = calendar.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so one is added to get 1 to 12.
		int curMonth = calendar.get(Calendar.MONTH) + 1;
		int preYear = curYear - 1;
		for (int i = 1; i <= 12; i++) {
			monthList.add(preYear + "-" + AbStrUtil.strFormat2(String.valueOf(i)));
		}
		// Example: in March this adds three entries after the twelve of last year, giving 15
		// entries and a starting index of 14.
		for (int i = 1; i <= curMonth; i++) {
			monthList.add(curYear + "-" + AbStrUtil.strFormat2(String.valueOf(i)));
		}
		currentMonthIndex = monthList.size() - 1;
		currentMonth = monthList.get(currentMonthIndex);
		// findViewById on the dialog only finds these views because setContentView has already run
		// above.
		monthText = (TextView) this.findViewById(R.id.monthText);
		monthText.setText(currentMonth);
		Button leftBtn = (Button) this.findViewById(R.id.leftBtn);
		Button rightBtn = (Button) this.findViewById(R.id.rightBtn);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The index is moved first and moved back when it drops below 0. Pressing left on
				// the oldest month therefore leaves the index, text and calendar unchanged.
				currentMonthIndex = currentMonthIndex - 1;
				if (currentMonthIndex >= 0) {
					currentMonth = monthList.get(currentMonthIndex);
					monthText.setText(currentMonth);
					String[] yearmonth = currentMonth.split("-");
					Calendar cal_select = Calendar.getInstance();
					cal_select.set(Calendar.YEAR, Integer.parseInt(yearmonth[0]));
					// The stored month is 1-based and Calendar.MONTH is 0-based, hence the minus
					// one. Setting the day to 1 keeps the result from rolling into the next month
					// when today's day number does not exist in the target month, such as the 31st
					// going to February.
					cal_select.set(Calendar.MONTH, Integer.parseInt(yearmonth[1]) - 1);
					cal_select.set(Calendar.DATE, 1);
					mCalendarView.rebuildCalendar(cal_select);
				} else {
					currentMonthIndex = currentMonthIndex + 1;
				}
			}
		});
		rightBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Mirrors the left button: a step past the last entry, the current month, is
				// undone.
				currentMonthIndex = currentMonthIndex + 1;
				if (currentMonthIndex < monthList.size()) {
					currentMonth = monthList.get(currentMonthIndex);
					monthText.setText(currentMonth);
					String[] yearmonth = currentMonth.split("-");
					Calendar cal_select = Calendar.getInstance();
					cal_select.set(Calendar.YEAR, Integer.parseInt(yearmonth[0]));
					cal_select.set(Calendar.MONTH, Integer.parseInt(yearmonth[1]) - 1);
					cal_select.set(Calendar.DATE, 1);
					mCalendarView.rebuildCalendar(cal_select);
				} else {
					currentMonthIndex = currentMonthIndex - 1;
				}
			}
		});
	}

}
