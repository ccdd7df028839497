/*
 * Shows the current car's reservations and starts new ones. The list loads from the reservation
 * endpoint when the screen is created. The top-right button opens a bottom dialog with two type
 * options. One anonymous listener handles the button and both options, starting
 * MtaReservation2Activity with "repair" or "maintain". When that chain of screens returns result
 * code 1, the list is requested again.
 */
package com.ralsarex.lejia.obd.maintenance;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.maintenance.bean.OperationReservation;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 
 * @describe 维修预约列表
 */
public class MtaReservationListActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Kept as a field because the option branches must dismiss the dialog that the button branch
	 * created.
	 */
	private Dialog dialog;
	private ListView listView;
	private mtaResListAdapter adapter;

	private RequestBuilder requestBuilder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_mta_reservation_list_layout);

		initView();
	}

	private void initView() {
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText("预约单");

		// 右侧预约按钮
		ImageButton btn_right = (ImageButton) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setBackgroundResource(R.drawable.obd_mta_reservation_btn);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One listener serves three views told apart by id. Passing this to the dialog
				// options registers the same anonymous listener, not the activity.
				int id = v.getId();
				// 添加
				if (id == R.id.btn_right) {
					// 动态加载DIALOG
					dialog = new Dialog(MtaReservationListActivity.this, R.style.mycall);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setContentView(R.layout.obd_activity_mta_reservation1_layout);
					dialog.findViewById(R.id.mta_res1_type1).setOnClickListener(this);
					dialog.findViewById(R.id.mta_res1_type2).setOnClickListener(this);
					Window window = dialog.getWindow();
					window.setGravity(Gravity.BOTTOM);
					window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
					// Docked at the bottom, full width and content height, with its own enter and
					// exit animation.
					window.setWindowAnimations(R.style.dialoa_anim);
					dialog.show();
				} else if (id == R.id.mta_res1_type1) {
					// 传入预约类型: repair 修理, maintain 保养
					Intent intent = new Intent(MtaReservationListActivity.this, MtaReservation2Activity.class);
					// MtaReservation2Activity passes this string on to MtaReservation3Activity,
					// which puts it in the order. The adapter below labels "repair" as 维修 and
					// everything else as 保养.
					intent.putExtra(MtaReservation3Activity.RESERVATION_TYPE, "repair");
					startActivityForResult(intent, 0);
					// Dismissed after the launch so the chooser is gone when the user comes back.
					dialog.dismiss();
				} else if (id == R.id.mta_res1_type2) {
					Intent intent = new Intent(MtaReservationListActivity.this, MtaReservation2Activity.class);
					intent.putExtra(MtaReservation3Activity.RESERVATION_TYPE, "maintain");
					startActivityForResult(intent, 0);
					dialog.dismiss();
				}
			}
		});

		// Must come before doNet, which calls showGif on the loaded animation.
		GifUtils.loadGif(this);
		listView = (ListView) findViewById(R.id.mta_res_list);
		adapter = new mtaResListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// 请求数据
		doNet();
	}

	/**
	 * 获取数据
	 */
	private void doNet() {
		GifUtils.showGif(this);

		requestBuilder = RequestBuilder.getInstance();
		MaintenanceHttpRequest maintenanceHttpRequest = requestBuilder.getHttpRequest(MaintenanceHttpRequest.class);
		// Reservations are keyed by the current car's id from CarInfo.
		maintenanceHttpRequest.reservation(CarInfo.getInstance().getCustomerCar().getCarId(), new netCallback());
	}

	class netCallback implements Callback<Page<OperationReservation>> {

		@Override
		public void success(Page<OperationReservation> page, Response response) {
			// A null or empty page content shows the no-reservations tip; otherwise the content
			// replaces the adapter list.
			if (page.getContent() == null || page.getContent().size() == 0) {
				GifUtils.showTips(MtaReservationListActivity.this, "暂无预约单");
			}else{
				GifUtils.hideGifAndTips(MtaReservationListActivity.this);
				adapter.setList(page.getContent());
			}
		}

		@Override
		public void failure(RetrofitError error) {
			// Any network or server error shows the shared server-error tip in the loading area.
			GifUtils.showTips(MtaReservationListActivity.this, GifUtils.SERVER_ERROR);
		}

	}

	/**
	 * Rows have no click action; the method exists only for the listener interface.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only code 1 (successful booking) triggers a reload, which shows the loading animation
		// again. Other codes leave the current list.
		switch (resultCode) {
		case 1:
			// 代表预约成功
			doNet();
			break;
		}
	};

	/**
	 * 预约单列表的adapter
	 * 
	 */
	class mtaResListAdapter extends ArrayListAdapter<OperationReservation> {
		public mtaResListAdapter() {
			super(MtaReservationListActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, so the visibility changes below never carry
			// over from another reservation.
			View view = LayoutInflater.from(mContext).inflate(R.layout.obd_mta_res_list_item, null);
			OperationReservation reservation = getList().get(position);

			StringUtils.setTextView(String.valueOf(reservation.getCompanyName()), R.id.tv_mta_res_companyName, view);
			StringUtils.setTextView(String.valueOf(reservation.getId()), R.id.tv_mta_res_id, view);
			// The raw creation timestamp is reformatted by IDateFormat into a date-and-minute
			// display form.
			StringUtils.setTextView(String.valueOf(IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm(reservation.getCreateTime())), R.id.tv_mta_res_createTime, view);
			StringUtils.setTextView(String.valueOf(reservation.getAppointTime()), R.id.tv_mta_res_appointTime, view);
			ImageView iv = (ImageView) view.findViewById(R.id.tv_mta_res_companyUrl);
			IBitmap.showImage(view.getContext(), iv, reservation.getCompanyUrl(), R.drawable.obd_default_news);
			// 接车信息
			if ("1".equals(reservation.getIsReceive())) {
				view.findViewById(R.id.mta_res_isReceive).setVisibility(View.VISIBLE);
				StringUtils.setTextView(reservation.getReceiveTime(), R.id.tv_mta_res_receiveTime, view);
				StringUtils.setTextView(String.valueOf(reservation.getReceiveAddress()), R.id.tv_mta_res_receiveAddress, view);
			}
			L.e("reservation.getReservationType()" + reservation.getReservationType());
			// Any type other than "repair", including null, is labelled as maintenance (保养).
			if ("repair".equals(reservation.getReservationType())) {
				StringUtils.setTextView("维修", R.id.tv_mta_res_type, view);
			} else {
				StringUtils.setTextView("保养", R.id.tv_mta_res_type, view);
			}

			return view;
		}
	}
}
