/*
 * Fetches roadside-assistance contacts grouped by type, flattens them into one list and shows it;
 * tapping a row's call icon opens a confirmation dialog for that number. onCreate calls initView,
 * which sets up the back button, title and adapter, then calls doNet, which shows the loading
 * animation and sends the request. On success the groups are flattened into the adapter's list,
 * with a title flag on each group's first entry; a null result or a failure shows a tip instead.
 */
package com.ralsarex.lejia.obd.sos;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.sos.bean.assistanceTypeVO;
import com.ralsarex.lejia.obd.sos.bean.roadsideAssistanceVO;
import com.ralsarex.lejia.obd.sos.http.EmergencyPhoneHttpRequest;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmergencyPhoneActivity extends Activity {

	private PullToRefreshListView pullToRefreshListView;
	private List<assistanceTypeVO> typeList;
	private EmergencyPhoneAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.obd_activity_emergency_phone);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// Loads the animation that doNet shows and that the callbacks later hide or replace with a
		// tip.
		GifUtils.loadGif(this);

		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText(R.string.emergency_phone_title);

		adapter = new EmergencyPhoneAdapter(this);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.phone_list);
		// Pull gestures are off, so the list is filled only once, by doNet.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		pullToRefreshListView.setAdapter(adapter);

		doNet();
	}

	private void doNet() {
		GifUtils.showGif(EmergencyPhoneActivity.this);

		// Called only for its effect; the returned instance is not kept.
		RequestBuilder.getInstance();
		EmergencyPhoneHttpRequest emergencyPhoneHttpRequest = RequestBuilder.getHttpRequest(
				EmergencyPhoneHttpRequest.class);

		emergencyPhoneHttpRequest.listCrmRoadsideAssistance(new Callback<ArrayList<assistanceTypeVO>>() {
			@Override
			public void success(ArrayList<assistanceTypeVO> phoneList, Response response) {

				ArrayList<roadsideAssistanceVO> phoneListNew = new ArrayList<roadsideAssistanceVO>();
				// A null result shows the no-data tip; an empty result hides the animation and
				// leaves the list empty.
				if (phoneList != null) {
					GifUtils.hideGifAndTips(EmergencyPhoneActivity.this);

					for (int j = 0; j < phoneList.size(); j++) {
						assistanceTypeVO avo = phoneList.get(j);

						// the first entry of each type carries the section title
						if (!avo.getCrmRoadsideAssistanceVOs().isEmpty()) {
							avo.getCrmRoadsideAssistanceVOs().get(0).setShowTitle(true);
						}

						phoneListNew.addAll(avo.getCrmRoadsideAssistanceVOs());
					}

					adapter.setList(phoneListNew);
					adapter.notifyDataSetChanged();
				} else {
					GifUtils.showTips(EmergencyPhoneActivity.this, GifUtils.NO_DATA);
				}

			}

			@Override
			public void failure(RetrofitError error) {
				// The second element of the parsed array is shown in the toast.
				String[] msg = StringUtils.parseRetrofitError(error);

				L.e("failure" + error.getMessage());
				L.e("failure" + error.getUrl());
				GifUtils.showTips(EmergencyPhoneActivity.this, GifUtils.SERVER_ERROR);
				Toast.makeText(getApplicationContext(), "请求失败（" + msg[1] + "）", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Each row is one entry; a flagged entry also shows its group title above the phone row.
	 */
	class EmergencyPhoneAdapter extends ArrayListAdapter<roadsideAssistanceVO> {
		private Activity context;

		public EmergencyPhoneAdapter(Activity context) {
			super(context);
			this.context = context;
		}

		private List<roadsideAssistanceVO> list;

		@Override
		public long getItemId(int position) {
			return position;
		}

		roadsideAssistanceVO rv;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			list = getList();
			L.e("==========position======" + position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.obd_activity_emergency_phone_item, null);
				holder = new ViewHolder();
				holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.title_layout);
				// Set once when the row is inflated, so recycled rows keep it.
				holder.titleLayout.setBackgroundColor(getResources().getColor(R.color.obd_bg_gray3));
				holder.phoneLayout = (LinearLayout) convertView.findViewById(R.id.phone_layout);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.phoneName = (TextView) convertView.findViewById(R.id.phone_name);
				holder.phoneNum = (TextView) convertView.findViewById(R.id.phone_num);
				holder.lineGray = convertView.findViewById(R.id.phone_line);
				holder.callPhone = (ImageView) convertView.findViewById(R.id.call_phone);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			rv = list.get(position);
			// Both branches set the visibility, because a recycled view may still hold the
			// previous row's state.
			if (rv.isShowTitle()) {
				holder.titleLayout.setVisibility(View.VISIBLE);
				holder.title.setText(rv.getItemName());
			} else {
				holder.titleLayout.setVisibility(View.GONE);
			}
			holder.phoneName.setText(rv.getCompanyName());
			holder.phoneNum.setText(rv.getMobileDesc());
			// A new listener on each bind ties a recycled row's call icon to its current entry.
			convertView.findViewById(R.id.call_phone).setOnClickListener(new MyListener(rv, context));
			return convertView;
		}

	}

	private class MyListener implements View.OnClickListener {
		roadsideAssistanceVO rv;
		Activity context;

		public MyListener(roadsideAssistanceVO rv, Activity context) {
			this.rv = rv;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// Both dialog strings are built from the entry's mobile, one with the 呼叫： prefix and
			// one with the 30- prefix.
			ConfirmDialog confirmDialog = new ConfirmDialog(context, "呼叫：" + rv.getMobile(), "30-" + rv.getMobile());
			confirmDialog.show();

		}
	}

	class ViewHolder {
		TextView title;
		LinearLayout titleLayout;
		LinearLayout phoneLayout;
		TextView phoneName;
		TextView phoneNum;
		View lineGray;
		ImageView callPhone;
	}
}
