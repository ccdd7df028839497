/*
 * Shows the saved car check report for the current car. getCarCheck reads report_<carId>.json from
 * the app cache directory and parses it with Gson into the carCheck field. It also switches
 * between a first-check header and a check-again header, depending on whether that file exists.
 * init then fills the score ring, rating bar, beat text and two fault lists, but only when
 * carCheck is set. Both check buttons open a CheckDialog, and onActivityResult repeats getCarCheck
 * then init so the cache file is read again. Fault rows open FaultsErrorActivity, and the data
 * button opens DataResultActivity with the report's data list.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carcheck.bean.CarFaultTypeVO;
import com.ralsarex.lejia.obd.carcheck.bean.FaultDetailVO;
import com.ralsarex.lejia.obd.carcheck.bean.Faults;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.drivetrack.bean.CarCheck;
import com.ralsarex.lejia.obd.drivetrack.bean.CarInspectionType;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.CheckDialog;
import com.ralsarex.lejia.obd.view.CircleProgress;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 体检报告页面
 * 
 */
@SuppressLint("ClickableViewAccessibility")
public class CarCheckResultActivity extends Activity {
	
	private TextView tv_check_score;
	private ListView lv_fault_category;
	private ListView right_listView;
	private List<CarFaultTypeVO> carFaultList;
	private CheckFaultListAdapter mAdapter;
	private CheckFaultListAdapter mAdapter2;
	private String carId;
	private CarCheck carCheck;
	
	private Button btn_popup;
	private LinearLayout ll_popup;
	private LinearLayout ll_consult;
	private LinearLayout ll_check;
	private LinearLayout ll_reservation;
	private Animation popupAnimation;
	private Animation putawayAnimation;
	private boolean isShowFluctuate;
	
