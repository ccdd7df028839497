/*
 * HUD page that renders OBDInfo snapshots into the obd_fragment_all_hud_toward layout and runs a
 * clock beside them. A 100 ms timer on a background thread sends message 1 to a handler, which
 * writes HH:mm:ss into text_date. showInfo converts raw hundredths into display text, colors
 * speed, voltage and temperature by fixed limits, and measures trip distance from the shared
 * startDistance baseline. The views exist only after onCreateView, so updates that arrive earlier
 * fail and are silently discarded.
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

public class AllHUDTowardFragment extends OBDfragment implements
		View.OnClickListener {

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
	 * Created together with the fragment and stopped in onDestroy. A cancelled Timer cannot
	 * schedule again.
	 */
	Timer timer = new Timer();

	/*
	 * 格式化时间
	 */
	public static String toTime(long time) {

		// The argument is in whole seconds, so it is multiplied by 1000 before Date, then
		// formatted in the default time zone.
		SimpleDateFormat sdr = new SimpleDateFormat("HH:mm:ss");
		String times = sdr.format(new Date(time * 1000L)).toString();// 时间戳转换成时间

		return times;
	}

	/**
	 * Bound to the looper of the constructing thread, so the timer's posts are handled there and
	 * text_date is never touched from the timer thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				// Milliseconds are cut to whole seconds here, and toTime scales them back up.
				text_date.setText(toTime(System.currentTimeMillis() / 1000));
				break;

			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.obd_fragment_all_hud_toward,
				container, false);
		text_speed = (TextView) view.findViewById(R.id.text_speed);
		text_circle = (TextView) view.findViewById(R.id.text_circle);
		text_date = (TextView) view.findViewById(R.id.text_date);
		text_direction = (TextView) view.findViewById(R.id.text_direction);
		text_avg_temperature = (TextView) view
				.findViewById(R.id.text_avg_temperature);
		text_voltage = (TextView) view.findViewById(R.id.text_voltage);
		text_way2 = (TextView) view.findViewById(R.id.text_way2);

		// The delay and the period are both 100 ms, so the clock refreshes ten times a second.
		timer.schedule(new MyTimerTask(), 100, 100);

		return view;
	}

	/**
	 * The heading is ignored while text_direction is still unbound, and it is not queued for
	 * later.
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
		// Exceptions, including null views before onCreateView, are caught and ignored, which ends
		// that update early.
		try {
			if (info != null) {
				DecimalFormat df = new DecimalFormat("#0.00");
				DecimalFormat df2 = new DecimalFormat("#0.0");
				// Raw 12570 becomes 125 and lands in the highest band. Values from 61 to 120 get
				// the middle color, and 60 or less the first.
				int speed = (int) (info.getTravelSpeed() / 100L);
				text_speed.setText(String.valueOf(speed));
				if (speed <= 60) {
					text_speed.setTextColor(Color.parseColor("#48FF00"));
				} else if (speed > 60 && speed <= 120) {
					text_speed.setTextColor(Color.parseColor("#ffedf516"));
				} else {
					text_speed.setTextColor(Color.parseColor("#fffc3434"));
				}
				// rpm is the raw value integer-divided by 100.
				text_circle.setText(String.valueOf(info.getRotateSpeed() / 100L));
				// Two decimals: raw 1180 becomes 11.80. Below 10.5 takes the same color as the
				// fastest speed band.
				text_voltage.setText(df.format(info.getVoltage() / 100.0));
				if ((info.getVoltage() / 100.0) < 10.5) {
					text_voltage.setTextColor(Color.parseColor("#fffc3434"));
				} else {
					text_voltage.setTextColor(Color.parseColor("#48FF00"));
				}
				// The first positive value becomes the baseline; until then startDistance stays -1.
				if (startDistance == -1 && info.getAadDistance() > 0) {
					startDistance = info.getAadDistance();
				}

				// This local shadows the field way. A reading of 8300 against a baseline of 8000
				// gives 300, displayed as 3.00.
				float way = info.getAadDistance() - startDistance;

				// Zero or negative readings are skipped, so the old temperature stays. The warning
				// color needs value/100 above 120, which means raw 12100 or more.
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
