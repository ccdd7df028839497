/*
 * Dialog for editing a car's current mileage. The entry field is pre-filled from the car, and
 * confirming passes the typed text and the car's id to the adapter's setMileage before dismissing.
 * The layout is inflated in show() rather than in the constructor, so each showing rebuilds the
 * view from the car's current value.
 */
package com.ralsarex.lejia.obd.home;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.CustomerCar;

public class SetMileageDialog extends Dialog {
	private Context context;
	private View view;
	private CarMsgAdapter adapter;
	private CustomerCar car;

	public SetMileageDialog(Context context, CarMsgAdapter adapter,
			CustomerCar car) {
		super(context);
		this.context = context;
		this.adapter = adapter;
		this.car = car;
		// Called before any content is set; setContentView only happens later, in init() during
		// show().
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	private void init() {
		Context context = getContext();
		LayoutInflater inflater = LayoutInflater.from(context);
		// The field is pre-filled with getCurrentMile() parsed as a double and rounded to a whole
		// number; for example, "12345.6" shows 12346. A value that does not parse throws
		// NumberFormatException.
		view = inflater.inflate(R.layout.obd_dialog_setmileage_layout, null);
		((EditText) view.findViewById(R.id.set_currnetMileage)).setText(""+Math.round(Double.parseDouble(car.getCurrentMile())));
		view.findViewById(R.id.set_enter).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String currentMile = ((EditText) view
								.findViewById(R.id.set_currnetMileage))
								.getText().toString();
						// The text is passed exactly as typed, with no check that it is numeric.
						adapter.setMileage(currentMile, car.getCarId());
						dismiss();

					}

				});
		view.findViewById(R.id.set_cancel).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismiss();

					}

				});

		setContentView(view);
	}

	@Override
	public void show() {
		// Runs before every display, so the field always shows the car's value at the time of
		// showing.
		init();
		super.show();
	}

}