	private WindowManager.LayoutParams fluctuateParam;
	private View v_fluctuate;
	private WindowManager windowManager;
	private float xInScreen;
	private float yInScreen;
	private float xDownInScreen;
	private float yDownInScreen;
	private float xInView;
	private float yInView;
	private Button btn_putaway;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.obd_hxz_car_check_result);
		// getCarCheck must run before init, because init reads the carCheck field it sets; a
		// missing or unparsable file leaves carCheck untouched.
		getCarCheck();
		View v = findViewById(R.id.check_again);
		v.setOnClickListener(new checkClick());
		((TextView) findViewById(R.id.text_title)).setText("体检报告");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		init();
	}

	/**
	 * 读取缓存的体检报告
	 */
	private void getCarCheck() {
		CarInfo carInfo = CarInfo.getInstance();
		String carId = carInfo.getCustomerCar().getCarId();
		// Each car has its own cache file, keyed by car id; for example, car id 12 reads
		// report_12.json.
		File file = new File(getCacheDir(), "report_" + carId + ".json");
		// With no cached file, carCheck is not cleared, so a report parsed by an earlier call
		// stays in the field.
		if (!file.exists()) {
			findViewById(R.id.top_layout_again).setVisibility(View.GONE);
			findViewById(R.id.top_layout_first).setVisibility(View.VISIBLE);
			View view = findViewById(R.id.check_frist);
			view.setOnClickListener(new checkClick());
		} else {
			findViewById(R.id.top_layout_again).setVisibility(View.VISIBLE);
			findViewById(R.id.top_layout_first).setVisibility(View.GONE);
			Gson gson = new Gson();
			// The buffer is sized to the file length and filled by one read, then decoded as a
			// String with the default charset.
			byte[] data = new byte[(int) file.length()];
			try {
				FileInputStream is = new FileInputStream(file);
				is.read(data);
				// Any I/O or Gson exception in this block is swallowed, leaving carCheck and the
				// time text as they were.
				carCheck = gson.fromJson(new String(data), CarCheck.class);
				// The report time comes from the file's last-modified time, not from the JSON.
				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(file.lastModified());
				int year = c.get(Calendar.YEAR);
				// Calendar.MONTH is zero-based, so one is added; a file written at 9:05 in March
				// shows month 3, hour 9 and minute 5, since minutes are not zero-padded.
				int month = c.get(Calendar.MONTH) + 1;
				int day = c.get(Calendar.DAY_OF_MONTH);
				int hour = c.get(Calendar.HOUR_OF_DAY);
				int min = c.get(Calendar.MINUTE);
				String reportTitle = year + "年" + month + "月" + day+ "日 " + hour + "点" + min + "分的体检报告";
				StringUtils.setTextView("你的爱车在" + reportTitle, R.id.check_result_time, CarCheckResultActivity.this);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Runs for every request and result code, rereading the cache and setting up views and
	 * listeners again.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		getCarCheck();
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void init() {
		if (carCheck != null) {
			// The grade drives both the animated ring, drawn with the two check colors, and the
			// check_score text set further down.
			initCircleProgress(new int[] { getResources().getColor(R.color.obd_check_blue), getResources().getColor(R.color.obd_check_green) }, carCheck.getGrade(), (CircleProgress) findViewById(R.id.cp1));
			StringUtils.setTextView("你的爱车击败了全国" + carCheck.getBeatNum() + "车友", R.id.beatNum, this);
			RatingBar rb = (RatingBar) findViewById(R.id.result_ratingBar);
			// The status value is used directly as the number of stars.
			rb.setRating(carCheck.getStatus());
			
			lv_fault_category = (ListView) findViewById(R.id.fault_listview);
			right_listView = (ListView) findViewById(R.id.right_listview);
			
			ll_popup = (LinearLayout) findViewById(R.id.popup_layout);
			ll_consult = (LinearLayout) findViewById(R.id.consult_layout);
			ll_check = (LinearLayout) findViewById(R.id.check_layout);
			ll_reservation = (LinearLayout) findViewById(R.id.reservation_layout);

			LinearLayout ll_data_error = (LinearLayout) findViewById(R.id.check_data_error_btn);
			LinearLayout ll_data_normal = (LinearLayout) findViewById(R.id.check_data_normal_btn);
			// Both data buttons share one listener type, and only one of them is visible: an
			// unusual count above zero shows the error button with that count, otherwise the
			// normal button.
			ll_data_error.setVisibility(View.GONE);
			ll_data_normal.setVisibility(View.VISIBLE);
			ll_data_error.setOnClickListener(new dataBtnClick());
			ll_data_normal.setOnClickListener(new dataBtnClick());
			
			TextView check_normal_count = (TextView) findViewById(R.id.check_normal_count);
			if (carCheck.getUnusualNum() > 0) {
				ll_data_error.setVisibility(View.VISIBLE);
				ll_data_normal.setVisibility(View.GONE);
				check_normal_count.setText("" + carCheck.getUnusualNum());
			} else {
				ll_data_error.setVisibility(View.GONE);
				ll_data_normal.setVisibility(View.VISIBLE);
			}
			if (carCheck != null) {
				((TextView) findViewById(R.id.check_score)).setText(carCheck.getGrade() + "");
				// setFaults needs the two list views found above, because it attaches its adapters
				// to them.
				setFaults(carCheck.getCheckDatasVO().getFaults());
			}
			
			// Only the faulty-systems list gets a click listener, so tapping a sound system does
			// nothing. The position indexes the adapter's list directly.
			lv_fault_category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					CheckFaultListAdapter mAdapter = (CheckFaultListAdapter) parent.getAdapter();
					Faults faults = mAdapter.getList().get(position);
					Intent intent = new Intent(CarCheckResultActivity.this, FaultsErrorActivity.class);
					intent.putExtra("faults", faults);
					startActivity(intent);
				}
			});
		}
	}
	
	private void setcheckNormal() {
	}
	
	/**
	 * Splits systems by whether getSysFaults is non-empty. For example, systems with 2, 0 and 1
	 * faults put the first and third in lv_fault_category and the second in right_listView. Null
	 * input leaves both lists as they were, and each call builds new adapters.
	 */
	private void setFaults(ArrayList<Faults> datas) {
		if (datas != null) {
			ArrayList<Faults> faultySystems = new ArrayList<Faults>();
			ArrayList<Faults> soundSystems = new ArrayList<Faults>();
			for (Faults data : datas) {
				if (data.getSysFaults().size() > 0) {
					faultySystems.add(data);
				}else {
					soundSystems.add(data);
				}
			}
			mAdapter2 = new CheckFaultListAdapter(this);
			mAdapter2.setList(soundSystems);
			right_listView.setAdapter(mAdapter2);
			mAdapter = new CheckFaultListAdapter(this);
			mAdapter.setList(faultySystems);
			lv_fault_category.setAdapter(mAdapter);
		}
	}

	/**
	 * Uses the customer car's id, or a fixed id when there is no customer car, to send a Retrofit
	 * check request. Both callbacks only log; the returned CarCheck is neither stored nor shown.
	 */
	private void doNet() {
		CarInfo carInfo = CarInfo.getInstance();
		String carId = "4";
		if (carInfo.getCustomerCar() != null) {
			carId = carInfo.getCustomerCar().getCarId();
		}
		TerminalHttpRequest request = RequestBuilder.getInstance().getHttpRequest(TerminalHttpRequest.class);
		request.check(carId, "", new Callback<CarCheck>() {
			@Override
			public void success(CarCheck t, Response response) {
				L.e("success " + response.getUrl());
			}

			@Override
			public void failure(RetrofitError error) {
				L.e("error " + error.getMessage());
			}
		});
	}

	/**
	 * Maps each CarInspectionType to a FaultDetailVO that carries only its item name; null input
	 * yields an empty list rather than null.
	 */
	private List<FaultDetailVO> setFaultDetails(ArrayList<CarInspectionType> carInspectionType) {
		List<FaultDetailVO> list = new ArrayList<FaultDetailVO>();
		if ( carInspectionType != null) {
			for (CarInspectionType vo : carInspectionType) {
				FaultDetailVO faultDetailVO = new FaultDetailVO();
				faultDetailVO.setFaultName(vo.getItemName());
				list.add(faultDetailVO);
			}
		} else {
			return list;
		}
		return list;
	}
	
	/**
	 * 获取状态栏高度
	 */
	@SuppressWarnings("unchecked")
	private final int getStatusBarHeight() {
		// Gets the dimen id by reflection on the internal R$dimen class; if the class or field
		// cannot be reached, the stack trace is printed and 0 is returned.
		int statusHeight = 0;
		try {
			Class clazz = Class.forName("com.android.internal.R$dimen");
			Object object = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			int statusBarHeightId = (Integer) field.get(object);
			statusHeight = getResources()
					.getDimensionPixelSize(statusBarHeightId);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return statusHeight;
	}

	private void initCircleProgress(int[] colors, int value, CircleProgress cp) {
		// Colors and value are set before startCartoom, so the animation starts with this score.
		cp.setColors(colors);
		cp.setValue(value);
		cp.startCartoom(1, 1);
	}
	
	/**
	 * Shared by the first-check and check-again buttons; each click creates and shows a new
	 * CheckDialog.
	 */
	class checkClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			CheckDialog checkDialog = new CheckDialog(CarCheckResultActivity.this);
			checkDialog.show();
		}
	}
	
	class dataBtnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(CarCheckResultActivity.this, DataResultActivity.class);
			// carCheck is non-null here, because this listener is attached only inside init's
			// non-null branch; DataResultActivity reads the list back with getSerializableExtra
			// under the same "datas" key.
			intent.putExtra("datas", carCheck.getCheckDatasVO().getDatas());
			startActivity(intent);
		}
		
	}
}
