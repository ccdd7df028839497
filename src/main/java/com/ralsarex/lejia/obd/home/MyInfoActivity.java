/*
 * Shows the signed-in account's details as a four-row list and handles logging out. onCreate loads
 * the Configuration singleton, then builds the rows from the CarInfo singleton. Tapping row 0
 * opens the password-change screen for a result. The logout button sends a logout request, clears
 * the stored session whatever the server replies, opens LoginActivity and finishes with RESULT_OK.
 * A RESULT_OK coming back from the password screen is passed up the same way, so the caller sees
 * one outcome from either path.
 */
package com.ralsarex.lejia.obd.home;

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
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.LoginActivity;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.bean.Menu;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.Configuration;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MyInfoActivity extends Activity implements View.OnClickListener,
AdapterView.OnItemClickListener {
	private ListView listview;
	private TextView btn_logout;
	private RequestBuilder requestBuilder;
	Configuration configuration;
	CustomerCar car = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_my_info);
		// Kept in a field because the logout callbacks later clear and save the stored user fields
		// on this instance.
		configuration = Configuration.getInstance(this);
		initView();
	}

	private void initView() {
		((TextView) findViewById(R.id.text_title)).setText("账户信息");

		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		btn_left.setVisibility(View.VISIBLE);
		listview = (ListView) findViewById(R.id.car_list);
		adapter adapter = new adapter();
		ArrayList<Menu> two_list = new ArrayList<Menu>();
		CarInfo carInfo = CarInfo.getInstance();
		// Empty defaults make the rows show blank values when CarInfo.getInstance() returns null.
		String userName = "";
		String phoneNum = "";
		String terminalId = "";
		if (carInfo != null) {
			userName = carInfo.getCustomerUser().getUserName();
			phoneNum = carInfo.getCustomerUser().getMobile();
			terminalId = carInfo.getCustomerCar().getTerminalId();
		}

		// Row order matters: onItemClick and getView both treat position 0 as the password entry,
		// and rows 1 to 3 display their third constructor argument as content.
		two_list.add(new Menu(R.drawable.my_info_icon2, "修改密码"));
		two_list.add(new Menu(R.drawable.my_info_icon3, "用户姓名", userName));
		two_list.add(new Menu(R.drawable.my_info_icon4, "手机号", phoneNum));
		two_list.add(new Menu(R.drawable.my_info_icon5, "终端号", terminalId));
		adapter.setList(two_list);

		listview.setAdapter(adapter);

		listview.setOnItemClickListener(this);

		btn_logout = (TextView) findViewById(R.id.btn_logout);
		btn_logout.setOnClickListener(this);

	}

	private void logout() {
		requestBuilder = RequestBuilder.getInstance();
		UserHttpRequest userHttpRequest = RequestBuilder
				.getHttpRequest(UserHttpRequest.class);
		userHttpRequest.logout(new Callback<Response>() {

			@Override
			public void success(Response body, Response response) {
				// The local session is cleared on success and on failure alike, so the user ends
				// up signed out on this device even if the server call fails. saveMe() persists
				// the nulled fields, the shared static Cookie is emptied, and the CarInfo
				// singleton is reset.
				configuration.defaultUser = null;
				configuration.userAcc = null;
				configuration.userPwd = null;
				configuration.carId = null;
				configuration.saveMe();
				RequestBuilder.Cookie = "";
				CarInfo.resetInstance();
				// Tells the activity that launched this screen for a result that the session has
				// ended.
				setResult(RESULT_OK);
				startActivity(new Intent(MyInfoActivity.this,LoginActivity.class));
				MyInfoActivity.this.finish();
			}

			@Override
			public void failure(RetrofitError error) {
				// Same teardown as the success branch.
				configuration.defaultUser = null;
				configuration.userAcc = null;
				configuration.userPwd = null;
				configuration.carId = null;
				configuration.saveMe();
				RequestBuilder.Cookie = "";
				CarInfo.resetInstance();
				setResult(RESULT_OK);
				startActivity(new Intent(MyInfoActivity.this,LoginActivity.class));
				MyInfoActivity.this.finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The only view given this listener is btn_logout, so every click here starts a logout.
		logout();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. The only launch for a result in this class is
		// ChangePassWordActivity, so its RESULT_OK is forwarded and this screen closes as well.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}

	}

	/**
	 * Inflates a fresh row on every call. Row 0 gets a right-arrow background instead of text, and
	 * the other rows show menu content; for example, position 2 shows the phone number.
	 */
	class adapter extends ArrayListAdapter<Menu> {
		private Context context = MyInfoActivity.this;

		public adapter() {
			super(MyInfoActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.obd_item_car_safe2, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
			Menu menu = (Menu) getItem(position);
			holder.icon.setImageResource(menu.getResId());
			holder.title.setText(menu.getText());
			TextView arrow_text = (TextView) convertView
					.findViewById(R.id.arrow_text);
			if (position > 0) {
				arrow_text.setText(menu.getContent());
			} else {
				arrow_text.setBackgroundResource(R.drawable.ico_arrow_right);
			}
			return convertView;
		}

		private class ViewHolder {
			ImageView icon;
			ImageView icon_pop;
			TextView title;
			TextView content;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only the first row, the password entry, reacts to taps; the information rows are
		// display-only.
		if (position == 0) {
			Intent intent = new Intent(this, ChangePassWordActivity.class);
			startActivityForResult(intent, 0);
		}
	}

}
