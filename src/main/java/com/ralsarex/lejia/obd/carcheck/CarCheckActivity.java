/*
 * Drives the car-inspection loading screen. onCreate fills a scrolling list of fault codes from
 * the faultlist.json asset, starts traslateThread and calls doNet. doNet asks the server whether
 * the diagnostic package for the stored terminal must be updated, and finishUpdate either reports
 * failure or starts an OBOInspection. The inspection reports through DiagCallBack, whose methods
 * post messages to handler so views change on the main thread. A successful result is uploaded by
 * postCheck, and the returned report is written to a cache file before the screen closes; the
 * shared stopped flag ends the scrolling thread.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.google.gson.Gson;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carcheck.bean.CrmTerminal;
import com.ralsarex.lejia.obd.carcheck.callback.UpdateDiagnosticPackageCallBack;
import com.ralsarex.lejia.obd.dao.BaseDao;
import com.ralsarex.lejia.obd.dao.BaseDaoImp;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.drivetrack.bean.CarCheck;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.CircleProgress;
import com.ralsarex.lejia.obd.view.NumberProgressBar;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车辆体检的loading页面
 * 
 */
public class CarCheckActivity extends Activity {
	/**
	 * Set only inside initOBOInspection, so it stays null when the package update fails; onDestroy
	 * checks for that.
	 */
	private OBOInspection inspection;
	/**
	 * Number of fault rows inflated into ll_translate and rebound on every scroll tick; dataList
	 * must hold at least this many entries or the loop in onCreate throws on get.
	 */
	private int showNum = 10;
	private TextView tv_check_content, check_title;
	private Animation rotateAnima;
	private LinearLayout ll_translate;
	private String[] faultArray;
	private boolean isStart;
	private List<Map<String, String>> dataList;
	/**
	 * True for the two seconds after a first Back press; BlackHandler resets it.
	 */
	private boolean exit;
	/**
	 * Ten car frames indexed by counter, which uiHandler resets to 0 on reaching 10 so it never
	 * passes index 9.
	 */
	private int[] imageList = { R.drawable.obd_fault1, R.drawable.obd_fault2,
			R.drawable.obd_fault3, R.drawable.obd_fault4, R.drawable.obd_fault5,
			R.drawable.obd_fault6, R.drawable.obd_fault7, R.drawable.obd_fault8,
			R.drawable.obd_fault9, R.drawable.obd_fault10 };
	private ImageView iv_check_car;
	private int counter = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.obd_hxz_car_check);
		((TextView) findViewById(R.id.text_title)).setText("车辆检查");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		tv_check_content = (TextView) findViewById(R.id.check_content);
		check_title = (TextView) findViewById(R.id.check_title);
		ll_translate = (LinearLayout) findViewById(R.id.traslate_layout);
		iv_check_car = (ImageView) findViewById(R.id.check_image);
		faultArray = getResources().getStringArray(R.array.obd_fault_category);
		ImageView cp = (ImageView) findViewById(R.id.cp1);

		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.obd_rotate_carcheck);
		cp.startAnimation(animation);

		// 初始化平移的内容
		initDataList();

		// 初始化平移itemview
		for (int i = 0; i < showNum; i++) {
			// Rows start with dataList entries 0 to showNum - 1; uiHandler later rebinds these
			// same views instead of inflating new ones.
			View translateItem = getLayoutInflater().inflate(
					R.layout.obd_traslate_item, null);
			initTranslateItem(translateItem, dataList.get(i));
			ll_translate.addView(translateItem);
		}
		rotateAnima = AnimationUtils.loadAnimation(CarCheckActivity.this,
				R.anim.obd_rotate_anima);
		// Started before doNet, so the list scrolls while the update check runs.
		traslateThread.start();

		doNet();
	}

	// 进行体检
	private void initOBOInspection(CrmTerminal crmTerminal) {
		// Passes callback, whose methods post to handler, so inspection progress reaches the views
		// on the main thread.
		inspection = new OBOInspection(CarCheckActivity.this, callback,
				crmTerminal);
		inspection.start();
		DiagEnter.getInstance();
		// When DiagEnter says diagnosis cannot start, show the failure and stop the animations.
		if (!DiagEnter.isCanStartDiag()) {
			setProgressInfo("体检失败,请稍后重试", 0);
			stopCp();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The inspection is stopped only when DiagEnter reports a user cancel. Setting stopped ends
		// the scrolling thread.
		if (null != inspection && DiagEnter.getInstance().getUserCancel())
			inspection.stop();
		stopped = true;
	}

	// 初始化平移需要显示的数据
	private void initDataList() {
		dataList = new ArrayList<Map<String, String>>();
		StringBuffer sb = new StringBuffer();
		BufferedReader br;
		try {
			br = new BufferedReader(new InputStreamReader(getAssets().open(
					"faultlist.json")));
			// Reads while buffered input is ready and joins lines with no separator, which JSON
			// parsing tolerates because whitespace between tokens is optional.
			while (br.ready()) {
				sb.append(br.readLine());
			}

			// Expects an object whose ROW array holds items with keys c and d;
			// {"ROW":[{"c":"P0196","d":"..."}]} yields one map with code P0196 and desc "...".
			JSONArray jsonArray = new JSONObject(sb.toString())
					.getJSONArray("ROW");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonItem = (JSONObject) jsonArray.opt(i);
				String code = jsonItem.getString("c");
				String desc = jsonItem.getString("d");
				Map<String, String> map = new HashMap<String, String>();
				map.put("code", code);
				map.put("desc", desc);
				dataList.add(map);
			}
		} catch (IOException e) {
			// On a missing asset or malformed JSON the activity is asked to finish, keeping any
			// entries added before the error; onCreate still continues after this returns.
			e.printStackTrace();
			finish();

		} catch (JSONException e) {
			e.printStackTrace();
			finish();
		}
	}

	// 初始化平移数据
	private void initTranslateItem(View translateItem, Map<String, String> map) {
		String code = map.get("code");
		((TextView) translateItem.findViewById(R.id.fault_code)).setText(code);
		((TextView) translateItem.findViewById(R.id.fault_desc)).setText(map
				.get("desc"));
	}

	// 初始化环形进度条
	private void initCircleProgress(int[] colors, int value, CircleProgress cp) {
		cp.setColors(colors);
		cp.setValue(value);
		cp.startCartoom(10, 1);
	}

	// 设置提示的消息
	private void setProgressInfo(String msg, int progress) {
		tv_check_content.setText(msg);
		NumberProgressBar bar = (NumberProgressBar) findViewById(R.id.numberbar1);
		bar.setProgress(progress);
	}

	/**
	 * 获取网络数据，然后进行体检
	 **/
	private void doNet() {
		CarInfo carInfo = CarInfo.getInstance();
		// Used as the car id when CarInfo has no customer car.
		String carId = "4";
		if (null != carInfo.getCustomerCar())
			carId = carInfo.getCustomerCar().getCarId();
		TerminalHttpRequest terminalHttpRequest = RequestBuilder.getInstance()
				.getHttpRequest(TerminalHttpRequest.class);

		String fileName = "";
		// 先拿到文件名，再发请求给给后台
		BaseDao<CrmTerminal> dao = new BaseDaoImp<CrmTerminal>(this);
		// 按终端ID从数据库查出终端信息
		terminalId = carInfo.getCustomerCar().getTerminalId();
		L.e("terminalId " + terminalId);
		CrmTerminal crmTerminal = dao.queryById(CrmTerminal.class, terminalId);
		if (crmTerminal != null)
			fileName = crmTerminal.getFileName();
		// With no stored record, or a record whose file name is null, an empty file name is sent
		// to the server.
		setProgressInfo("正在更新诊断数据", 0);
		if (fileName == null)
			fileName = "";

		terminalHttpRequest.checkWhetherUpdateDiagnosticPackage(carId,
				fileName, 0, new UpdateDiagnosticPackageCallBack(terminalId,
						this));
	}

	// 上传诊断信息
	private void postCheck(String json) {
		CarInfo carInfo = CarInfo.getInstance();
		String carId = "4";
		if (null != carInfo.getCustomerCar())
			carId = carInfo.getCustomerCar().getCarId();

		TerminalHttpRequest terminalHttpRequest = RequestBuilder.getInstance()
				.getHttpRequest(TerminalHttpRequest.class);
		// Retrofit 1 delivers success and failure on the main thread, so the callbacks can update
		// views directly.
		terminalHttpRequest.check(carId, json, new Callback<CarCheck>() {
			@Override
			public void success(CarCheck t, Response response) {
				// An empty response body shows the failure text at 100 percent and closes the
				// screen without a result.
				if (t == null) {
					setProgressInfo("生成体检报告失败", 100);
					finish();
				} else {
					setProgressInfo("正在生成体检报告", 100);
					Gson gson = new Gson();
					CarInfo carInfo = CarInfo.getInstance();
					String carId = carInfo.getCustomerCar().getCarId();
					// The report goes to report_<carId>.json in the cache directory, e.g.
					// report_4.json for car id 4, and is overwritten on each successful check.
					File file = new File(getCacheDir(), "report_" + carId
							+ ".json");
					try {
						FileOutputStream outputStream = new FileOutputStream(
								file);
						// Write errors are caught and ignored, so the activity still sets result 0
						// and finishes whether or not the file was written.
						outputStream.write(gson.toJson(t).getBytes());
					} catch (Exception e) {
					}
					setResult(0);
					CarInfo.getInstance().setAnimate(true);
					finish();

				}
			}

			@Override
			public void failure(RetrofitError error) {
				// Only logs; the screen stays open with its last progress text.
				L.e("error " + error.getMessage());
			}
		});
	}

	/**
	 * Cancels the spinner and sets stopped, which ends the scrolling thread.
	 */
	public void stopCp() {
		ImageView cp = (ImageView) findViewById(R.id.cp1);
		// Cancels the rotation started on cp1 in onCreate.
		if (null != cp)
			cp.getAnimation().cancel();
		stopped = true;
	}

	private String terminalId = "969498500004";
	/**
	 * Written on the main thread by stopCp, finishUpdate and onDestroy; read by traslateThread's
	 * loop and by uiHandler.
	 */
	private boolean stopped = false;

	Thread traslateThread = new Thread() {

		int i = 0;

		@Override
		public void run() {
			// Runs until stopped is set by stopCp, finishUpdate or onDestroy. Each pass sleeps 5 ms,
			// so the list shifts roughly 200 times a second.
			while (!stopped) {
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 0;
				// Wraps the scroll offset: 2000 is still sent, then i becomes 2001 and is reset to
				// 0 on the next pass, so arg1 runs from 0 to 2000.
				i = (i > 2000) ? 0 : i;
				msg.arg1 = i;
				// uiHandler uses arg1 as the index of the first visible row.
				uiHandler.sendMessage(msg);
				i++;
			}
			i = 0;
			uiHandler.sendEmptyMessage(1000);
		}
	};

	private Handler uiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Row i shows dataList entry arg1 + i, so with showNum 10 and arg1 5 the rows show
				// entries 5 to 14; at offset 2000 this reads up to index 2009.
				for (int i = 0; i < showNum; i++) {
					View translateItem = ll_translate.getChildAt(i);
					initTranslateItem(translateItem,
							dataList.get(msg.arg1 + i));
				}
				// 车子动画效果
				if (msg.arg1 % 200 == 0) {
					if (counter == 10) {
						counter = 0;
					}
					iv_check_car.setBackgroundResource(imageList[counter]);
					counter++;
				}
				break;
			case 1:
				// Once stopped is set this only closes the screen; otherwise it opens
				// CarCheckResultActivity.
				if (stopped) {
					finish();
					return;
				}
				rotateAnima.cancel();
				tv_check_content.setText("检查完毕");
				ll_translate.setVisibility(View.GONE);
				Intent intent = new Intent(CarCheckActivity.this,
						CarCheckResultActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Carries the three diagProgress values to handler in one Message.
	 */
	class carcheckInfo {
		String title, content;
		int progress;
	}

	/**
	 * Created on the main thread, so its messages run there: 0 shows dialog text, 1 shows
	 * progress, 2 uploads the result JSON and 3 shows a failure and stops the animations.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 0:
				tv_check_content.setText((String) msg.obj);
				break;
			case 1:
				// 回调内容
				carcheckInfo info = (carcheckInfo) msg.obj;
				// A message without an info object leaves title and progress unchanged.
				if (info != null) {
					check_title.setText(info.title);
					setProgressInfo(info.content, info.progress);
				}
				break;
			case 2:
				setProgressInfo("正在生成体检报告", 0);
				postCheck((String) msg.obj);
				break;
			case 3:
				setProgressInfo("体检失败:" + msg.obj, 0);
				stopCp();
				break;

			}
		};
	};

	/**
	 * Each method that affects the screen packs its arguments into a Message for handler instead
	 * of touching views itself.
	 */
	private DiagCallBack callback = new DiagCallBack() {

		@Override
		public void diagSuccess(int mode, String json) {

			Message message = new Message();
			message.what = 2;
			message.obj = json;
			handler.sendMessage(message);

		}

		@Override
		public void diagProgress(int progress, String title, String content,
				int index) {
			Log.e("obdcheck", "callBack====diagProgress(): " + progress
					+ " ,title: " + title + " ,content: " + content
					+ " index: " + index);
			Message message = new Message();
			message.what = 1;
			carcheckInfo info = new carcheckInfo();
			info.progress = progress;
			info.title = title;
			info.content = content;
			message.obj = info;
			handler.sendMessage(message);

		}

		@Override
		public void diagDialogDismiss() {
			Log.e("obdcheck", "callBack====diagDialogDismiss()");

		}

		@Override
		public void diagFailed(String msg, int error) {
			Log.e("obdcheck", "callBack====diagFailed(): " + msg + " ,error: "
					+ error);
			Message message = new Message();
			message.what = 3;
			message.obj = msg;
			handler.sendMessage(message);

		}

		@Override
		public void diagDialogShow(String msg, int flag) {
			Log.e("obdcheck", "callBack====diagDialogShow(): " + msg + " flag "
					+ flag);
			Message message = new Message();
			message.what = 0;
			message.obj = msg;
			handler.sendMessage(message);
		}

		@Override
		public void diagBackPressed() {
			Log.e("obdcheck", "callBack====diagBackPressed(): keyBack pressed");

		}

	};

	/**
	 * 将体检报告写入缓存文件
	 */
	class crateReport implements Runnable {

		/**
		 * Must be set before run; it is serialised with Gson into the same report_<carId>.json
		 * cache file that postCheck writes.
		 */
		public CarCheck t;

		@Override
		public void run() {
			Gson gson = new Gson();
			CarInfo carInfo = CarInfo.getInstance();
			String carId = carInfo.getCustomerCar().getCarId();
			File file = new File(getCacheDir(), "report_" + carId + ".json");
			try {
				FileOutputStream outputStream = new FileOutputStream(file);
				outputStream.write(gson.toJson(t).getBytes());
			} catch (Exception e) {
			}
		}
	};

	/**
	 * Receives the result of the diagnostic package update: null shows the network failure text
	 * and stops the spinner and scrolling, otherwise the inspection starts with the given terminal
	 * record.
	 */
	public void finishUpdate(CrmTerminal crmTerminal) {

		if (crmTerminal == null) {
			setProgressInfo("更新失败，请检查网络后重试", 0);
			stopCp();
			stopped = true;
		} else {
			initOBOInspection(crmTerminal);
		}

	}

	/**
	 * Any message sets result 0 and closes the activity.
	 */
	Handler crateReportHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			setResult(0);
			L.e("======   finish()======");
			finish();
		};
	};

	class BlackHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Ends the two-second window, so the next Back press shows the toast again.
			exit = false;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first Back press is consumed and shows a toast; a second press within 2000 ms goes
		// to the default key handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && !exit) {
			Toast.makeText(this, "再按一次返回键退出体检", Toast.LENGTH_LONG).show();
			exit = true;
			// A new handler is made per press; its delayed message clears exit after 2000 ms.
			new BlackHandler().sendEmptyMessageDelayed(0, 2000);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
