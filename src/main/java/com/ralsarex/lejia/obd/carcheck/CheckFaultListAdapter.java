/*
 * Binds Faults system rows to the fault-list item layout. A system with at least one entry in
 * getSysFaults gets the warning icon, red title, fault count and arrow. A system with none gets
 * normal styling with the count and arrow hidden. CarCheckResultActivity uses it for both its
 * faulty and sound lists, so the same rule styles both sides.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.carcheck.bean.Faults;
import com.ralsarex.lejia.obd.util.ViewHolder;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

public class CheckFaultListAdapter extends ArrayListAdapter<Faults> {

	private Activity mContext;

	public CheckFaultListAdapter(Activity context) {
		super(context);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.obd_hxz_fault_lit_item, parent, false);
		}
		
		Faults t = getList().get(position);

		ImageView iv_fault_icon = ViewHolder.get(convertView, R.id.fault_icon);
		TextView tv_fault_title = ViewHolder.get(convertView, R.id.fault_title);
		ImageView iv_fault_line = ViewHolder.get(convertView, R.id.fault_line);
		//故障数量
		TextView tv_fault_count = ViewHolder.get(convertView, R.id.fault_count);
		iv_fault_line.setVisibility(View.VISIBLE);
		// Only the last row hides its divider; visibility is reset first because recycled views
		// may have been hidden before.
		if (position == getCount() - 1) {
			iv_fault_line.setVisibility(View.GONE);
		}
		tv_fault_title.setText(t.getSystem());
		// getSysFaults is read without a null check, so it must return a list. A system with 3
		// faults shows "3" in the count.
		if (t.getSysFaults().size() > 0) {
			iv_fault_icon.setBackgroundResource(R.drawable.obd_fault_warning_icon);
			iv_fault_line.setBackgroundResource(R.drawable.obd_fault_normal_line);
			tv_fault_title.setTextColor(mContext.getResources().getColor(R.color.obd_hxz_check_error_red));
			tv_fault_count.setVisibility(View.VISIBLE);
			tv_fault_count.setText(t.getSysFaults().size() + "");
			// The arrow is looked up with findViewById on every bind rather than through
			// ViewHolder, and is toggled in both branches.
			convertView.findViewById(R.id.obd_check_arrows).setVisibility(View.VISIBLE);
		} else {
			// Systems without faults have the arrow and the count hidden.
			convertView.findViewById(R.id.obd_check_arrows).setVisibility(View.GONE);
			tv_fault_count.setVisibility(View.GONE);
			iv_fault_icon.setBackgroundResource(R.drawable.obd_fault_normal_icon);
			iv_fault_line.setBackgroundResource(R.drawable.obd_fault_normal_line);
			tv_fault_title.setTextColor(mContext.getResources().getColor(R.color.obd_hxz_check_fault_title));
		}
		return convertView;
	}
}
