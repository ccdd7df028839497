/*
 * Full HUD page that fills a set of text views from OBDInfo snapshots and keeps a clock running.
 * onCreateView binds the views and starts a timer that posts a message every 100 ms; the handler
 * answers by writing the current time. showInfo scales the raw hundredths into speed, rpm,
 * voltage, temperature and trip distance, picks warning colors from fixed thresholds, and measures
 * the trip from the startDistance baseline held in OBDfragment. showInfo must come after
 * onCreateView, because before that the views are null and the update is dropped.
 */
package com.ralsarex.lejia.obd.hud.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.hud.bean.OBDInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class AllHUDFragment extends OBDfragment implements View.OnClickListener {

	private View view;
	private TextView text_speed;
	int speed = 40;
	int circle = 1000;
	float avg_oil = 7.6f;
	float way = 23.0f;
	private TextView text_circle;
	private TextView text_date;
	private TextView text_direction;
	private TextView text_avg_temperature;
	private TextView text_voltage;
	private TextView text_way2;
	/**
	 * Runs tasks on its own background thread; onDestroy cancels it, after which it accepts no new
	 * tasks.
	 */
	Timer timer = new Timer();

	/*
	 * 格式化时间
	 */
	public static String toTime(long time) {

		// Converts seconds back to milliseconds for Date and formats them as 24-hour HH:mm:ss in
		// the default time zone. Because a new formatter is built on each call, no formatter state
		// is shared between threads.
		SimpleDateFormat sdr = new SimpleDateFormat("HH:mm:ss");
		String times = sdr.format(new Date(time * 1000L)).toString();// 时间戳转换成时间

		return times;
	}

	/**
	 * Bound to the looper of the thread that builds the fragment, so text_date is written on that
	 * thread instead of the timer's. Only message 1 does anything.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				text_date.setText(toTime(System.currentTimeMillis() / 1000));
				break;

			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.obd_fragment_all_hud, container,
				false);
		text_speed = (TextView) view.findViewById(R.id.text_speed);
		text_circle = (TextView) view.findViewById(R.id.text_circle);
		text_date = (TextView) view.findViewById(R.id.text_date);
		text_direction = (TextView) view.findViewById(R.id.text_direction);
		text_avg_temperature = (TextView) view
				.findViewById(R.id.text_avg_temperature);
		text_voltage = (TextView) view.findViewById(R.id.text_voltage);
		text_way2 = (TextView) view.findViewById(R.id.text_way2);

		// The first tick comes after 100 ms and the ticks repeat every 100 ms, so the seconds
		// display changes within a tenth of a second.
		timer.schedule(new MyTimerTask(), 100, 100);

		return view;
	}

	/**
	 * The null check lets a heading arrive before onCreateView. Such an early value is dropped
	 * rather than kept for later.
	 */
	public void setText_direction(String deg) {
		if (text_direction != null) {
			text_direction.setText(deg);
		}
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			speed += 2;
			circle += 13;
			avg_oil += 0.3f;
			way += 0.8f;
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}
	@Override
	public void showInfo(OBDInfo info) {
		// Any exception, such as a view still null, is swallowed, and the remaining steps of that
		// update are skipped.
		try {
			if (info != null) {
				DecimalFormat df = new DecimalFormat("#0.00");
				DecimalFormat df2 = new DecimalFormat("#0.0");
				// Raw hundredths with integer division: 6050 gives 60. Three color bands follow:
				// at most 60, 61 to 120, and above 120.
				int speed = (int) (info.getTravelSpeed() / 100L);
				text_speed.setText(String.valueOf(speed));
				if (speed <= 60) {
					text_speed.setTextColor(Color.parseColor("#48FF00"));
				} else if (speed > 60 && speed <= 120) {
					text_speed.setTextColor(Color.parseColor("#ffedf516"));
				} else {
					text_speed.setTextColor(Color.parseColor("#fffc3434"));
				}
				// Integer division drops the fractional part: 312345 shows as 3123.
				text_circle.setText(String.valueOf(info.getRotateSpeed() / 100L));
				// The low-voltage branch reuses the color of the top speed band, so 1040 shows
				// 10.40 in that color.
				text_voltage.setText(df.format(info.getVoltage() / 100.0));
				if ((info.getVoltage() / 100.0) < 10.5) {
					text_voltage.setTextColor(Color.parseColor("#fffc3434"));
				} else {
					text_voltage.setTextColor(Color.parseColor("#48FF00"));
				}
				// The first positive reading becomes the baseline kept in startDistance, which stays -1
				// until then.
				if (startDistance == -1 && info.getAadDistance() > 0) {
					startDistance = info.getAadDistance();
				}

				// This local way shadows the field of the same name. With a baseline of 5000 and a
				// reading of 5250 it is 250, which shows as 2.50.
				float way = info.getAadDistance() - startDistance;

				// A non-positive reading leaves the previous text and color in place. Integer
				// division means only raw values of 12100 or more exceed 120.
				if (info.getTemperature() > 0) {
					text_avg_temperature.setText(df2.format(info
							.getTemperature() / 100.0));
					if ((info.getTemperature() / 100L) > 120) {
						text_avg_temperature.setTextColor(Color
								.parseColor("#fffc3434"));
					} else {
						text_avg_temperature.setTextColor(Color
								.parseColor("#48FF00"));
					}
				}
				text_way2.setText(df.format(way / 100.0f));

			}

		} catch (Exception e) {
		}

	}
}
