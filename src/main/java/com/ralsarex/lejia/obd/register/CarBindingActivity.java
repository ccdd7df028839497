/*
 * Screen that binds a black-box terminal to the car passed in the "customerCar" extra. onCreate
 * reads the car and initView shows its details, filling in the terminal id and VIN if the car
 * already has them. Tapping the button checks VIN, terminal number and password, copies them into
 * terminalBinding, and doNet sends it. Return code "200" saves the car in CarInfo and its id in
 * Configuration, opens MainActivity and finishes with RESULT_OK. The scan button opens
 * CameraTestActivity, and the number is then read back from Configuration.obdNumber rather than
 * from the returned Intent.
 */
package com.ralsarex.lejia.obd.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsarex.lejia.obd.MainActivity;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.register.bean.Return;
import com.ralsarex.lejia.obd.register.bean.TerminalBinding;
import com.ralsarex.lejia.obd.register.camera.CameraTestActivity;
import com.ralsarex.lejia.obd.util.Configuration;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ConfirmDialog;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车辆绑定黑匣子
 */
public class CarBindingActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Reused for every attempt; each tap of the button overwrites its fields, so a retry sends the
	 * latest input.
	 */
	TerminalBinding terminalBinding = new TerminalBinding();

	private CustomerCar customerCar;
	private Context context;
	private LoadingDialogView loadingDialog;
	EditText odbNumber;
	private ImageView odbScan;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_car_binding);
		context = this;
		// Required: initView calls getters on this car with no null check.
		customerCar = (CustomerCar) getIntent().getSerializableExtra(
				"customerCar"); // 获取绑定的车辆信息
		initView();
	}

	private void initView() {
		// Created once here; doNet shows it and both callbacks hide it.
		loadingDialog = new LoadingDialogView(this, "正在激活，请耐心稍等\n提示：绑定过程可能会提示失败，重试即可");
		TextView tv = (TextView) findViewById(R.id.text_title);
		tv.setText("绑定黑匣子");
		odbNumber = (EditText) findViewById(R.id.odb_number);
		odbScan = (ImageView) findViewById(R.id.obd_scan);
		odbScan.setOnClickListener(this);
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(this);
		ImageView icon = (ImageView) findViewById(R.id.icon);
		IBitmap.showImage(this, icon, customerCar.getPicUrl(),
				R.drawable.obd_default_news);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText(customerCar.getBrandName() + " - "
				+ customerCar.getSeriesName());
		StringUtils.setTextView(customerCar.getTypeYear(), R.id.obd_typeYear,
				this);
		StringUtils.setTextView(customerCar.getTypeName(), R.id.obd_seriesName,
				this);
		StringUtils.setTextView(customerCar.getSweptVolume(),
				R.id.obd_sweptVolume, this);
		StringUtils.setTextView(customerCar.getCarNo(), R.id.obd_carNo, this);
		StringUtils.setTextView(customerCar.getCurrentMile(), R.id.obd_carMile,
				this);

		// Fills the editable fields only when checkIsNotNull accepts the stored value, so the user
		// can keep it or change it.
		if (StringUtils.checkIsNotNull(customerCar.getTerminalId())) {
			StringUtils.setTextView(customerCar.getTerminalId(), R.id.odb_number,
					this);
		}
		if (StringUtils.checkIsNotNull(customerCar.getVinCode())) {
			StringUtils.setTextView(customerCar.getVinCode(), R.id.odb_carVin,
					this);
		}


		findViewById(R.id.obd_regist_car_btn).setOnClickListener(this);
	}

	private void doNet() {
		loadingDialog.show();
		RequestBuilder.getInstance();
		HuijiaRequest request = RequestBuilder
				.getHttpRequest(HuijiaRequest.class);
		request.terminalBinding(terminalBinding, new Callback<Return>() {

			@Override
			public void success(Return msg, Response arg1) {
				loadingDialog.hide();
				// Only a retCode of exactly "200" counts as success. Any other code shows the
				// server's retMsg and leaves the screen open for another try.
				if (msg.getRetCode().equals("200")) {
					Toast.makeText(CarBindingActivity.this, "激活成功", Toast.LENGTH_SHORT).show();
					CarInfo carInfo = CarInfo.getInstance();
					carInfo.setCustomerCar(customerCar);
					Configuration configuration = Configuration
							.getInstance(getApplicationContext());
					configuration.carId = customerCar.getCarId();
					// saveMe persists the new carId; setting the field alone would only change the
					// in-memory Configuration.
					configuration.saveMe();
					Intent intent = new Intent(CarBindingActivity.this, MainActivity.class);
					startActivity(intent);
					// Set before finish so the caller that started this screen for a result
					// receives RESULT_OK.
					setResult(Activity.RESULT_OK); // 将状态设置为OK
					finish();
				} else {
					Toast.makeText(CarBindingActivity.this,
							"绑定失败(" + msg.getRetMsg() + ")", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void failure(RetrofitError err) {
				// The dialog is hidden and the screen stays, so the user can tap the button again.
				StringUtils.parseRetrofitError(err);
				Toast.makeText(CarBindingActivity.this, "绑定失败(请重新尝试)", Toast.LENGTH_SHORT)
						.show();
				loadingDialog.hide();
			}
		});

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.obd_regist_car_btn) {
			// carId is written before validation, so it is set even when a later check stops the
			// request.
			terminalBinding.setCarId(customerCar.getCarId());
			EditText carVin = (EditText) findViewById(R.id.odb_carVin);
			EditText odbPassword = (EditText) findViewById(R.id.odb_password);
			// Checks run in order: VIN, terminal number, password. The first empty field shows its
			// own toast and nothing is sent.
			if (carVin.getText() != null
					&& !carVin.getText().toString().equals("")) {
				if (odbNumber.getText() != null
						&& !odbNumber.getText().toString().equals("")) {
					if (odbPassword.getText() != null
							&& !odbPassword.getText().toString().equals("")) {
						terminalBinding.setVinCode(carVin.getText().toString());
						// Any length other than 17 stops here. For example, a 16- or 18-character
						// VIN shows this toast and doNet is not called.
						if (terminalBinding.getVinCode().length() != 17) {
							Toast.makeText(this, "您输入的VIN码不足17位", Toast.LENGTH_SHORT).show();
						} else {
							terminalBinding.setTerminalId(odbNumber.getText()
									.toString());
							terminalBinding.setTerminalPassword(odbPassword.getText()
									.toString());
							doNet();
						}
					} else {
						Toast.makeText(this, "请输入黑匣子密码", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请输入黑匣子编码", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "请输入车架号（VIN码）", Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.btn_left) {
			showConfirm();
		} else if (id == R.id.obd_scan) {
			Intent intent = new Intent(this, CameraTestActivity.class);
			// Request code 0; onActivityResult ignores both codes and reloads the number from
			// Configuration.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showConfirm();
			// Back is consumed: the confirm dialog is shown instead of the default finish.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void showConfirm() {
		ConfirmDialog dialog = new ConfirmDialog(this, "是否放弃绑定黑匣子？", "1");
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {	
		// Runs for any result, cancel included, so the field is overwritten with whatever
		// obdNumber Configuration holds at that moment.
		Configuration configuration = Configuration.getInstance(context);
		odbNumber.setText(configuration.obdNumber);
		super.onActivityResult(requestCode, resultCode, data);
	}
}
