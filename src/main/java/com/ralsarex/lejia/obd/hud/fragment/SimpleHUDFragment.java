/*
 * Minimal HUD page that shows only speed and rpm from each OBDInfo snapshot. onCreateView binds
 * the two text views and starts a 100 ms timer whose messages the handler accepts but ignores.
 * showInfo integer-divides the raw hundredths and colors the speed in three bands. showInfo relies
 * on onCreateView having run, because it uses the views with no null check.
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

import java.util.Timer;
import java.util.TimerTask;

public class SimpleHUDFragment extends OBDfragment implements View.OnClickListener {

	private TextView text_speed;
	int speed = 40;
	int circle = 1000;
	private TextView text_circle;
	Timer timer = new Timer();

	/**
	 * Handles message 1 with an empty case, so timer ticks change nothing on screen.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				break;

			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.obd_fragment_simple_hud,
				container, false);
		text_speed = (TextView) view.findViewById(R.id.text_speed);
		text_circle = (TextView) view.findViewById(R.id.text_circle);

		// Repeats every 100 ms after an initial 100 ms delay, until onDestroy cancels the timer.
		timer.schedule(new MyTimerTask(), 100, 100);

		return view;
	}

	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			speed += 2;
			circle += 13;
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
		// Raw 13020 gives 130, which is above 120 and takes the third color. 61 to 120 gets the
		// second color, and 60 or less the first.
		int speed = (int) (info.getTravelSpeed() / 100L);
		text_speed.setText(String.valueOf(info.getTravelSpeed() / 100L));
		if (speed <= 60) {
			text_speed.setTextColor(Color.parseColor("#48FF00"));
		} else if (speed > 60 && speed <= 120) {
			text_speed.setTextColor(Color.parseColor("#ffedf516"));
		} else {
			text_speed.setTextColor(Color.parseColor("#fffc3434"));
		}
		// Integer division drops hundredths, so 250099 shows as 2500.
		text_circle.setText(String.valueOf(info.getRotateSpeed() / 100L));

	}
}
