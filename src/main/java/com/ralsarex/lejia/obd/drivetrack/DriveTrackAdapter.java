/*
 * Turns each SingleTrip in the adapter's list into one row of a trip list. A row shows average
 * speed, distance, driving time, cost, fuel, the start and end places, and the start and end
 * times. Each row is inflated fresh and its text views are filled through StringUtils.setTextView.
 */
package com.ralsarex.lejia.obd.drivetrack;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.drivetrack.bean.SingleTrip;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

/**
 * Description: 行程列表
 * CLASS:DriveTrackAdapter.java
 */
public class DriveTrackAdapter extends ArrayListAdapter<SingleTrip> {

	public DriveTrackAdapter(Activity context) {
		super(context);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so every call builds a new row from the layout.
		View view = LayoutInflater.from(mContext).inflate(R.layout.obd_drivetrack_list_item,null);
		// Only the first row hides its top yellow element, and every other row keeps it.
		if (position == 0) {
			view.findViewById(R.id.dt_yellow_top).setVisibility(View.GONE);
		}
		// Values pass through String.valueOf, so a null object field shows as the text "null" and
		// numbers appear in Java's default form, such as 12.5. The two times go through
		// IDateFormat instead.
		final SingleTrip drivingReport = getList().get(position);
		
		//平均速度
		StringUtils.setTextView(String.valueOf(drivingReport.getAverageSpeed()), R.id.dt_tv_item_averageSpeed, view);
		//里程
		StringUtils.setTextView(String.valueOf(drivingReport.getDriverMile()), R.id.dt_tv_item_driveMiles, view);
		//行驶时间
		StringUtils.setTextView(String.valueOf(drivingReport.getDriverTime()), R.id.dt_tv_item_driveTime, view);
		//结束点
		StringUtils.setTextView(String.valueOf(drivingReport.getEndPoint()), R.id.dt_tv_item_endAddr, view);
		//费用
		StringUtils.setTextView(String.valueOf(drivingReport.getTotalCost()), R.id.dt_tv_item_fees, view);
		//起始点
		StringUtils.setTextView(String.valueOf(drivingReport.getStartPoint()), R.id.dt_tv_item_startAddr, view);
		//起始时间
		StringUtils.setTextView(IDateFormat.yyyyMMddhhmmssTohh_mm_ss(drivingReport.getStartTime()), R.id.dt_tv_item_startTime, view);
		//结束时间
		StringUtils.setTextView(IDateFormat.yyyyMMddhhmmssTohh_mm_ss(drivingReport.getEndTime()), R.id.dt_tv_item_stopTime, view);
		//耗油量
		StringUtils.setTextView(String.valueOf(drivingReport.getTotalOil()), R.id.dt_tv_item_totalFuel, view);
		return view;
	}
}
