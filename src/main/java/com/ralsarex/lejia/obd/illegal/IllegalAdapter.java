/*
 * Binds violation records to rows of the violation list. It reads the records from the list kept
 * by ArrayListAdapter, which IllegalActivity fills through setList. Each row view is inflated
 * once, and its text views are cached in a ViewHolder stored as the view's tag, so recycled views
 * skip the lookups.
 */
package com.ralsarex.lejia.obd.illegal;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.illegal.bean.IllegalBean;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import java.util.List;

/**
 * 设置adapter
 *
 */
public class IllegalAdapter extends ArrayListAdapter<IllegalBean> {
	private List<IllegalBean> list;
	private Activity context;

	public IllegalAdapter(Activity activity) {
		super(activity);
		this.context = activity;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the row's position in the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup v) {
		// Read again on every call, so rows follow the latest list passed to setList.
		list = getList();
		ViewHolder holder = null;
		// A null convertView means there is no recycled row to reuse, so a new one is inflated and
		// its views are cached; otherwise the cached holder is taken back from the tag.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.obd_illegal_item, null);
			holder = new ViewHolder();
			// 违章详细说明
			holder.details = (TextView) convertView.findViewById(R.id.details);
			// 车牌号
			holder.carNo = (TextView) convertView.findViewById(R.id.carNo);
			// 罚款
			holder.money = (TextView) convertView.findViewById(R.id.money);
			// 扣分
			holder.score = (TextView) convertView.findViewById(R.id.score);
			// 是否处理
			holder.dealwith = (TextView) convertView.findViewById(R.id.dealwith);
			// 违章地点
			holder.address = (TextView) convertView.findViewById(R.id.address);
			// 违章时间
			holder.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (list != null) {
			// Only the value "0" reads as unhandled; any other value, null included, is shown as
			// handled.
			if ("0".equals(list.get(position).getDealwith())) {
				holder.dealwith.setText("未处理");
			} else {
				holder.dealwith.setText("已处理");
			}

			holder.details.setText(list.get(position).getDetails());
			holder.carNo.setText(list.get(position).getCarNo());
			holder.money.setText(list.get(position).getMoney());
			holder.score.setText(list.get(position).getScore());
			holder.address.setText(list.get(position).getAddress());
			holder.date.setText(list.get(position).getDate());
		}
		return convertView;
	}

	class ViewHolder {
		/**
		 * 违章详细说明
		 */
		TextView details;
		/**
		 * 车牌号
		 */
		TextView carNo;
		/**
		 * 罚款
		 */
		TextView money;
		/**
		 * 分数
		 */
		TextView score;
		/**
		 * 是否处理
		 */
		TextView dealwith;
		/**
		 * 违章地点
		 */
		TextView address;
		/**
		 * 违章时间
		 */
		TextView date;
	}

}
