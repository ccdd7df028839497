/*
 * Runs one diagnosis session as an Android service that can be started but not bound. On start it
 * sends the session mode to the native layer and asks BluetoothChatService to connect, passing
 * mHandler. mHandler turns connection events into connection state and into localized status text
 * for DiagEnter's callback. Once the connector mode is set, it loads the native library and starts
 * the diagnosis loop on a background thread. Stopping runs as a timed message loop of
 * SEND_STOP_COMMAND and then STOP_DIAGNOSE_SERVICE, and onDestroy tears down the native mode,
 * timer and socket on a worker thread.
 */
package com.renvenix.golo.inspection.diag;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;

import com.renvenix.golo.bluetooth.diag.DiagAlertDialog;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.utils.DiagConstant;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.utils.log.LogUtils;
import com.mibevik.expedition.ndk.CarDiag;
import com.mibevik.expedition.ndk.DynamicDepot;
import com.mibevik.expedition.ndk.LoadlibSo;
import com.mibevik.expedition.ndk.StdJni;

import java.io.IOException;

public class DiagnoseService extends Service {

	/**
	 * Message codes for mHandler; the CONNECT_* values are also passed to
	 * BluetoothChatService.setState as the connection state.
	 */
	public static final int CONNECT_SUCCESS = 3;
	public static final int CONNECT_FAILED = 4;
	public static final int CONNECTING = 5; // 连接中
	public static final int CONNECT_LOST = 6; // 连接断开

	public static final int SET_CONNECTOR_MODE_SUCCESS = 7;

	public static final int STOP_DIAGNOSE_SERVICE = 8;
	public static final int SEND_STOP_COMMAND = 9;
	
	/**
	 * Private codes used only to show or hide this service's own progress dialog.
	 */
	private static final int CREADE_DIAGLOG = 1;
	private static final int DIAGLOG_DISMISS = 2;
	
	/**
	 * Flags passed to the callback with the Bluetooth status text; the WiFi set below plays the
	 * same role.
	 */
	public static final int BT_CONNECT_SUCCESS = 31; // 连接成功
	public static final int BT_CONNECT_FAILED = 32; // 连接失败
	public static final int BT_CONNECTING = 33; // 连接中
	public static final int BT_CONNECT_LOST = 34; // 连接断开


