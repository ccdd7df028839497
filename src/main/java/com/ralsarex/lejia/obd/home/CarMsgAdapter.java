/*
 * Binds each of the user's cars to a list row and wires the row's actions: set as default, change
 * mileage, open car binding, and edit the car. The adapter must run inside a CarMsgActivity,
 * because the default and refresh actions cast its context to that type. Mileage edits go from
 * SetMileageDialog back into setMileage, which sends the update and then asks the activity to
 * reload the list.
 */
package com.ralsarex.lejia.obd.home;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.register.CarBindingActivity;
import com.ralsarex.lejia.obd.register.CarRegisterActivity;
import com.ralsarex.lejia.obd.register.HuijiaRequest;
import com.ralsarex.lejia.obd.register.bean.ChooseStep;
import com.ralsarex.lejia.obd.register.bean.InsertCar;
import com.ralsarex.lejia.obd.register.bean.Return;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 爱车列表：设为默认、修改里程、绑定黑匣子；点击整行编辑车辆信息
 */
public class CarMsgAdapter extends ArrayListAdapter<CustomerCar> {

	public CarMsgAdapter(Activity context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.obd_item_car_msg, parent, false);
		}
		// Listeners are set again on every bind, because a recycled row would otherwise still act
		// on the car it showed before.
		final CustomerCar car = mList.get(position);
		StringUtils.setTextView(car.getCarNo(), R.id.car_msg_carNo, convertView);
		StringUtils.setTextView(car.getBrandName() + " - " + car.getSeriesName(), R.id.car_msg_cartype, convertView);
		StringUtils.setTextView(car.getTerminalId(), R.id.car_msg_TerminalId, convertView);
		StringUtils.setTextView("里程 " + car.getCurrentMile() + "km", R.id.car_msg_setMileage, convertView);
		// The default marker shows only when defaultCar is exactly "y"; any other value, null
		// included, hides it.
		convertView.findViewById(R.id.car_msg_default_flag).setVisibility(
				"y".equals(car.getDefaultCar()) ? View.VISIBLE : View.GONE);

		convertView.findViewById(R.id.car_msg_setDefult).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CarMsgActivity) mContext).setDefultCar(car);
			}
		});
		convertView.findViewById(R.id.car_msg_setMileage).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new SetMileageDialog(mContext, CarMsgAdapter.this, car).show();
			}
		});
		// 绑定黑匣子
		convertView.findViewById(R.id.car_msg_setGPS).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, CarBindingActivity.class);
				intent.putExtra("customerCar", car);
				// Started for a result with request code 0, so the outcome of binding comes back
				// to the hosting activity's onActivityResult.
				mContext.startActivityForResult(intent, 0);
			}
		});
		// 编辑车辆信息
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Copies the car's id, brand, series, year, type name and picture, plus its
				// editable fields, into a ChooseStep with state 1 for the register screen.
				ChooseStep chooseStep = new ChooseStep();
				chooseStep.setState(1);
				chooseStep.setCarId(car.getCarId());
				chooseStep.setBrandName(car.getBrandName());
				chooseStep.setSeriesName(car.getSeriesName());
				chooseStep.setTypeYear(car.getTypeYear());
				chooseStep.setCarTypeName(car.getTypeName());
				chooseStep.setIconPath(car.getPicUrl());
				chooseStep.setInsertCar(toInsertCar(car));
				Intent intent = new Intent(mContext, CarRegisterActivity.class);
				intent.putExtra("ChooseStep", chooseStep);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Copies only the editable fields (series, swept volume, type, plate number and mileage) into
	 * a new InsertCar, leaving the CustomerCar untouched.
	 */
	private static InsertCar toInsertCar(CustomerCar car) {
		InsertCar insertCar = new InsertCar();
		insertCar.setCarSeries(car.getCarSeries());
		insertCar.setSweptVolume(car.getSweptVolume());
		insertCar.setCarType(car.getCartype());
		insertCar.setCarNo(car.getCarNo());
		insertCar.setCurrentMile(car.getCurrentMile());
		return insertCar;
	}

	/**
	 * 保存 SetMileageDialog 输入的当前里程，成功后刷新列表
	 */
	public void setMileage(String currentMile, String carId) {
		InsertCar insertCar = null;
		// Scans the whole list without stopping, so if two cars shared an id the last one would be
		// used.
		for (CustomerCar car : mList) {
			if (carId.equals(car.getCarId())) {
				insertCar = toInsertCar(car);
			}
		}
		// Only the mileage differs from the stored car; the other fields are resent unchanged. For
		// example, entering 15000 sends the car's current series, type, plate and swept volume
		// with currentMile "15000".
		insertCar.setCurrentMile(currentMile);
		HuijiaRequest request = RequestBuilder.getHttpRequest(HuijiaRequest.class);
		request.updateCarInfo(carId, insertCar, new Callback<Return>() {
			@Override
			public void success(Return ret, Response response) {
				// Shows the server's own message, then reloads the list through the activity so
				// the row picks up the new mileage.
				Toast.makeText(mContext, ret.getRetMsg(), Toast.LENGTH_SHORT).show();
				((CarMsgActivity) mContext).doNet();
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(mContext, "修改失败（服务器异常）", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
