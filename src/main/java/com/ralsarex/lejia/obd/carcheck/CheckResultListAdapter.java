/*
 * Binds CarFaultTypeVO rows as a title followed by one inflated detail view per FaultDetailVO
 * name, placed inside fault_item_layout. A type with details shows the red point and the detail
 * container, and one without details hides both.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.carcheck.bean.CarFaultTypeVO;
import com.ralsarex.lejia.obd.carcheck.bean.FaultDetailVO;
import com.ralsarex.lejia.obd.util.ViewHolder;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import java.util.List;

/**
 * 故障适配器
 * 
 */
public class CheckResultListAdapter extends ArrayListAdapter<CarFaultTypeVO> {
	private Activity context;

	public CheckResultListAdapter(Activity context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.obd_hxz_car_check_fault_list_item, parent, false);
		}
		// getItem returns Object, so the cast relies on the list holding only CarFaultTypeVO
		// items.
		CarFaultTypeVO carFaultTypeVO = (CarFaultTypeVO) getItem(position);
		List<FaultDetailVO> list = carFaultTypeVO.getList();
		
		LinearLayout ll_item = ViewHolder.get(convertView,
				R.id.fault_item_layout);
		TextView tv_title = ViewHolder.get(convertView, R.id.fault_title);
		ImageView iv_red_point = ViewHolder.get(convertView, R.id.red_point);
		ImageView right_point = ViewHolder.get(convertView, R.id.right_point);
		tv_title.setText(carFaultTypeVO.getFaultTypeName());

		// Children are cleared first because the row may be recycled, otherwise details from
		// earlier items would pile up.
		ll_item.removeAllViews();
		// A null or empty detail list takes the else branch; a list of two names adds two detail
		// views.
		if (list != null && list.size() > 0) {
			int length = list.size();

			iv_red_point.setVisibility(View.VISIBLE);
			ll_item.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				// Inflating with a null parent means the detail root's layout parameters are not
				// applied when it is added.
				View view = LayoutInflater.from(context).inflate(
						R.layout.obd_hxz_car_check_fault_item_detail, null);
				TextView tv_detail = (TextView) view
						.findViewById(R.id.fault_item_detail);
				tv_detail.setText(list.get(i).getFaultName());
				ll_item.addView(view);
			}
			
			// right_point is hidden whenever the type has details.
			right_point.setVisibility(View.GONE);
		} else {
			iv_red_point.setVisibility(View.GONE);
			ll_item.setVisibility(View.GONE);
		}
		return convertView;
	}
}