	public static final int WIFI_CONNECT_SUCCESS = 20; // 连接成功
	public static final int WIFI_CONNECT_FAILED = 21; // 连接失败
	public static final int WIFI_CONNECTING = 22; // 连接中
	public static final int WIFI_CONNECT_LOST = 23; // 连接断开

	
	/**
	 * Static alias of mHandler, set in onCreate and cleared at the end of teardown;
	 * DiagEnter.diagFailed checks it for null before posting to it.
	 */
	public static Handler handler = null;
	/**
	 * Gates SEND_STOP_COMMAND: onCreate clears it and DiagEnter.diagCancel sets it, so the stop
	 * loop only runs after a cancel has allowed it.
	 */
	public static boolean isSendStopCommand = true;
	/**
	 * True from onStart until 3 seconds into teardown; loadSo's worker checks it before entering
	 * the native main loop.
	 */
	public static boolean isActive = false;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		isSendStopCommand = false;
		diagEnter = DiagEnter.getInstance();
		// Publishes the handler so DiagEnter can post stop messages to this service without
		// holding a reference to it.
		handler=mHandler;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onDestroyService();
	}

	private void onDestroyService() {
		// Teardown runs on a new thread because it sleeps 9 seconds in total and must not block
		// the main thread.
		new Thread() {
			public void run() {
				// The native stop mode is sent first; the 3 second pause comes before isActive is
				// cleared and the timer and socket are closed.
				stopDiagnose();
				SystemClock.sleep(3000);
				isActive = false;
				if (BluetoothChatService.timer!=null) {
					LogUtils.d("diagnoseservice关闭timer");
					BluetoothChatService.timer.cancel();
				}
				try {
					BluetoothChatService.getInstance().close();
					SystemClock.sleep(6000);
					LogUtils.e("close ok ...");
				} catch (IOException e) {
					LogUtils.e("关闭蓝牙套接字异常", e);
				}
				LogUtils.d("内部diagnoseservice退出");
				// The return value is dropped; the call only creates the singleton again if it was
				// cleared, so the static setters below act on a live instance.
				DiagEnter.getInstance();
				// Allows the next diagnosis at once and stops the guard thread, because teardown
				// now does what the guard would have done on timeout.
				DiagEnter.setCanStartDiag(true);
				//关闭回调线程
				DiagEnter.stopGuardThread();
				// Cleared last so DiagEnter stops posting to this handler only once teardown has
				// finished.
				handler=null;
				System.gc();
			}
		}.start();
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Each start request sets isActive and starts a new connect attempt, even when the service
		// is already running.
		isActive = true;
		startDiagnose();
	}

	private void startDiagnose() {
		// Without a context, nothing is connected and the service stays running idle.
		if (DiagEnter.getInstance().getContext()!=null) {
			// The native mode is set before connecting, so it is in place when connection events
			// start arriving.
			setDiagMode(DiagEnter.getInstance().getDiagModel().getMode());
			BluetoothChatService.getInstance().connect(mHandler);
		}

	}

	// 蓝牙动态库停止的接口
	private void stopDiagnose() {
		LogUtils.i("设置jni停止");
		// A fixed three-byte mode command handed to the native layer, the same path setDiagMode
		// uses.
		byte[] data = new byte[3];
		data[0] = (byte) 0xFF;
		data[1] = (byte) 0x02;
		data[2] = (byte) 0xFF;
		CarDiag.setDiagModeJNI(data, data.length);
	}

	public void createDiag(String content) {
		// Closes any earlier dialog so at most one is showing. The stored context must be an
		// Activity, or the cast throws ClassCastException.
		dismissDiag();
		progressDialog = new DiagAlertDialog(
				(Activity) DiagEnter.getInstance().getContext());
		this.progressDialog.setMessage(content);
		progressDialog.show();

	}

	public void dismissDiag() {
		if (progressDialog != null) {
			if (progressDialog.isShow()) {
				progressDialog.dismiss();
			}
		}

	}
	private DiagAlertDialog progressDialog = null;
	/**
	 * Bound to the looper of the thread that constructs the service. Delayed posts to itself drive
	 * the stop and wait loops below.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message, stop messages included, is dropped while no context or callback is
			// registered, so a pending loop ends silently.
			if (DiagEnter.getInstance().getContext()==null) {
				return;
			}
			if (DiagEnter.getInstance().getDiagCallBack()==null) {
				return;
			}
			switch (msg.what) {
			case CREADE_DIAGLOG:
				createDiag("正在连接蓝牙...");
				LogUtils.e("CREADE_DIAGLOG");
				break;
			case DIAGLOG_DISMISS:
				dismissDiag();
				break;
			// Each connection case pushes the state to BluetoothChatService and then picks WiFi or
			// Bluetooth text and flag from DiagConstant.WIFI_OR_BLUETOOTH, which DiagEnter sets
			// from the serial number.
			case CONNECT_SUCCESS:
				BluetoothChatService.getInstance()
						.setState(CONNECT_SUCCESS);
				if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_WIFI) {
					DiagEnter.getInstance().diagShowDiaglog(
							DiagEnter
									.getInstance()
									.getContext()
									.getString(
											MResource.getIdByName(
													DiagEnter.getInstance()
															.getContext(),
													"string",
													"wifi_callback_connect_success")),
							WIFI_CONNECT_SUCCESS);
				}else{
					DiagEnter.getInstance().diagShowDiaglog(
							DiagEnter
									.getInstance()
									.getContext()
									.getString(
											MResource.getIdByName(
													DiagEnter.getInstance()
															.getContext(),
													"string",
													"bluetooth_callback_connect_success")),
											BT_CONNECT_SUCCESS);
				}
				
				break;
			// Failure goes through diagFailed, which also stops the service or schedules its stop.
			case CONNECT_FAILED:
				BluetoothChatService.getInstance()
						.setState(CONNECT_FAILED);
				if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_WIFI) {
				DiagEnter.getInstance().diagFailed(
						DiagEnter
								.getInstance()
								.getContext()
								.getString(
										MResource.getIdByName(
												DiagEnter.getInstance()
														.getContext(),
												"string",
												"wifi_callback_connect_failed")),
						WIFI_CONNECT_FAILED);
				}else{
					DiagEnter.getInstance().diagFailed(
							DiagEnter
									.getInstance()
									.getContext()
									.getString(
											MResource.getIdByName(
													DiagEnter.getInstance()
															.getContext(),
													"string",
													"bluetooth_callback_connect_failed")),
													BT_CONNECT_FAILED);
				}
				break;
			case CONNECTING:
				BluetoothChatService.getInstance()
						.setState(CONNECTING);
				if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_WIFI) {
					DiagEnter.getInstance().diagShowDiaglog(
							DiagEnter
									.getInstance()
									.getContext()
									.getString(
											MResource.getIdByName(
													DiagEnter.getInstance()
															.getContext(),
													"string",
													"wifi_callback_connecting")),
							WIFI_CONNECTING);
				}else{
					DiagEnter.getInstance().diagShowDiaglog(
							DiagEnter
									.getInstance()
									.getContext()
									.getString(
											MResource.getIdByName(
													DiagEnter.getInstance()
															.getContext(),
													"string",
													"bluetooth_callback_connecting")),
													BT_CONNECTING);
				}
				break;
			case CONNECT_LOST:
				break;
			// Retry loop on a counter that starts at zero for each service instance. The first two
			// passes repost themselves after 4 s (counter 0 and 1). The third pass sees 2, so it
			// sets isDelay and schedules STOP_DIAGNOSE_SERVICE. The stop command is therefore sent
			// three times, 4 s apart.
			case SEND_STOP_COMMAND:
				if (isSendStopCommand) {
					LogUtils.i("发送数据流模式命令");
					stopDiagnose();
					DiagEnter.getInstance().sendStopCommand();
					if (sendStopCommandNum++ >= 2) {
						DiagEnter.isDelay = true;
						mHandler.sendEmptyMessageDelayed(
								STOP_DIAGNOSE_SERVICE, 4000);
					} else {
						mHandler.sendEmptyMessageDelayed(
								SEND_STOP_COMMAND, 4000);
					}
				} else {
					break;
				}
				break;
			// Polls every 4 s until isDelay is set. waitNum++ > 5 first holds on the seventh poll,
			// which forces isDelay, so the eighth poll stops the service about 28 s after the
			// first.
			case STOP_DIAGNOSE_SERVICE:
				if (DiagEnter.getInstance().getContext()!=null) {
					if (DiagEnter.isDelay) {
						LogUtils.i("诊断退出,停止服务");
						DiagEnter.getInstance()
								.getContext()
								.stopService(
										new Intent(DiagEnter.getInstance()
												.getContext(),
												DiagnoseService.class));
					} else {
						LogUtils.i("等待诊断退出");
						if (waitNum++ > 5) {
							DiagEnter.isDelay = true;
						}
						mHandler.sendEmptyMessageDelayed(
								STOP_DIAGNOSE_SERVICE, 4000);
					}
				}else{
					break;
				}
				break;
			// The connector is ready: the callback's dialog is closed, and the native diagnosis is
			// loaded unless the user has already cancelled.
			case SET_CONNECTOR_MODE_SUCCESS:
				DiagEnter.getInstance().getDiagCallBack()
						.diagDialogDismiss();
				if (DiagEnter.getInstance().getUserCancel()) {
					LogUtils.i("用户取消了诊断，无需loadSo");
				} else {
					loadSo();
				}
				break;
			default:
				break;
			}
		}
	};

	private int waitNum = 0;
	private int sendStopCommandNum = 0;

	/**
	 * Maps the session mode to a native mode command. Unknown modes fall through to the
	 * all-inspection bytes. The download-bin mode leaves the array null, which is why the call
	 * below is skipped for that mode.
	 */
	private void setDiagMode(int mode) {
		
		byte[] diagMode = null;
		switch (mode) {
		case DiagConstant.DIAG_ALL_INSPECTION:
		default:
			diagMode = new byte[3];
			diagMode[0] = (byte) 0x2A;
			diagMode[1] = (byte) 0x02;
			diagMode[2] = (byte) 0xFF;
			break;
		case DiagConstant.DIAG_UPGREAD_DWONLOADBIN:
			break;
		case DiagConstant.DIAG_CLEAR_FAULT:
			diagMode = new byte[] { (byte) 0x2A, (byte) 0x08, (byte) 0x07,
					(byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04,
					(byte) 0x05, (byte) 0x08, (byte) 0x0B };
			break;
		case DiagConstant.DIAG_FAST_INSPECTION:
			diagMode = new byte[] { (byte) 0x2A, (byte) 0x03, (byte) 0x07,
					(byte) 0x01, (byte) 0x02, (byte) 0x03, (byte) 0x04,
					(byte) 0x05, (byte) 0x08, (byte) 0x0b };
			break;
		}
		if (mode != DiagConstant.DIAG_UPGREAD_DWONLOADBIN) { // 模式3下不设置jni诊断模式
			// The native libraries are loaded before the mode is set, so setDiagModeJNI has code
			// to call.
			LoadlibSo.loadLibsNotDemoRemote();
			CarDiag.setDiagModeJNI(diagMode, diagMode.length);
		}
	}

	/**
	 * 设置回调环境并在后台线程中启动诊断
	 */
	public void loadSo() throws UnsatisfiedLinkError {
		LogUtils.d("Load so new  sdPaths--->"
				+ DiagEnter.getInstance().getDiagModel().getFilePath());
		final StdJni stdjni = new StdJni();
		// A slash is appended so the native side gets the config directory with a trailing
		// separator.
		stdjni.setCallbackEnv(DiagEnter.getInstance().getDiagModel().getFilePath()
				+ "/");
		new Thread(new Runnable() {
			public void run() {
				try {
					// A 2 s delay before starting, during which a cancel can still clear stopTag.
					Thread.sleep(2000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				// stopTag is false after diagCancel or diagFailed, so a session cancelled in the
				// delay never enters DiagnoseMain; isActive additionally skips it once teardown
				// has begun.
				if (DiagEnter.getInstance().getStopTag()) {
					LogUtils.d("---------> 开始检测"+DiagEnter.getInstance().getStopTag());
					try {
						if (isActive) {
							DynamicDepot jni = new DynamicDepot();
							jni.DiagnoseMain();
						}
					} catch (Exception e) {
						LogUtils.e("loadSo异常", e);
						e.printStackTrace();
					}
				} else {
					return;
				}

			}
		}).start();
	}

	// 单例
	private static DiagEnter diagEnter = null;

}
