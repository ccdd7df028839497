/*
 * Third step of the registration chooser: it lists model years for the chosen series and
 * displacement. It builds the same header as the previous step, plus a breadcrumb showing the
 * selected swept volume. It then requests car types filtered by series id and swept volume and
 * lists each one's type year. Picking a row stores the year on the ChooseStep itself, not on its
 * InsertCar, and opens ChooseCarSeries4 for a result. An OK result from there closes this screen
 * with OK as well.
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
 * 年款选择
 * 
 */
public class ChooseCarSeries3 extends Activity {

	private LoadingDialogView loadingDialog;
	private ChooseStep chooseStep;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_carseries_choose);
		// Arrives from ChooseCarSeries2 with its InsertCar already holding the series and the
		// swept volume.
		chooseStep = (ChooseStep) getIntent().getSerializableExtra("ChooseStep");
		initView();
		// initView has to come first, since doNet shows the loading dialog it creates.
		doNet();
	}

	private void initView() {
		loadingDialog = new LoadingDialogView(this, "");
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText("选择年款");

		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		btn_left.setVisibility(View.VISIBLE);

		ImageView icon = (ImageView) findViewById(R.id.icon);
		IBitmap.showImage(this, icon, chooseStep.getIconPath(), R.drawable.obd_default_news);

		TextView title1 = (TextView) findViewById(R.id.title);
		title1.setText(chooseStep.getBrandName() + " - " + chooseStep.getSeriesName());
		TextView title2 = (TextView) findViewById(R.id.title2);
		title2.setText("选择生产年份");

		
		// Only breadcrumb slots 1 and 2 are filled and made visible here, showing the chosen
		// volume followed by a separator.
		StringUtils.setTextView(chooseStep.getInsertCar().getSweptVolume(),  R.id.obd_choosename1, this);
		StringUtils.setTextView(">", R.id.obd_choosename2, this);
		
		findViewById(R.id.obd_choosename1).setVisibility(View.VISIBLE);
		findViewById(R.id.obd_choosename2).setVisibility(View.VISIBLE);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Same unwinding as the previous step: OK from ChooseCarSeries4 finishes this screen with
		// OK, which in turn finishes ChooseCarSeries2.
		if (resultCode == Activity.RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	private void doNet() {
		loadingDialog.show();
		HuijiaRequest request = RequestBuilder.getInstance().getHttpRequest(HuijiaRequest.class);
		// Both filters come from earlier steps, so the server returns only types of that series
		// with that displacement; each row's typeYear is what the user picks from.
		request.getCrmCarTypeBySeriesIdAndSweptVolume(chooseStep.getInsertCar().getCarSeries(), chooseStep.getInsertCar().getSweptVolume(), new Callback<ArrayList<CrmCarType>>(){

			@Override
			public void success(final ArrayList<CrmCarType> arrayList, Response arg1) {
				loadingDialog.hide();
				// A null body or a failure leaves the list without an adapter, so nothing can be
				// picked and the user can only go back.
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
							// The year is kept on ChooseStep rather than InsertCar;
							// ChooseCarSeries4 reads it back through getTypeYear for both its
							// breadcrumb and its query.
							chooseStep.setTypeYear(ada.getList().get(position).getTypeYear());
							Intent intent = new Intent(ChooseCarSeries3.this, ChooseCarSeries4.class);
							intent.putExtra("ChooseStep", chooseStep);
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
			super(ChooseCarSeries3.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.obd_item_carchoose, null);
			TextView title = (TextView) view.findViewById(R.id.title);
			// Builds a fresh row per position showing the model year of that car type.
			title.setText(getList().get(position).getTypeYear());

			return view;
		}

	}
}
