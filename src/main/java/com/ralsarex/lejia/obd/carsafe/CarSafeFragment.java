/*
 * Shows the car guard screen: a list of alarm categories, each with a name, an icon and an
 * unread-count badge, filled from the alarm count request. onCreate lays out the view and wires up
 * the list. doNet then takes the car id from CarInfo and sends the request, with this activity as
 * the callback. success sorts the returned counts into mlistmap by a fixed display slot, copies
 * them into mlist and hands that list to SafeAdapter. Tapping a row clears its badge on screen and
 * opens CarSafeInfoActivity for that alarm type.
 */
package com.ralsarex.lejia.obd.carsafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carsafe.bean.AlermCount;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.NoScrollListView;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 爱车保镖界面
 */
public class CarSafeFragment extends Activity implements
		Callback<ArrayList<AlermCount>> {

	/**
	 * Car id sent with the count request; doNet sets it again on every call.
	 */
	private String carId;
	/**
	 * Only stored and returned by its getter and setter; nothing in this class invokes it.
	 */
	private OnCallBack onCallBack;
	private SafeAdapter adapter;
	private RequestBuilder requestBuilder;
	// 各报警项图片id
	private int[] ico_safes = { R.drawable.obd_ico_safe_11,
			R.drawable.obd_ico_safe_22, R.drawable.obd_ico_safe_33,
			R.drawable.obd_ico_safe_44, R.drawable.obd_ico_safe_55,
			R.drawable.obd_ico_safe_66 };

	/**
	 * The list the adapter displays; success rebuilds it from mlistmap, so its order follows the
	 * map keys.
	 */
	ArrayList<AlermCount> mlist = null;
	/**
	 * Maps a display slot (1 to 6) to an alarm count. TreeMap iterates keys in ascending order,
	 * which fixes the row order whatever order the server sends. Entries persist across replies,
	 * so a type missing from a later reply keeps its earlier row.
	 */
	TreeMap<Integer, AlermCount> mlistmap = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_fragment_car_safe);
		initView();
		doNet();
	}

	public OnCallBack getOnCallBack() {
		return onCallBack;
	}

	public void setOnCallBack(OnCallBack onCallBack) {
		this.onCallBack = onCallBack;
	}

	public void doNet() {
		CarInfo carInfo = CarInfo.getInstance();
		// With no bound customer car, the request falls back to the fixed id below.
		if (carInfo.getCustomerCar() != null) {
			carId = carInfo.getCustomerCar().getCarId();

		} else {
			carId = "8";
		}
		requestBuilder = RequestBuilder.getInstance();
		CarBodyGuardHttpRequest bodyGuardHttpRequest = RequestBuilder
				.getHttpRequest(CarBodyGuardHttpRequest.class);
		// Asynchronous; the reply arrives in success or failure on this activity.
		bodyGuardHttpRequest.alermCount(carId, this);
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		((TextView) findViewById(R.id.text_title)).setText("爱车保镖");

		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		NoScrollListView grid = (NoScrollListView) findViewById(R.id.list);

		adapter = new SafeAdapter(this);
		grid.setAdapter(adapter);

		mlist = new ArrayList<AlermCount>();
		mlistmap = new TreeMap<Integer, AlermCount>();
		for (Map.Entry<Integer, AlermCount> entry : mlistmap.entrySet()) {
			mlist.add(entry.getValue());
		}
		adapter.setList(mlist);
		adapter.notifyDataSetChanged();
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The fast-click check stops repeated taps from opening several detail screens.
				if (adapter.getList() != null
						&& adapter.getList().get(position) != null
						&& !StringUtils.isFastClick()) {
					AlermCount alermCount = adapter.getList().get(position);
					// Zeroes the count on the local object only, so after notifyDataSetChanged
					// this row's badge is hidden; nothing is sent to the server here.
					alermCount.setAlermCount(0);
					Intent intent = new Intent(CarSafeFragment.this, CarSafeInfoActivity.class);
					intent.putExtra("title", alermCount.getAlermName());
					// alermType is the server's type string, for example "2", which the detail
					// screen uses in its requests.
					intent.putExtra("alermType", alermCount.getAlermType());
					startActivity(intent);
					adapter.notifyDataSetChanged();
				}
			}
		});
		doNet();
	}

	@Override
	public void success(ArrayList<AlermCount> alermCounts, Response response) {
		if (alermCounts != null) {

			// Each type string maps to one slot: "2"→1, "5"→2, "4"→3, "1"→4, "10"→5, "11"→6. Other
			// types and entries with a null type are dropped, and if a reply holds two entries of
			// one type, the later one wins. Example: a reply with types "1" then "2" fills slots 4
			// and 1, so "2" is shown first.
			for (AlermCount alermCount : alermCounts) {
				if (alermCount.getAlermType() != null) {
					if (alermCount.getAlermType().equals("2")) {
						mlistmap.put(1, alermCount);// 限速

					} else if (alermCount.getAlermType().equals("5")) {
						mlistmap.put(2, alermCount);// 震动

					} else if (alermCount.getAlermType().equals("4")) {
						mlistmap.put(3, alermCount);// 断电

					} else if (alermCount.getAlermType().equals("1")) {
						mlistmap.put(4, alermCount);// 跑偏

					} else if (alermCount.getAlermType().equals("10")) {
						mlistmap.put(5, alermCount);// 停车移动

					} else if (alermCount.getAlermType().equals("11")) {
						mlistmap.put(6, alermCount);// 非法开启车门

					}
				}

			}
			// Clears and refills the same list instance the adapter already holds, so the
			// adapter's reference stays valid.
			mlist.clear();
			for (Map.Entry<Integer, AlermCount> entry : mlistmap.entrySet()) {
				mlist.add(entry.getValue());
			}
			adapter.setList(mlist);
		}
	}

	@Override
	public void failure(RetrofitError error) {

	}

	public interface OnCallBack {
		void onCallBack();
	}

	class SafeAdapter extends ArrayListAdapter<AlermCount> {

		private Context context;

		public SafeAdapter(Activity context) {
			super(context);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Rows are reused: a row is inflated and its views cached in a ViewHolder tag only
			// when no recycled view is passed in.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.obd_item_car_safe, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.icon_pop = (TextView) convertView
						.findViewById(R.id.icon_pop);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AlermCount alermCount = mList.get(position);
			holder.title.setText(alermCount.getAlermName());
			// ico_safes[0] is passed for every row, whatever its slot.
			IBitmap.showImage(convertView.getContext(), holder.icon,
					alermCount.getAlermPhoto(), ico_safes[0]);
			// A positive count shows the badge with the number, and zero or less hides it. Both
			// branches must set visibility, because a reused row may still show an old badge.
			if (alermCount.getAlermCount() > 0) {
				holder.icon_pop.setVisibility(View.VISIBLE);
				holder.icon_pop.setText(String.valueOf(alermCount
						.getAlermCount()));
			} else {
				holder.icon_pop.setVisibility(View.GONE);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			TextView icon_pop;
			TextView title;
		}
	}

}
