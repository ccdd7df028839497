/*
 * Singleton entry point that starts, cancels and reports a diagnosis session, holding the
 * callback, context and DiagModel that DiagnoseService reads. Each start method validates its
 * input and builds a fast-inspection DiagModel. It then picks WiFi or Bluetooth from the serial
 * number and opens DeviceListActivity for Bluetooth or starts DiagnoseService for WiFi. Failures,
 * progress and dialog text go to DiagCallBack; diagFailed and diagCancel also set userCancel and
 * stopTag and start the service's stop sequence. The static canStartDiag flag, backed by a timed
 * guard thread, blocks a new start in the key-and-path overload until the previous session
 * releases it.
 */
package com.renvenix.golo.inspection.main;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.renvenix.golo.bluetooth.activity.DeviceListActivity;
import com.renvenix.golo.bluetooth.diag.DiagAlertDialog;
import com.renvenix.golo.diag.utils.DataStreamUtil;
import com.renvenix.golo.inspection.diag.BluetoothChatService;
import com.renvenix.golo.inspection.diag.DiagnoseService;
import com.renvenix.golo.inspection.interfaces.DiagCallBack;
import com.renvenix.golo.inspection.model.DiagModel;
import com.renvenix.golo.inspection.utils.DiagConstant;
import com.renvenix.golo.inspection.utils.MResource;
import com.renvenix.golo.inspection.utils.StringUtils;
import com.renvenix.golo.utils.log.LogUtils;

import java.io.File;

/**
 * Diag 入口
 */
public class DiagEnter {
	/**
	 * Only startDiagMobile and the setter store a socket here.
	 */
	private BluetoothSocket bluetoothSocket;

	// diag 单例
	private static DiagEnter instance = null;
	/**
	 * userCancel and stopTag are static although read through instance methods, so they survive
	 * setDiagEnterToNull and carry over to a new instance.
	 */
	private static boolean userCancel = false; // 用户是否取消了诊断
	private static boolean stopTag = false; //诊断是否能够停止的标志位
	/**
	 * Set by DiagnoseService's stop loop; once true, STOP_DIAGNOSE_SERVICE stops the service
	 * instead of waiting again.
	 */
	public static boolean isDelay = false;

	private DiagModel diagModel = null;
	// diag 回调
	private DiagCallBack callBack = null;
	// 上下文
	private Context mContext = null;
	
	private DiagAlertDialog progressDialog=null;
	private String tuid="";

	
	
	/**
	 * Both accessors lock the class, the same lock getInstance uses.
	 */
	public synchronized static boolean isCanStartDiag() {
		return canStartDiag;
	}

	public synchronized static void setCanStartDiag(boolean canStartDiag) {
		DiagEnter.canStartDiag = canStartDiag;
	}

	private DiagEnter() {

	}

	/**
	 * 获取 DiagEnter 单例
	 * 
	 * @return
	 */
	public static synchronized DiagEnter getInstance() {
		// Lazy creation under the class lock, so concurrent callers share one instance.
		if (instance == null) {
			instance = new DiagEnter();
		}
		return instance;
	}

	//检测是否可以开始诊断,默认 可以开始诊断
	public static boolean canStartDiag=true;
	
