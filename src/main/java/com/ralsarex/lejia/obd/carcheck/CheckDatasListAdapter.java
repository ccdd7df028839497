/*
 * Binds Datas items to the shared fault-list row layout; DataResultActivity uses it for both its
 * abnormal and normal lists. A status equal to the string "0" gets the warning icon and red title,
 * and any other value, null included, gets the normal icon and title color.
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
import com.ralsarex.lejia.obd.carcheck.bean.Datas;
import com.ralsarex.lejia.obd.util.ViewHolder;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

public class CheckDatasListAdapter extends ArrayListAdapter<Datas> {

	private Activity mContext;

	public CheckDatasListAdapter(Activity context) {
		super(context);
		mContext = context;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled, so the icon, divider and title color are set in both branches below,
		// and a reused row does not keep the previous item's look.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.obd_hxz_fault_lit_item, parent, false);
		}
		
		Datas t = getList().get(position);

		ImageView iv_fault_icon = ViewHolder.get(convertView, R.id.fault_icon);
		TextView tv_fault_title = ViewHolder.get(convertView, R.id.fault_title);
		ImageView iv_fault_line = ViewHolder.get(convertView, R.id.fault_line);
		//故障数量
		TextView tv_fault_count = ViewHolder.get(convertView, R.id.fault_count);
		iv_fault_line.setVisibility(View.VISIBLE);
		// The divider is hidden only on the last row; it is made visible first because a recycled
		// view may come from an earlier last row.
		if (position == getCount() - 1) {
			iv_fault_line.setVisibility(View.GONE);
		}
		tv_fault_title.setText(t.getName());
		
		// Comparing from the literal treats a null status as normal instead of throwing.
		if ("0".equals(t.getDateStatus())) {
			iv_fault_icon.setBackgroundResource(R.drawable.obd_fault_warning_icon);
			iv_fault_line.setBackgroundResource(R.drawable.obd_fault_normal_line);
			tv_fault_title.setTextColor(mContext.getResources().getColor(R.color.obd_hxz_check_error_red));
		} else {
			iv_fault_icon.setBackgroundResource(R.drawable.obd_fault_normal_icon);
			iv_fault_line.setBackgroundResource(R.drawable.obd_fault_normal_line);
			tv_fault_title.setTextColor(mContext.getResources().getColor(R.color.obd_hxz_check_fault_title));
		}
		return convertView;
	}
}
