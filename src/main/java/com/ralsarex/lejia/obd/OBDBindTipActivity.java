/*
 * Screen that LoadingActivity and LoginActivity open when a user is logged in but no car id is
 * saved. Its settings button opens MyInfoActivity and its bind button opens CarMsgActivity, both
 * through startActivityForResult.
 */
package com.ralsarex.lejia.obd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.ralsarex.lejia.obd.home.CarMsgActivity;
import com.ralsarex.lejia.obd.home.MyInfoActivity;

/**
 * 绑定obd提醒界面
 */
public class OBDBindTipActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.obd_activity_bing_car_tip);
		super.onCreate(savedInstanceState);
		ImageButton settingAccount2 = (ImageButton) findViewById(R.id.btn_setting_account2);
		settingAccount2.setOnClickListener(this);
		LinearLayout bindCar = (LinearLayout) findViewById(R.id.bound_car_btn);
		bindCar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// btn_setting_account shares a case with btn_setting_account2; only the second gets a
		// listener in onCreate.
		switch (v.getId()) {
		case R.id.btn_setting_account:
		case R.id.btn_setting_account2:
			intent = new Intent(this, MyInfoActivity.class);
			// Both targets are started with request code 0.
			startActivityForResult(intent, 0);
			break;
		case R.id.bound_car_btn:
			intent = new Intent(this, CarMsgActivity.class);
			startActivityForResult(intent, 0);
			break;
		}

	}

}