	/**
	 * @param diagCallBack
	 *            接口用于诊断过程中信息回调
	 * @param context
	 *            本段Android系统的上下文
	 */
	public void startDiag(String sn,DiagCallBack diagCallBack,
			Context context) {
		// This overload looks up key and path by tuid and does not consult canStartDiag or the
		// guard thread.
		userCancel=false;
		this.callBack = diagCallBack;
		this.tuid=sn;
		this.mContext = context;
		// If the callback, context or tuid is missing, the method returns without any callback.
		if (callBack!=null && mContext!=null && !StringUtils.isEmpty(tuid)) {
			
			diagModel=new DiagModel();
			// The lookup returns "key,path"; for example "k,p" gives key k and path p. Fewer than
			// two parts leaves both empty and reports the no-config failure.
			String serviceInfo=UnZipFileUtils.getSNbyTuid(mContext, tuid);
			String sfilePath="";
			String sNKey="";
			String[] serviceInfos=serviceInfo.split(",");
			if (serviceInfos.length>=2) {
					sNKey=serviceInfos[0];
					sfilePath = serviceInfos[1];
			}
			if (sNKey.length()<=0 || sfilePath.length()<=0) {
				// getInstance() is this object, since the constructor is private, so this is
				// mContext.
				diagFailed(getInstance()
						.getContext()
						.getString(
								MResource.getIdByName(
										mContext, "string",
										"diag_no_config_msg")), DiagConstant.DIAG_NO_CONFIG_MSG);
					return;
			}
			File file = new File(sfilePath);
			if (!file.exists()) {
				diagFailed(getInstance()
						.getContext()
						.getString(
								MResource.getIdByName(
										mContext, "string",
										"diag_no_config_msg")), DiagConstant.DIAG_NO_CONFIG_MSG);
			} else {
				diagModel=new DiagModel(sfilePath, sNKey, DiagConstant.DIAG_FAST_INSPECTION, "2.0", "", "", "", "");
				if (diagModel == null) {
					diagFailed(getInstance()
							.getContext()
							.getString(
									MResource.getIdByName(
											mContext, "string",
											"diag_no_config_msg")), DiagConstant.DIAG_NO_CONFIG_MSG);
				}else{
					// A global selector, later read by DiagnoseService's handler to choose WiFi or
					// Bluetooth text and flags.
					DiagConstant.WIFI_OR_BLUETOOTH=StringUtils.diagType(diagModel.getSerialNo());
					// FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a context
					// that is not an Activity. Serial types other than Bluetooth and WiFi start
					// nothing.
					if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_BLUETOOTH) {
						//蓝牙
							mContext.startActivity(new Intent(
									mContext,
									DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));	
					}
						else if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_WIFI) {
						//wifi
						mContext.startService(new Intent(
								mContext,
								DiagnoseService.class));
					}
				}
			}
		}
	}
	
	/**
	 * @param diagCallBack
	 *            接口用于诊断过程中信息回调
	 * @param context
	 *            本段Android系统的上下文
	 * @param bluetoothSocket 蓝牙套接字
	 */
	public void startDiagMobile(String sn,DiagCallBack diagCallBack,
			Context context,BluetoothSocket bluetoothSocket) {
		// Same flow as the tuid overload, but it also requires and stores a BluetoothSocket.
		userCancel=false;
		this.callBack = diagCallBack;
		this.tuid=sn;
		this.mContext = context;
		this.bluetoothSocket=bluetoothSocket;
		if (callBack!=null && mContext!=null && !StringUtils.isEmpty(tuid) && bluetoothSocket!=null) {
			
			diagModel=new DiagModel();
			String serviceInfo=UnZipFileUtils.getSNbyTuid(mContext, tuid);
			String sfilePath="";
			String sNKey="";
			String[] serviceInfos=serviceInfo.split(",");
			if (serviceInfos.length>=2) {
					sNKey=serviceInfos[0];
					sfilePath = serviceInfos[1];
			}
			if (sNKey.length()<=0 || sfilePath.length()<=0) {
				diagFailed(getInstance()
						.getContext()
						.getString(
								MResource.getIdByName(
										mContext, "string",
										"diag_no_config_msg")), DiagConstant.DIAG_NO_CONFIG_MSG);
					return;
			}
			File file = new File(sfilePath);
			if (!file.exists()) {
				diagFailed(getInstance()
						.getContext()
						.getString(
								MResource.getIdByName(
										mContext, "string",
										"diag_no_config_msg")), DiagConstant.DIAG_NO_CONFIG_MSG);
			} else {
				diagModel = new DiagModel(sfilePath, sNKey, DiagConstant.DIAG_FAST_INSPECTION, "2.0", "", "", "", "");
				if (diagModel == null) {
					diagFailed(getInstance()
							.getContext()
							.getString(
									MResource.getIdByName(
											mContext, "string",
											"diag_no_config_msg")), DiagConstant.DIAG_NO_CONFIG_MSG);
				}else{
					DiagConstant.WIFI_OR_BLUETOOTH=StringUtils.diagType(diagModel.getSerialNo());
					if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_BLUETOOTH) {
						//蓝牙
							mContext.startActivity(new Intent(
									mContext,
									DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));	
					}
						else if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_WIFI) {
						//wifi
						mContext.startService(new Intent(
								mContext,
								DiagnoseService.class));
					}
				}
			}
		}
	}
	
	public void startDiag(String sNKey,String filePath,DiagCallBack diagCallBack,
			Context context) {
		// Returns quietly while an earlier session has not released the flag through teardown or
		// the guard timeout.
		if (!isCanStartDiag()) {
				LogUtils.i("用户刚刚取消了诊断,直接返回");
				return;
		}
		// The guard is armed before the flag is cleared, so a blocked state always has a 180 s
		// timeout behind it.
		startGuardThread(180);
		setCanStartDiag(false);
		setUserCancel(false);
		// loadSo's worker runs the native main loop only while this flag is true.
		getInstance().setStopTag(true);
		this.callBack = diagCallBack;
		this.mContext = context;
		// If an argument is missing, the method returns with canStartDiag still false, and it
		// stays blocked until the guard frees it after 180 s.
		if (callBack!=null && mContext!=null && !StringUtils.isEmpty(sNKey) && !StringUtils.isEmpty(filePath)) {
			diagModel=new DiagModel();
			File file = new File(filePath);
			if (!file.exists()) {
				diagFailed(getInstance()
						.getContext()
						.getString(
								MResource.getIdByName(
										mContext, "string",
										"diag_no_config_msg")), DiagConstant.DIAG_NO_CONFIG_MSG);
			} else {
				diagModel = new DiagModel(filePath, sNKey, DiagConstant.DIAG_FAST_INSPECTION, "2.0", "", "", "", "");
				
				if (diagModel == null) {
					diagFailed(getInstance()
							.getContext()
							.getString(
									MResource.getIdByName(
											mContext, "string",
											"diag_no_config_msg")), DiagConstant.DIAG_NO_CONFIG_MSG);
				}else{
					DiagConstant.WIFI_OR_BLUETOOTH=StringUtils.diagType(diagModel.getSerialNo());
					LogUtils.d("startDiag 诊断  here");
					if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_BLUETOOTH) {
						//蓝牙
							mContext.startActivity(new Intent(
									mContext,
									DeviceListActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));	
					}
						else if (DiagConstant.WIFI_OR_BLUETOOTH==DiagConstant.IS_WIFI) {
						//wifi
						mContext.startService(new Intent(
								mContext,
								DiagnoseService.class));
					}
				}
			}
			
		}
	}

	/**
	 * 启动守护线程，sleepSeconds秒后若仍不能开始诊断，则恢复为可以开始诊断（用户已取消时再延时60秒）
	 * @param sleepSeconds
	 */
	public static void startGuardThread(final int sleepSeconds){
		// Example with 180: after 180 s, if starts are still blocked and the user cancelled, it
		// waits until 240 s. It then re-enables starts unless stopGuardThread has cleared
		// runGuardThreadFlag.
		runGuardThreadFlag = true;
		guardThread = new Thread() {
			public void run() {
				LogUtils.i("---运行守护线程");
				DiagEnter.sleep(sleepSeconds);
				LogUtils.i("--运行守护线程--查询 canStartDiag = " + isCanStartDiag());
				if (!isCanStartDiag()) {
					if (getInstance().getUserCancel()) {
						LogUtils.i("--运行守护线程--用户取消了诊断，延时60秒 ");
						DiagEnter.sleep(60);
					}
					if(runGuardThreadFlag) {
						setCanStartDiag(true);
						LogUtils.i("--运行守护线程--设置 canStartDiag = " + isCanStartDiag());
					}
				}
				LogUtils.i("--运行守护线程-----查询 canStartDiag = " + isCanStartDiag());
			};
		};
		guardThread.start();
	}
	private static Thread guardThread;
	private static boolean  runGuardThreadFlag;
	/**
	 * An interrupt ends the sleep early instead of propagating, so stopGuardThread's interrupt
	 * cuts the guard's wait short.
	 */
	private static void sleep(int sleepSeconds) {
		try {
			Thread.sleep(sleepSeconds * 1000);
		} catch (InterruptedException e) {
			LogUtils.e("休眠异常", e);
		}
	}
	
	public static void stopGuardThread(){
		// The flag is cleared before the interrupt, so the woken guard leaves canStartDiag
		// unchanged.
		runGuardThreadFlag = false;
		if (guardThread!=null && !guardThread.isInterrupted()) {
			LogUtils.i("--关闭--运行守护线程-- ");
			guardThread.interrupt();
		}
	}
	
	/**
	 * 诊断错误时调用的方法
	 * 
	 * @param message
	 *            诊断的错误信息
	 */
	public void diagFailed(String message, int flag) {
		// The callback is told first. Then, with a context, the session is marked stopped and
		// cancelled, which also silences diagProgress.
		if (callBack != null) {
			callBack.diagFailed(message, flag);
		}
		if (mContext != null) {
			LogUtils.d("diagFailed------");
			setStopTag(false);
			setUserCancel(true);
			// A serial-number error runs the delayed stop-command loop and the WiFi fail thread,
			// but only while a service handler exists; any other flag stops the service at once.
			if (flag == DiagConstant.DIAG_SERIALNO_ERROR) {
				if (DiagnoseService.handler!=null) {
					LogUtils.d("diagFailed----停止服务");
					DiagnoseService.handler.sendEmptyMessageDelayed(DiagnoseService.SEND_STOP_COMMAND, 1000);
					doFailProcess();
				}				
			}else{
				getInstance()
				.getContext()
				.stopService(new Intent(getInstance().getContext(),DiagnoseService.class));
			}	
		}
	}
	
	/**
	 * Reconnects the WiFi socket, sends the data stream command, and stops the service 10 s later;
	 * any exception is only logged.
	 */
	private static void doFailProcess(){
		new Thread(){
			public void run() {
				LogUtils.i("---运行诊断失败线程");
				try {
					BluetoothChatService.getInstance().connectWIFISocket();
					getInstance().sendStopCommand();
					DiagEnter.sleep(10);
					DiagEnter
					.getInstance()
					.getContext()
					.stopService(
							new Intent(
									DiagEnter.getInstance().getContext(),
									DiagnoseService.class));
				} catch (Exception e) {
					LogUtils.e("doFailProcess异常",e);
				}
			}
		}.start();
	}

	/**
	 * Unlike diagProgress, this is not filtered by userCancel.
	 */
	public void diagShowDiaglog(String message, int flag) {
		if (callBack != null) {
			callBack.diagDialogShow(message, flag);
		}
	}

	/**
	 * @param currentProgress
	 *            进度条进度
	 * @param currentFlow
	 *            当前处于哪一项
	 */
	public void diagProgress(int currentProgress, String title,String currentFlow,int busType) {
		// Progress is dropped after a cancel or failure, so the user sees nothing from a session
		// they abandoned.
		if (callBack != null && !getUserCancel()) {
			callBack.diagProgress(currentProgress, title,currentFlow,busType);
		}
	}

	/**
	 * 取消诊断
	 */
	public void diagCancel() {
		// The socket is closed on every call. Only the first cancel of a session blocks new starts
		// and runs the stop sequence; later calls return after the close.
		new Thread() {
			public void run() {
				try {
					BluetoothChatService.getInstance().close();
				} catch (Exception e) {
					LogUtils.d("关闭socket有异常");
				}
				if (getUserCancel()) {
					LogUtils.d("diagCancel--之前取消过诊断，返回");
					return;
				}else{
					setCanStartDiag(false);
				}
				LogUtils.d("diagCancel--取消诊断");
				//用户取消诊断了,本次诊断的回调信息不需要展示给用户了
				setUserCancel(true);
				//用于判断该退出
				setStopTag(false);
				//允许发送停止命令
				DiagnoseService.isSendStopCommand = true;
				if (BluetoothChatService.instance != null) {
					//发送停止数据流指令和停止服务线程
					BluetoothChatService.instance.mHandler.sendEmptyMessageDelayed(DiagnoseService.SEND_STOP_COMMAND, 1000);
				}
			}
		}.start();
	}

	/**
	 * 获取诊断模型
	 * 
	 * @return
	 */
	public DiagModel getDiagModel() {
		return diagModel;
	}

	/**
	 * 获取接口回调
	 * 
	 * @return
	 */
	public DiagCallBack getDiagCallBack() {
		return callBack;
	}

	/**
	 * 获取上下文
	 * 
	 * @return
	 */
	public Context getContext() {
		return mContext;
	}

	/** 不经诊断使用接头（如抬头显示读数据流）时设置上下文 */
	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * 用户是否取消了诊断
	 * @return the userCancel false 用户没有取消诊断
	 */
	public synchronized boolean getUserCancel() {
		return userCancel;
	}
	public synchronized void setUserCancel(boolean userCancel) {
		this.userCancel = userCancel;
	}

	public BluetoothSocket getBluetoothSocket() {
		return bluetoothSocket;
	}


	public void setBluetoothSocket(BluetoothSocket bluetoothSocket) {
		this.bluetoothSocket = bluetoothSocket;
	}

	public boolean getStopTag() {
		return stopTag;
	}

	public void setStopTag(boolean stopTag) {
		this.stopTag = stopTag;
	}

	
	/**
	 * 发送数据流命令
	 */
	public void sendStopCommand() {
		// Sends DataStreamUtil.MODE_DATA_STREAM to the connector; with no context it does nothing.
		if (DiagEnter.getInstance().getContext()!=null) {
			DataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).sendData(
					DataStreamUtil.MODE_DATA_STREAM);
		}
	}
	public void setDiagEnterToNull(){
		// The next getInstance builds a fresh object with no callback, context or model, while the
		// static flags keep their values.
		instance=null;
	}

	public void sendBroadcast(String commandBroadcast) {
		// The broadcast carries only the action; with no context it is logged and not sent.
		Intent commandIntent = new Intent();
		commandIntent.setAction(commandBroadcast);
		if (mContext!=null) {
			mContext.sendBroadcast(commandIntent);
			LogUtils.i("发送" + commandBroadcast + "广播");
		}else{
			LogUtils.e("mContext == null");
		}
		
	}
}
