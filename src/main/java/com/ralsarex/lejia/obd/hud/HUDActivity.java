/*
 * Runs a full-screen head-up display of live values from the bound diagnostic connector. onCreate
 * picks Wi-Fi or Bluetooth from the terminal id and connects with the shared handler. Once the
 * connector mode is set, the handler opens the data stream. Each value frame is merged into the
 * single OBDInfo, passed to the current fragment, and followed by reopening the stream. Taps cycle
 * through four display fragments, and the orientation sensor feeds the heading to the two
 * fragments that show it.
 */
package com.ralsarex.lejia.obd.hud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.hud.Annotation.DataId;
import com.ralsarex.lejia.obd.hud.bean.OBDInfo;
import com.ralsarex.lejia.obd.hud.fragment.AllHUDFragment;
import com.ralsarex.lejia.obd.hud.fragment.AllHUDTowardFragment;
import com.ralsarex.lejia.obd.hud.fragment.HUDDialFragment;
import com.ralsarex.lejia.obd.hud.fragment.OBDfragment;
import com.ralsarex.lejia.obd.hud.fragment.SimpleHUDFragment;
import com.renvenix.golo.bluetooth.utils.BluetoothAdapterUtils;
import com.renvenix.golo.diag.utils.DataStreamUtil;
import com.renvenix.golo.diag.utils.MySharedPreferences;
import com.renvenix.golo.inspection.diag.BluetoothChatService;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.utils.DiagConstant;
import com.renvenix.golo.inspection.utils.StringUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Map;

/**
 * 抬头显示：点击画面在 简洁 / 全部 / 全部(镜像) / 仪表盘 四种显示之间切换。
 * 数据来自绑定的接头：连接并设好模式后打开数据流，每收到一帧数据流的值就显示并再次打开。
 */
public class HUDActivity extends FragmentActivity implements View.OnClickListener, SensorEventListener {

	/** 当前显示的页面，数据到达时调用其 showInfo */
	private OBDfragment current;
	/**
	 * Position in the four-screen cycle, kept in 0 to 3 by showFragment.
	 */
	private int index = 0;
	/** 各数据流最近一次的值（帧里没有的保持上次的值） */
	private OBDInfo info = new OBDInfo();
	private SensorManager sensorManager;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			// Drops messages that arrive after finish, so a closing screen neither updates
			// fragments nor reopens the stream.
			if (isFinishing()) {
				return;
			}
			if (msg.what == DataStreamUtil.DATA_STREAM_VALUE) {
				fill(info, (Map<Integer, Long>) msg.obj);
				showInfo(info);
			}
			// Both the mode-set message and every value frame reopen the stream, so the next open
			// waits for the previous frame. If no frame arrives, no further open is made.
			if (msg.what == DataStreamUtil.DATA_STREAM_VALUE || msg.what == DiagnoseService.SET_CONNECTOR_MODE_SUCCESS) {
				DataStreamUtil.getInstance(getApplicationContext()).openDataStream();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.obd_activity_hud);
		findViewById(R.id.hud_layout).setOnClickListener(this);
		findViewById(R.id.hud_back).setOnClickListener(this);
		showFragment(0);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);

		// 绑定的接头：序列号定蓝牙或 Wi-Fi，蓝牙接头的地址是车辆体检选择设备时保存的
		DiagEnter.getInstance().setContext(getApplicationContext());
		String terminal = CarInfo.getInstance().getCustomerCar().getTerminalId();
		// With an empty terminal id nothing connects, and the display keeps its initial values.
		if (!StringUtils.isEmpty(terminal)) {
			DiagConstant.WIFI_OR_BLUETOOTH = StringUtils.diagType(terminal);
			if (DiagConstant.WIFI_OR_BLUETOOTH == DiagConstant.IS_WIFI) {
				BluetoothChatService.getInstance().connect(handler);
			} else if (MySharedPreferences.getInstance(this).getString("bt_address").length() > 0) {
				BluetoothAdapterUtils.getInstance().openBluetooth();
				BluetoothChatService.getInstance().connect(handler);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sensorManager.unregisterListener(this);
		try {
			BluetoothChatService.getInstance().close();
		} catch (IOException e) {
		}
	}

	/** 按 OBDInfo 字段上的 @DataId 写入数据流的值 */
	public static void fill(OBDInfo info, Map<Integer, Long> values) {
		// Only fields carrying @DataId are touched, and only when the frame has that id. Example:
		// a frame {12: 80} updates just the field whose DataId is 12, leaving the rest at their
		// last values.
		for (Field f : OBDInfo.class.getDeclaredFields()) {
			DataId id = f.getAnnotation(DataId.class);
			if (id != null && values.containsKey(id.Id())) {
				try {
					f.setAccessible(true);
					// setLong needs a field type that accepts a long, which holds for long, float
					// and double fields.
					f.setLong(info, values.get(id.Id()));
				} catch (IllegalAccessException e) {
				}
			}
		}
	}

	private void showFragment(int i) {
		// The modulo wraps the cycle: from index 3, showFragment(4) gives index 0 and the simple
		// screen.
		index = i % 4;
		switch (index) {
		case 0:
			current = new SimpleHUDFragment();
			break;
		case 1:
			current = new AllHUDFragment();
			break;
		case 2:
			current = new AllHUDTowardFragment();
			break;
		default:
			current = new HUDDialFragment();
			break;
		}
		// The commit runs asynchronously, so the new fragment's view may not exist yet when data
		// arrives; showInfo checks for it.
		getSupportFragmentManager().beginTransaction().replace(R.id.hud_layout, current).commit();
	}

	/** 把一帧数据交给当前页面（页面视图尚未创建时忽略） */
	public void showInfo(OBDInfo info) {
		if (current != null && current.getView() != null) {
			current.showInfo(info);
		}
	}

	/** 手机朝向（方位角，度）显示在全部信息页 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		// values[0] is the azimuth in degrees, rounded to a whole number; for example, 359.6
		// becomes "360°".
		String deg = Math.round(event.values[0]) + "°";
		if (current instanceof AllHUDFragment) {
			((AllHUDFragment) current).setText_direction(deg);
		} else if (current instanceof AllHUDTowardFragment) {
			((AllHUDTowardFragment) current).setText_direction(deg);
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.hud_back) {
			finish();
		} else {
			showFragment(index + 1);
		}
	}
}
