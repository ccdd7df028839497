/*
 * Lists the user's cars, lets one be made the default, and opens a screen for adding a car. doNet
 * runs on every onResume and fetches the cars by the user's mobile number; the first fetch shows a
 * GIF placeholder and later ones show a loading dialog. setDefultCar uses the customerCarRequest
 * created in doNet. On success it updates CarInfo, sets the push alias to the car id and reloads
 * the list. Back press sends a broadcast before finishing, and a RESULT_OK from the add-car screen
 * closes this screen with the same result.
 */
package com.ralsarex.lejia.obd.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.register.CarBrandActivity;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import java.util.ArrayList;
import java.util.Set;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车辆信息列表页
 */
public class CarMsgActivity  extends Activity{

	private ListView listview;
	private CarMsgAdapter carMsgAdapter;
	private ArrayList<CustomerCar> mlist = null;
	private LoadingDialogView loadingDialogView;
	private RequestBuilder requestBuilder; 
	private CustomerCarRequest customerCarRequest;
	/**
	 * True until the first doNet call, which decides between the GIF placeholder and the loading
	 * dialog.
	 */
	private boolean isFirst = true;
	/**
	 * Action of the broadcast sent when the user leaves with the back key.
	 */
	private final static String CarACTION = "com.cm.changcar";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_car_msg);
		mlist = new ArrayList<CustomerCar>();
		initView();  
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching on every resume reloads the list after the user returns from other screens.
		doNet();
	}

	private void initView() {
		loadingDialogView = new LoadingDialogView(this, "正在修改中..");
		// 头部
		((TextView) this.findViewById(R.id.text_title)).setText("爱车信息");
		ImageButton btn_left = (ImageButton) this.findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		btn_left.setVisibility(View.VISIBLE);
		TextView btn_right = (TextView) this.findViewById(R.id.text_right);
		btn_right.setBackgroundResource(R.drawable.obd_shape_pop);
		btn_right.setTextColor(getResources().getColor(R.color.obd_red_text));
		btn_right.setText("新增车辆");
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CarMsgActivity.this,
						CarBrandActivity.class);
				startActivityForResult(intent, 0);

			}
		});
		// 中间
		listview = (ListView) this.findViewById(R.id.car_list);
		carMsgAdapter = new CarMsgAdapter(this);
		listview.setAdapter(carMsgAdapter);
		// Prepares the placeholder that the first doNet call shows.
		GifUtils.loadGif(this);
	}
	public void doNet() {
		if (isFirst) {
			isFirst = false;
			GifUtils.showGif(this);
		}else {
			loadingDialogView.show("正在查询中...");
		}
		requestBuilder = RequestBuilder.getInstance();
		customerCarRequest = RequestBuilder
				.getHttpRequest(CustomerCarRequest.class);
		// Needs a customer user in CarInfo, since the request is keyed by its mobile number.
		customerCarRequest.cars(CarInfo.getInstance().getCustomerUser().getMobile(), new Callback<ArrayList<CustomerCar>>() {
			@Override
			public void success(ArrayList<CustomerCar> list, Response arg1) {
				mlist.clear();
				loadingDialogView.hide();
				// A null or empty list shows the no-data tip and returns before the adapter is
				// updated.
				if (list == null || list.size() == 0) {
					GifUtils.showTips(CarMsgActivity.this, GifUtils.NO_DATA);
					return;
				}
				GifUtils.hideGifAndTips(CarMsgActivity.this);
				mlist.addAll(list);
				carMsgAdapter.setList(mlist);
				carMsgAdapter.notifyDataSetChanged();
			}

			@Override
			public void failure(RetrofitError arg0) {
				loadingDialogView.hide();
				GifUtils.showTips(CarMsgActivity.this, GifUtils.SERVER_ERROR);
			}

		});
		
	}
	
	public void setDefultCar(final CustomerCar car) {
		//若修改的车辆是当前默认车辆，则不修改
		if(!"y".equals(car.getDefaultCar())) {
			//修改默认车辆
			loadingDialogView.show("正在修改中...");
			// Relies on customerCarRequest having been set by doNet, which onResume calls before
			// the list can be used.
			customerCarRequest.updateDefaultCar(CarInfo.getInstance().getCustomerUser().getMobile(),car.getCarId(),new Callback<Response>() {
				@Override
				public void success(Response result, Response response) {
					loadingDialogView.hide();
					// CarInfo changes only after the server accepts the change, so a failure
					// leaves the local current car as it was.
					CarInfo.getInstance().setCustomerCar(car);
					JPushInterface.setAlias(CarMsgActivity.this, car.getCarId(),
							new TagAliasCallback() {
								@Override
								public void gotResult(int responseCode, String alias,
										Set<String> tags) {
									System.out
											.println("---gotResult---arg0-" + responseCode);
									System.out
											.println("---gotResult---arg1--" + alias);
								}
							});
					// Reloads so the list shows the new default flag.
					CarMsgActivity.this.doNet();
				}
				@Override
				public void failure(RetrofitError arg0) {
					loadingDialogView.hide();
					Toast.makeText(CarMsgActivity.this,"更改车辆失败,请重新修改！",Toast.LENGTH_SHORT).show();
				}
			});
		}else {
			loadingDialogView.hide();
			Toast.makeText(this,"当前已是默认车辆！",Toast.LENGTH_SHORT).show();
			}
		
	}
		

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the key-down of the back key, so the broadcast and finish happen once per
		// press.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
				Intent intent=new Intent(CarACTION);
				sendBroadcast(intent);
				finish();
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK from the add-car screen is passed on to this screen's caller before
		// closing; other results leave this screen open.
		if(resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
}
