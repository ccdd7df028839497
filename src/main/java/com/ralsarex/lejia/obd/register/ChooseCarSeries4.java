/*
 * Last step of the chooser: it lists the concrete car models that match the chosen series,
 * displacement and model year. The header repeats brand and series, and a breadcrumb shows the
 * volume and the year. Selecting a model writes its type id into the InsertCar and its name into
 * the step. It then hands the step to CarRegisterActivity with a plain startActivity, marks this
 * screen OK and finishes it. That OK result makes ChooseCarSeries3 and ChooseCarSeries2 finish in
 * turn, so the chooser screens close once registration opens.
 */
package com.ralsarex.lejia.obd.register;

import android.app.Activity;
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

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.register.bean.ChooseStep;
import com.ralsarex.lejia.obd.register.bean.CrmCarType;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车型选择
 * 
 */
public class ChooseCarSeries4 extends Activity {

	private LoadingDialogView loadingDialog;
	private ChooseStep chooseStep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_carseries_choose);
		// Arrives with series and swept volume on its InsertCar and the model year on the step
		// itself.
		chooseStep = (ChooseStep) getIntent().getSerializableExtra("ChooseStep");
		initView();
		doNet();
	}

	private void initView() {
		loadingDialog = new LoadingDialogView(this, "");
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("选择车型");

		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		btn_left.setVisibility(View.VISIBLE);

		ImageView icon = (ImageView) findViewById(R.id.icon);
		IBitmap.showImage(this, icon, chooseStep.getIconPath(), R.drawable.obd_default_news);

		TextView title1 = (TextView) findViewById(R.id.title);
		title1.setText(chooseStep.getBrandName() + " - " + chooseStep.getSeriesName());
		TextView title2 = (TextView) findViewById(R.id.title2);
		title2.setText("选择车型");

		
		StringUtils.setTextView(chooseStep.getInsertCar().getSweptVolume(),  R.id.obd_choosename1, this);
		StringUtils.setTextView(">", R.id.obd_choosename2, this);
		// Slots 3 and 4 add the model year after the volume, so the breadcrumb reads as volume >
		// year >.
		StringUtils.setTextView(chooseStep.getTypeYear(), R.id.obd_choosename3, this);
		StringUtils.setTextView(">", R.id.obd_choosename4, this);
		
		findViewById(R.id.obd_choosename1).setVisibility(View.VISIBLE);
		findViewById(R.id.obd_choosename2).setVisibility(View.VISIBLE);
		findViewById(R.id.obd_choosename3).setVisibility(View.VISIBLE);
		findViewById(R.id.obd_choosename4).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void doNet() {
		loadingDialog.show();
		HuijiaRequest request = RequestBuilder.getInstance().getHttpRequest(HuijiaRequest.class);
		// All three filters together narrow the list to the models of one series, displacement and
		// year.
		request.getCrmCarTypeByTypeYear(chooseStep.getInsertCar().getCarSeries(), chooseStep.getInsertCar().getSweptVolume(), chooseStep.getTypeYear(), new Callback<ArrayList<CrmCarType>>(){

			@Override
			public void success(ArrayList<CrmCarType> arrayList, Response arg1) {
				loadingDialog.hide();
				// When the body is null or the call fails, no rows appear and no model can be
				// chosen.
				if(arrayList != null){
					ListView listView = (ListView)findViewById(R.id.obd_series_list);
					adapter ada = new adapter();
					ada.setList(arrayList);
					listView.setAdapter(ada);
					
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
							adapter ada = (adapter)parent.getAdapter();
							// The type id goes into InsertCar, the type that
							// HuijiaRequest.carRegister and updateCarInfo send as the request
							// body; the readable name is kept on ChooseStep for display.
							chooseStep.getInsertCar().setCarType(ada.getList().get(position).getTypeId());
							chooseStep.setCarTypeName(ada.getList().get(position).getTypeName());
							Intent intent = new Intent(ChooseCarSeries4.this, CarRegisterActivity.class);
							intent.putExtra("ChooseStep", chooseStep);
							// setResult has to come before finish so that ChooseCarSeries3
							// receives OK and then closes itself and ChooseCarSeries2.
							setResult(RESULT_OK);
							// Started without asking for a result, so registration goes on after
							// the chooser screens behind it have closed.
							startActivity(intent);
							finish();
						}
					});
				}
				
			}

			@Override
			public void failure(RetrofitError arg0) {
				loadingDialog.hide();
			}
			
		});
		
	}

	class adapter extends ArrayListAdapter<CrmCarType> {

		public adapter() {
			super(ChooseCarSeries4.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.obd_item_carchoose, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			// Each row shows the model's type name, while the click handler uses the typeId from
			// the same item.
			title.setText(getList().get(position).getTypeName());

			return view;
		}

	}
}
