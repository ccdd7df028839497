/*
 * Second step of the car registration chooser: it lists the engine displacements available for the
 * series already chosen and records the one the user taps. onCreate reads the ChooseStep passed in
 * under the "ChooseStep" extra, initView fills the shared header from it, and doNet asks the
 * server for the series' car types and lists their swept volumes. Tapping a row writes that volume
 * into the step's InsertCar and opens ChooseCarSeries3 with the step, waiting for a result. An OK
 * result from there finishes this screen with OK too, so the chain of chooser screens closes once
 * the model is picked.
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
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 排量，分类选择
 * 
 */
public class ChooseCarSeries2 extends Activity {

	/**
	 * Created in initView and shown only while the request started in doNet is pending.
	 */
	private LoadingDialogView loadingDialog;
	/**
	 * Holds the choices made so far; it is read from the launching intent and passed on, updated,
	 * to the next step.
	 */
	private ChooseStep chooseStep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_carseries_choose);
		// initView and doNet both dereference this, so the screen relies on the caller always
		// supplying the extra.
		chooseStep = (ChooseStep) getIntent().getSerializableExtra("ChooseStep");
		// Must run before doNet, which shows the loading dialog built here.
		initView();
		doNet();
	}

	private void initView() {
		loadingDialog = new LoadingDialogView(this, "");
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("选择排量");

		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		btn_left.setVisibility(View.VISIBLE);

		ImageView icon = (ImageView) findViewById(R.id.icon);
		IBitmap.showImage(this, icon, chooseStep.getIconPath(), R.drawable.obd_default_news);

		TextView title1 = (TextView) findViewById(R.id.title);
		title1.setText(chooseStep.getBrandName() + " - " + chooseStep.getSeriesName());
		TextView title2 = (TextView) findViewById(R.id.title2);
		title2.setText("请选择发动机排量");

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ChooseCarSeries4 sets RESULT_OK before finishing, so OK travels back through step 3 to
		// here and closes each chooser screen; any other result, such as Back, leaves this screen
		// open for another pick.
		if (resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void doNet() {
		loadingDialog.show();
		HuijiaRequest request = RequestBuilder.getInstance().getHttpRequest(HuijiaRequest.class);
		request.getCrmCarTypeBySeriesId(chooseStep.getInsertCar().getCarSeries(), new Callback<ArrayList<CrmCarType>>() {

			@Override
			public void success(final ArrayList<CrmCarType> arrayList, Response arg1) {
				loadingDialog.hide();
				// On a null body or a failed request no adapter is set, so the list stays empty
				// and only the dialog is hidden.
				if (arrayList != null) {
					ListView listView = (ListView) findViewById(R.id.obd_series_list);
					adapter ada = new adapter();
					ada.setList(arrayList);
					listView.setAdapter(ada);

					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							adapter ada = (adapter) parent.getAdapter();
							// The volume picked here becomes a query filter for the next step's
							// request.
							chooseStep.getInsertCar().setSweptVolume(ada.getList().get(position).getSweptVolume());
							Intent intent = new Intent(ChooseCarSeries2.this, ChooseCarSeries3.class);
							intent.putExtra("ChooseStep", chooseStep);
							// Request code 0 is never checked; onActivityResult looks only at the
							// result code.
							startActivityForResult(intent, 0);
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
			super(ChooseCarSeries2.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView, and shows only the
			// swept volume.
			View view = LayoutInflater.from(mContext).inflate(R.layout.obd_item_carchoose, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			title.setText(getList().get(position).getSweptVolume());

			return view;
		}

	}
}
