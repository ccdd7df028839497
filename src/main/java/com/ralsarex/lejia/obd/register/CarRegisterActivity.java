/*
 * Screen to add or edit a car. The ChooseStep extra carries the chosen brand, series, year and
 * volume plus an InsertCar. State 1 means edit: plate and mileage are filled in and the button is
 * relabelled. Tapping year, volume or series opens the matching chooser with the current
 * ChooseStep, and a RESULT_OK from it closes this screen. Saving checks plate and mileage, writes
 * them into InsertCar, and calls updateCarInfo in edit mode or carRegister otherwise. A success
 * callback finishes with RESULT_OK.
 */
package com.ralsarex.lejia.obd.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.register.bean.ChooseStep;
import com.ralsarex.lejia.obd.register.bean.InsertCar;
import com.ralsarex.lejia.obd.register.bean.Return;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ConfirmDialog;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车辆添加、编辑
 */
public class CarRegisterActivity extends Activity implements View.OnClickListener {
	private LoadingDialogView loadingDialog;
	private ChooseStep chooseStep;
	private EditText CarNo, currentMile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_carregister);
		chooseStep = (ChooseStep) getIntent().getSerializableExtra(
				"ChooseStep"); // 选择的车辆信息
		initView();
	}

	private void initView() {
		loadingDialog = new LoadingDialogView(this, "正在保存中..");
		TextView tv = (TextView) findViewById(R.id.text_title);
		tv.setText("爱车信息");
		CarNo = (EditText) findViewById(R.id.odb_carNo);
		currentMile = (EditText) findViewById(R.id.odb_currentMile);

		// Numeric keyboard only; the save check still only tests that mileage is non-empty.
		currentMile.setInputType(InputType.TYPE_CLASS_NUMBER);

		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		IBitmap.showImage(this, icon, chooseStep.getIconPath(),
				R.drawable.obd_default_news);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(chooseStep.getBrandName() + " - "
				+ chooseStep.getSeriesName());

		StringUtils.setTextView(chooseStep.getTypeYear(), R.id.obd_typeYear,
				this);
		StringUtils.setTextView(chooseStep.getCarTypeName(),
				R.id.obd_seriesName, this);

		StringUtils.setTextView(chooseStep.getInsertCar().getSweptVolume(),
				R.id.obd_sweptVolume, this);

		findViewById(R.id.obd_regist_car_btn).setOnClickListener(this);
		findViewById(R.id.obd_typeYear).setOnClickListener(this);
		findViewById(R.id.obd_sweptVolume).setOnClickListener(this);
		findViewById(R.id.obd_seriesName).setOnClickListener(this);

		if (chooseStep.getState() == 1) {
			CarNo.setText(chooseStep.getInsertCar().getCarNo());
			// Stored mileage text is parsed as a double and rounded for display, e.g. "12345.6"
			// becomes 12346. The text must be numeric.
			currentMile.setText(Math.round(Double
					.parseDouble(chooseStep.getInsertCar().getCurrentMile()))
					+ "");

			// Relabels the button so edit mode is visible; the branch in doNet uses the same state
			// value.
			StringUtils.setTextView("修改车辆信息", R.id.obd_regist_car_btn, this);

		}

	}

	private void doNet() {
		loadingDialog.show();
		RequestBuilder.getInstance();
		HuijiaRequest request = RequestBuilder
				.getHttpRequest(HuijiaRequest.class);
		// The InsertCar inside chooseStep is changed in place, so the typed plate and mileage stay
		// with chooseStep.
		InsertCar insertCar = chooseStep.getInsertCar();
		insertCar.setCarNo(CarNo.getText().toString());
		insertCar.setCurrentMile(currentMile.getText().toString());
		Callback<Return> callBack = new netCallback();
		// State 1 updates the existing record by carId; any other state registers a new car.
		if (chooseStep.getState() == 1) {
			request.updateCarInfo(chooseStep.getCarId(), insertCar, callBack);
		} else {
			request.carRegister(insertCar, callBack);
		}
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		int id = view.getId();
		// Attached on every click but only used by the three chooser branches.
		intent.putExtra("ChooseStep", chooseStep);
		if (id == R.id.btn_left) {
			showConfirm();
		} else if (id == R.id.obd_regist_car_btn) {
			// The plate must be non-empty and pass checkCarNo; mileage only has to be non-empty.
			if (StringUtils.checkIsNull(CarNo.getText().toString())
					|| !StringUtils.checkCarNo(CarNo.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入正确的车牌号", Toast.LENGTH_SHORT)
						.show();
			} else if (StringUtils.checkIsNull(currentMile.getText().toString())) {
				Toast.makeText(getApplicationContext(), "请输入当前里程数", Toast.LENGTH_SHORT).show();
			} else {
				doNet();
			}
		} else if (id == R.id.obd_typeYear) {
			intent.setClass(this, ChooseCarSeries3.class);
			startActivityForResult(intent, 0);
		} else if (id == R.id.obd_sweptVolume) {
			intent.setClass(this, ChooseCarSeries2.class);
			startActivityForResult(intent, 0);
		} else if (id == R.id.obd_seriesName) {
			intent.setClass(this, ChooseCarSeries4.class);
			startActivityForResult(intent, 0);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Non-OK results are ignored and this screen stays; on OK it closes along with the
		// chooser.
		if (resultCode == RESULT_OK) {
			finish();
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showConfirm();
			return false;
		}
		// Back is consumed above, so only other keys reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	public void showConfirm() {
		ConfirmDialog dialog = new ConfirmDialog(this, "是否放弃保存爱车信息？", "1");
		dialog.show();
	}

	class netCallback implements Callback<Return> {

		@Override
		public void success(Return ret, Response response) {
			// success does not look at retCode. Whatever the server returns is shown as retMsg,
			// and the screen then finishes with RESULT_OK.
			Toast.makeText(getApplicationContext(), ret.getRetMsg(), Toast.LENGTH_SHORT).show();
			L.e("success " + response.getUrl() + " Return " + ret.getRetCode());
			loadingDialog.hide();
			setResult(Activity.RESULT_OK); // 将状态设置为OK
			finish();
		}

		@Override
		public void failure(RetrofitError retrofitError) {
			// The screen stays open with its input, so saving can be tried again.
			Toast.makeText(getApplicationContext(), "新增失败（服务器异常）", Toast.LENGTH_SHORT).show();
			loadingDialog.hide();
		}

	}
}
