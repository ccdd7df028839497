/*
 * Dial-style HUD that shows speed as a rotating needle plus three digit images, and rpm as a
 * second needle. initView binds the images and sets the rpm needle to its resting angle. showInfo
 * then turns each OBDInfo snapshot into rotation angles and digit drawables. The views must be
 * bound first, because showInfo uses them directly.
 */
package com.ralsarex.lejia.obd.hud.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.hud.bean.OBDInfo;
import com.ralsarex.lejia.obd.util.L;

@SuppressLint("NewApi")
public class HUDDialFragment extends OBDfragment implements View.OnClickListener {

	private View menu;
	private ImageView speed_point;
	private ImageView left_point;
	private boolean isRun = true;
	private ImageView number_0;
	private ImageView number_1;
	private ImageView number_2;

	private int shisu[] = { 170 };

	/**
	 * Indexed by one decimal digit, 0 to 9, to pick that digit's drawable.
	 */
	private int numberImg[] = { R.drawable.hud_number_0,
			R.drawable.hud_number_1, R.drawable.hud_number_2,
			R.drawable.hud_number_3, R.drawable.hud_number_4,
			R.drawable.hud_number_5, R.drawable.hud_number_6,
			R.drawable.hud_number_7, R.drawable.hud_number_8,
			R.drawable.hud_number_9 };

	int i = 0;

	/**
	 * The resting angle of the rpm needle. initView applies it, and showInfo adds the rpm offset
	 * to it.
	 */
	@SuppressLint("NewApi")
	private float defaultDegree = -78f;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.obd_activity_hud_dial, container,
				false);
		initView(view);

		return view;
	}

	private void initView(View v) {

		speed_point = (ImageView) v.findViewById(R.id.hud_dial_speed_point);

		number_0 = (ImageView) v.findViewById(R.id.hud_number_0);
		number_1 = (ImageView) v.findViewById(R.id.hud_number_1);
		number_2 = (ImageView) v.findViewById(R.id.hud_number_2);

		menu = v.findViewById(R.id.menu);

		left_point = (ImageView) v.findViewById(R.id.hud_dial_left_point);

		left_point.setRotation(defaultDegree);
	}

	@Override
	public void showInfo(OBDInfo info) {
		// Integer division comes before scaling: raw 6050 gives 60, and 60 × 1.24 = 74.4 degrees.
		float degree = 1.24f * (info.getTravelSpeed() / 100);
		L.e("degree " + degree);
		speed_point.setRotation(degree);

		setNumber((int) (info.getTravelSpeed() / 100));
		// Raw 300000 gives 3000, and 3000 × 0.03625 = 108.75 degrees, which puts the needle at
		// 30.75 degrees.
		degree = 0.03625f * (info.getRotateSpeed() / 100);

		// the rpm needle is rotated relative to its resting angle
		left_point.setRotation(defaultDegree + degree);

	}

	/**
	 * Splits s into hundreds, tens and units, so 125 gives 1, 2 and 5. s must be between 0 and 999
	 * for every index to stay in range.
	 */
	private void setNumber(int s) {
		number_0.setImageResource(numberImg[s / 100]);
		number_1.setImageResource(numberImg[(s % 100) / 10]);
		number_2.setImageResource(numberImg[(s % 10)]);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
