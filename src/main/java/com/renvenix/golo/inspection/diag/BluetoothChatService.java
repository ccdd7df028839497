/*
 * Opens a byte stream to a diagnostic connector over either Wi-Fi TCP or Bluetooth RFCOMM, then
 * reads framed replies from it and reacts to them. connect() runs ConnectAsyncTask, which picks
 * the transport from DiagConstant.WIFI_OR_BLUETOOTH and stores the streams in the static
 * inputStream and outputStream. On success a read HandlerThread starts, the mode command is resent
 * every 8 seconds and a 30-second timeout is armed. ReadHandler and ConnectedThread append each
 * chunk to a buffer, resync on the header, and once a frame of 7 header bytes plus its declared
 * length is complete, they publish it in readData, notify the bridge and dispatch on bytes 7 to 9.
 * Status goes out as DiagnoseService message codes on mHandler, and close() tears down the
 * streams, sockets, timeout thread and read thread together.
 */
package com.renvenix.golo.inspection.diag;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.renvenix.golo.analysis.utils.Bridge;
import com.renvenix.golo.analysis.utils.ByteHexHelper;
import com.renvenix.golo.bluetooth.utils.BluetoothAdapterUtils;
import com.renvenix.golo.diag.utils.DataStreamUtil;
import com.renvenix.golo.diag.utils.MySharedPreferences;
import com.renvenix.golo.inspection.main.DiagEnter;
import com.renvenix.golo.inspection.utils.DiagConstant;
import com.renvenix.golo.utils.log.LogUtils;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.util.Timer;
import java.util.UUID;

/**
 * 
 * <p>Description: 诊断蓝牙接头流通讯机制类 </p>
 */
public class BluetoothChatService {
	/* Socket 相关参数 */
	public static BluetoothChatService instance = null;
	/**
	 * Service UUID for the secure socket in connectBluetoothSocket, both socket kinds in
	 * connectBluetoothSocketNew, and the fallback in createBluetoothSocket.
	 */
	public static final UUID MY_UUID = UUID
			.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Read only by the second retry loop of connectBluetoothSocket, which pairs it with an
	 * insecure socket.
	 */
	public static final UUID MY_UUID1 = UUID
			.fromString("8ce255c0-200a-11e0-ac64-0800200c9a66");
		
	/**
	 * Receives the DiagnoseService status codes; connect() sets it, so code paths that use it
	 * without a null check rely on connect() having run first.
	 */
	public Handler mHandler = null;
	private Socket wifiSocket = null;
	/**
	 * Shared by all instances and both read loops; set by whichever connect method succeeds and
	 * nulled by close(), which ReadHandler treats as its stop signal.
	 */
	public static InputStream inputStream;
	public static OutputStream outputStream;
	private BluetoothSocket btSocket = null;
	private BluetoothDevice btDevice = null;
	/**
	 * connectWIFISocket dials this address together with WIFI_CONNECT_PORT.
	 */
	public static final String WIFI_CONNECT_ADDRESS = "192.168.43.1";
	public static final int WIFI_CONNECT_PORT = 1234;
	public static final String WIFI_CONNECT_ADDRESS_MOBILE = "192.168.6.1";
	public static final int WIFI_CONNECT_PORT_MOBILE = 5555;
	/**
	 * True while the mode command is being resent: changeMode2Start sets it and loops on it, and a
	 * success reply, a read error or close() clears it, which ends that loop after its current
	 * sleep.
	 */
	private boolean SET_MODE_START = true;
	/* 数据流读取处理 */
	private HandlerThread mReadHandlerThread;
	/**
	 * Thread and handler of the 30-second mode timeout; both are replaced by startTimerOut and
	 * nulled by quitTimerOut.
	 */
	private HandlerThread handlerThread = null;
	private TimerOutHandler timerOutHandler = null;
	private ConnectedThread mConnectedThread = null;

	/**
	 * The read loop runs only while this is non-null, because each message re-posts itself through
	 * this field.
	 */
	private ReadHandler mReadHandler;

	/* 诊断数据流读取和进度处理 */
	public static DataInputStream socketReader;
	public static DataOutputStream socketWriter;
	public static Bridge bridge;
	/**
	 * Cancelled on every complete frame and on a lost connection; a cancelled java.util.Timer
	 * cannot schedule new tasks.
	 */
	public static Timer timer = new Timer();
	/**
	 * Number of bytes in the buffered frame text, i.e. half its hex length; zeroed after each
	 * complete frame.
	 */
	public static int flag = 0;
	/**
	 * Expected frame size in bytes: 7 header bytes until the length field is read, then 7 plus
	 * that length. The value 7 also marks that the length has not been added yet, so it must go
	 * back to 7 after every frame.
	 */
	public static int totalLength = 7;
	public static int length = 0;
	public static String readData = "";
	public static boolean readEnd = false;
	
	private int mState; // bluetooth state
	public static long DELAY = 8000;
	ConnectAsyncTask connectAsyncTask;
	/** The thread the connect task runs on, so that its own close() does not cancel it. */
	private Thread connectingThread;
	
	public static byte[] send;
	/**
	 * Lazily creates the shared instance through which callers reach one set of sockets and parser
	 * state.
	 */
	public static BluetoothChatService getInstance() {
		if (instance == null) {
			synchronized (BluetoothChatService.class) {
				instance = new BluetoothChatService();
			}
		}
		return instance;
	}

	// Constructor. Prepares a new bluetooth chat connection
	public BluetoothChatService() {
	}

	/**
	 * Stores the handler first because the task reports through it, posts CONNECTING, then starts
	 * a fresh ConnectAsyncTask; the outcome arrives later via onPostExecute, not as a return
	 * value.
	 */
	public synchronized void connect(Handler handler) {
		this.mHandler = handler;
		if (mHandler != null)
			mHandler.sendEmptyMessage(DiagnoseService.CONNECTING);

		connectAsyncTask = new ConnectAsyncTask();
		connectAsyncTask.execute();
	}

	/**
	 * Adopts a socket DiagEnter already holds instead of opening one: it only fetches both
	 * streams, and returns false when no socket is held or a stream getter throws.
	 */
	public boolean mobileBluetoothSocket() {
		boolean isConnect = false;
		btSocket = DiagEnter.getInstance().getBluetoothSocket();
		if (btSocket != null) {
			try {
				outputStream = btSocket.getOutputStream();
				inputStream = btSocket.getInputStream();
				isConnect = true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return isConnect;
	}

	/**
	 * Tries up to five secure connections with MY_UUID, then up to five insecure ones with
	 * MY_UUID1, returning true at the first attempt whose connect and both stream getters succeed.
	 * Without a context there is no device and it returns false without trying.
	 */
	@SuppressLint("NewApi")
	public boolean connectBluetoothSocket() {
		boolean isConnect = false;
		LogUtils.d("bluetoothSocket.connect----------------begin");
		BluetoothDevice btDevice = null;

		if (DiagEnter.getInstance().getContext() != null) {
			btDevice = BluetoothAdapterUtils.getInstance().getBluetoothAdapter().getRemoteDevice(MySharedPreferences
						.getInstance(DiagEnter.getInstance().getContext()).getString("bt_address"));
		}

		// The local variable shadows the field, so the field is set explicitly here.
		this.btDevice = btDevice;
		if (btDevice != null) {
			int i = 0;
			for (i = 0; i < 5; i++) {
				try {
					// Drops whatever socket the previous failed attempt left behind before making
					// a new one.
					close();
					LogUtils.d("bluetoothSocket.connect----------------1");

					btSocket = btDevice.createRfcommSocketToServiceRecord(MY_UUID);
					LogUtils.d("bluetoothSocket.connect----------------2");
					btSocket.connect();
					LogUtils.d("bluetoothSocket.connect----------------3");
					outputStream = btSocket.getOutputStream();
					LogUtils.d("bluetoothSocket.connect----------------4");
					inputStream = btSocket.getInputStream();
					LogUtils.d("bluetoothSocket.connect----------------ok1");
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Reached only after all five secure attempts threw.
			for (i = 0; i < 5; i++) {
				try {
					close();
					LogUtils.d("bluetoothSocket.connect----------------21");
					btSocket = btDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID1);
					LogUtils.d("bluetoothSocket.connect----------------22");
					btSocket.connect();
					LogUtils.d("bluetoothSocket.connect----------------23");
					outputStream = btSocket.getOutputStream();
					LogUtils.d("bluetoothSocket.connect----------------24");
					inputStream = btSocket.getInputStream();
					LogUtils.d("bluetoothSocket.connect----------------ok2");
					return true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			LogUtils.d("bluetoothSocket.connect----------------end");
		}
		return isConnect;
	}

	/**
	 * The method ConnectAsyncTask uses for Bluetooth. For four listed device models it makes one
	 * attempt through createBluetoothSocket; for any other model it tries up to three
	 * service-record sockets and then up to three port-based ones. Each failed attempt posts
	 * CONNECT_FAILED, so a connection that succeeds on a later try may already have reported
	 * failures.
	 */
	@SuppressLint("NewApi")
	public boolean connectBluetoothSocketNew() {
		boolean isConnect = false;
		String phoneModel = "";
		// Falls back to an empty model so the equalsIgnoreCase checks below never run on null.
		if (Build.MODEL != null) {
			phoneModel = Build.MODEL;
		}

		BluetoothDevice btDevice = null;

		if (DiagEnter.getInstance().getContext() != null) {
			btDevice = BluetoothAdapterUtils.getInstance().getBluetoothAdapter().getRemoteDevice(MySharedPreferences
					.getInstance(DiagEnter.getInstance().getContext()).getString("bt_address"));
		}

		this.btDevice = btDevice;
		// Only reports the missing device; execution continues into the attempts below, whose
		// calls on the null device throw and are caught as failures.
		if (btDevice == null) {
			mHandler.sendEmptyMessage(DiagnoseService.CONNECT_FAILED);
		}
		
		// An ongoing discovery scan slows RFCOMM connects on Android, so it is stopped before any
		// attempt.
		BluetoothAdapterUtils.getInstance().stopDiscovery();

		if (phoneModel.equalsIgnoreCase("S39h") || phoneModel.equalsIgnoreCase("MediaPad 10 LINK") 
				|| phoneModel.equalsIgnoreCase("MI 2S") || phoneModel.equalsIgnoreCase("vivo X1St")) {
			try {
				close();

				btSocket = createBluetoothSocket(btDevice);

				if (btSocket != null) {
					btSocket.connect();
				}
				inputStream = btSocket.getInputStream();
				outputStream = btSocket.getOutputStream();

				return true;
			} catch (Exception e) {
				mHandler.sendEmptyMessage(DiagnoseService.CONNECT_FAILED);
			}
		} else {
			for (int i = 0; i < 3; i++) {
				try {
					close();

					// Build.VERSION.SDK is the API level as text; the insecure service-record
					// socket exists from level 10 on.
					if (Integer.parseInt(Build.VERSION.SDK) >= 10) {
						btSocket = btDevice.createInsecureRfcommSocketToServiceRecord(MY_UUID);
					} else {
						btSocket = btDevice.createRfcommSocketToServiceRecord(MY_UUID);
					}

					if (btSocket != null) {
						btSocket.connect();
					}
					inputStream = btSocket.getInputStream();
					outputStream = btSocket.getOutputStream();

					return true;
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DiagnoseService.CONNECT_FAILED);
				}
			}

			// Second round uses the port-based socket from createBluetoothSocket once all
			// service-record attempts have thrown.
			for (int i = 0; i < 3; i++) {
				try {
					close();
					btSocket = createBluetoothSocket(btDevice);

					if (btSocket != null) {
						btSocket.connect();
					}
					inputStream = btSocket.getInputStream();
					outputStream = btSocket.getOutputStream();

					return true;
				} catch (Exception e) {
					e.printStackTrace();
					mHandler.sendEmptyMessage(DiagnoseService.CONNECT_FAILED);
				}
			}
		}
		return isConnect;
	}
	
	/**
	 * Closes any earlier connection, opens a blocking TCP socket to the fixed address and port and
	 * posts CONNECT_SUCCESS itself. On any failure it closes and nulls whatever stream or socket
	 * was already set, posts CONNECT_FAILED and returns false.
	 */
	public boolean connectWIFISocket() {
		boolean success = false;
		try {
			LogUtils.e("wifi socket connect success begin....");
			close();

			wifiSocket = new Socket(WIFI_CONNECT_ADDRESS, WIFI_CONNECT_PORT);
			
			// A timeout of 0 makes reads wait forever; otherwise an idle connector would raise
			// SocketTimeoutException, an IOException that ReadHandler answers by closing the
			// connection.
			wifiSocket.setSoTimeout(0); //移除超时时间
			
			inputStream = wifiSocket.getInputStream();
			outputStream = wifiSocket.getOutputStream();
			LogUtils.e("wifi socket connect success....");
			if (mHandler != null) {
				mHandler.sendEmptyMessage(DiagnoseService.CONNECT_SUCCESS);
			}
			success = true;
		} catch (Exception e2) {
			LogUtils.e("wifi socket connect failed....", e2);
			
			// Each field is nulled in finally even if its close throws, so a later close() does
			// not touch it again.
			if (inputStream != null) {
				try {
					inputStream.close();

				} catch (IOException e) {
					LogUtils.e("close inputstream.", e2);

				} finally {
					inputStream = null;
				}

			}

			if (outputStream != null) {
				try {
					outputStream.close();

				} catch (IOException e) {
					LogUtils.e("close outputStream.", e2);

				} finally {
					outputStream = null;
				}

			}

			if (wifiSocket != null) {
				try {
					wifiSocket.close();

				} catch (IOException e) {
					LogUtils.e("close wifiSocket.", e2);

				} finally {
					wifiSocket = null;
				}

			}
			if (mHandler != null){
				mHandler.sendEmptyMessage(DiagnoseService.CONNECT_FAILED);
			}
				
		}
		return success;
	}

	/**
	 * Runs on the main thread from onPostExecute. It posts CONNECT_SUCCESS (for Wi-Fi a second
	 * time, after connectWIFISocket's own), starts the read loop, then begins resending the mode
	 * command with its timeout.
	 */
	private void connectedSuccess() {
		LogUtils.e("----connect_success_bt_wifi----");

		if (mHandler != null) {
			mHandler.sendEmptyMessage(DiagnoseService.CONNECT_SUCCESS);
		}
		initHandlerThread();
		changeMode2Start();
	}

	/**
	 * Shared by a failed connect task and the mode timeout: closes everything, then posts
	 * CONNECT_FAILED.
	 */
	private void connectedFailed() {
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (mHandler != null) {
			mHandler.sendEmptyMessage(DiagnoseService.CONNECT_FAILED);
		}
	}

	/**
	 * Called from ConnectedThread when its stream is missing or a read fails; it closes the
	 * connection.
	 */
	private void connectedLost() {
		try {
			close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (mHandler != null) {
			mHandler.hasMessages(DiagnoseService.CONNECT_LOST);
		}
	}

	/**
	 * Synchronized so that closes from the read thread, timeout thread and connect task do not
	 * interleave. Order: streams, Wi-Fi socket, Bluetooth socket, then the mode loop, the timeout
	 * thread and the read thread. An IOException from any close() propagates and skips the
	 * remaining steps, leaving later fields set.
	 */
	public synchronized void close() throws IOException {
		LogUtils.i("关闭套接字和输入输出流");
		if (inputStream != null) {
			inputStream.close();
			inputStream = null;
		}
		
		if (outputStream != null) {
			outputStream.close();
			outputStream = null;
		}

		if (wifiSocket != null) {
			wifiSocket.close();
			LogUtils.i("关闭套接字和输入输出流2");
			wifiSocket = null;

			// The connect task is cancelled only when a Wi-Fi socket was open, and not by its own
			// close() of the earlier socket.
			if (Thread.currentThread() != connectingThread) {
				connectAsyncTask.cancel(true);
			}
		}
		
		if (btSocket != null) {
			btSocket.close();
			btSocket = null;
		}

		SET_MODE_START = false;
		quitTimerOut();
		quit();
	}

	/**
	 * Creates the read thread once and reuses it while it lives; the empty message starts
	 * ReadHandler's self-repeating loop. Call it once per connection, because each extra call adds
	 * another message chain on the same thread.
	 */
	void initHandlerThread() {
		if (mReadHandlerThread == null) {
			mReadHandlerThread = new HandlerThread("read_bt");
			mReadHandlerThread.start();
			mReadHandler = new ReadHandler(mReadHandlerThread.getLooper());
		}
		mReadHandler.sendEmptyMessage(0);
	}

	/**
	 * Nulling mReadHandler is what stops the loop, since ReadHandler re-posts only while that
	 * field is set; quit() also drops any queued read message.
	 */
	public void quit() {
		if (mReadHandlerThread != null) {
			mReadHandlerThread.quit();
			mReadHandlerThread = null;
			mReadHandler = null;
		}
	}

	/**
	 * From API level 10 it calls the hidden createRfcommSocket(int) by reflection to open RFCOMM
	 * channel 1 without a service lookup; if reflection throws, or on older levels, it returns a
	 * secure service-record socket instead.
	 */
	private BluetoothSocket createBluetoothSocket(BluetoothDevice mDevice) throws IOException {
		if (Build.VERSION.SDK_INT >= 10) {
			// 通过端口号创建连接
			try {
				final Method m = mDevice.getClass().getMethod("createRfcommSocket", new Class[] { int.class });
				return (BluetoothSocket) m.invoke(mDevice, 1);
			} catch (Exception e) {
				LogUtils.e("bluetoothChatService connect by port failed");
			}
		}
		
		// 创建安全的连接
		return mDevice.createRfcommSocketToServiceRecord(MY_UUID);
	}

	/**
	 * Arms the 30-second timeout, then starts a thread that sends MODE_DIAG every 8 seconds until
	 * SET_MODE_START turns false. If no success reply is parsed within 30 seconds, TimerOutHandler
	 * fails the connection.
	 */
	public void changeMode2Start() {
		startTimerOut();
		SET_MODE_START = true;
		new Thread() {
			public void run() {
				super.run();
				while (SET_MODE_START) {
					// Without a context this round sends nothing but still sleeps, so the loop
					// keeps going.
					if (DiagEnter.getInstance().getContext() != null)
					    DataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).sendData(DataStreamUtil.MODE_DIAG);
					
					try {
						Thread.sleep(8000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}
	

	/**
	 * Quits any earlier timeout thread first so only one timeout is ever pending; message 0 fires
	 * after 30 000 ms unless quitTimerOut quits the looper first, which discards it.
	 */
	private void startTimerOut() {
		quitTimerOut();
		handlerThread = new HandlerThread("start_timer_out");
		handlerThread.start();
		timerOutHandler = new TimerOutHandler(handlerThread.getLooper());
		timerOutHandler.sendEmptyMessageDelayed(0, 30000);
	}
	
	private void quitTimerOut() {
		if (handlerThread != null) {
			handlerThread.quit();
			handlerThread = null;
			timerOutHandler = null;
		}
	}

	/**
	 * Runs on the read thread after a successful mode reply; mHandler must already be set.
	 */
	private void setModeSuccess() {
		mHandler.sendEmptyMessage(DiagnoseService.SET_CONNECTOR_MODE_SUCCESS);
	}

	// 处理超时
	class TimerOutHandler extends Handler {

		public TimerOutHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Fires when no mode-set success arrived within 30 seconds: it closes the connection,
		 * posts CONNECT_FAILED, sets DiagEnter.isDelay and asks for STOP_DIAGNOSE_SERVICE two
		 * seconds later. close() quits this handler's own looper, which takes effect only after
		 * this message returns.
		 */
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				LogUtils.i("------------> set mode  timer out  <-----------");
				connectedFailed();
				LogUtils.i("wifi超时连接失败后续停掉服务");
				DiagEnter.isDelay = true;
				mHandler.sendEmptyMessageDelayed(DiagnoseService.STOP_DIAGNOSE_SERVICE, 2*1000);
				
				break;
			}
		};

	}

	// 处理数据流根据指令情况进行转发
	class ReadHandler extends Handler {
		/**
		 * Turns on the extra per-chunk and per-frame log lines below.
		 */
		boolean D = false;
		int bytes;
		byte[] buffer = new byte[1024];
		/**
		 * Bytes gathered across reads until a whole frame is cut out; empty between frames.
		 */
		byte[] fullBuffer = new byte[0];

		public ReadHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				// A null stream means close() already ran; quitting here also nulls mReadHandler,
				// so nothing is re-posted.
				if (inputStream == null) {
					LogUtils.i("---------------->  inputStream == null");
					quit();
					return;
				}
				
				// Blocks until data arrives; at end of stream (-1) nothing is appended and the
				// next message reads again.
				bytes = inputStream.read(buffer);
				if (bytes != -1) {
					byte[] chunk = new byte[bytes];
					System.arraycopy(buffer, 0, chunk, 0, bytes);

					LogUtils.i("---------------->222 bluetoothchatservice  读取到了数据:" + ByteHexHelper.bytesToHexString(chunk));
					
					
					if (D)
						LogUtils.v("接收到的段的指令：   " + ByteHexHelper.bytesToHexString(chunk));

					if (fullBuffer != null && fullBuffer.length > 0) {
						byte[] mergedBuffer = getMergeBytes(fullBuffer, chunk);
						fullBuffer = null;
						fullBuffer = mergedBuffer;
					} else {
						fullBuffer = null;
						fullBuffer = chunk;
					}
					
					String order = ByteHexHelper.bytesToHexString(fullBuffer);
					if (D)
						LogUtils.v("拼接后的指令：  " + order);
					
					// Resync: when the header pattern appears after position 0, everything before
					// it is dropped. Positions are in hex characters, so index 6 means 3 bytes are
					// skipped; a buffer that starts with the header, or lacks it, is left
					// unchanged.
					int sites = order.indexOf("55aaf8f0");
					if (order.length() > 8 && sites > 0) {
						order = order.substring(sites);
						
						if (D)
							LogUtils.v("截取之后的指令为 = " + order + "   site = " + sites);
						
						fullBuffer = ByteHexHelper.hexStringToBytes(order);
					}
					
					flag = order.length() / 2;
					if (flag >= 1) {
						if (order.substring(0, 2).equalsIgnoreCase("55")){ // 找到头
							if(flag >= 2){
								if (order.substring(2, 4).equalsIgnoreCase("aa")) {
									if (flag >= 6) {
										// Characters 8 to 12 are bytes 4 and 5; the check for at
										// least 6 bytes guarantees they exist.
										length = ByteHexHelper.intPackLength(order.substring(8, 12));
										// This method runs again for every chunk, so the length is
										// added only while totalLength still holds the bare 7;
										// otherwise it would be added once per partial read.
										if (totalLength == 7){
											totalLength += length;
										}
										if (flag >= totalLength) {
											// Takes exactly totalLength bytes; any bytes after the
											// frame from the same read are dropped with the buffer
											// reset below.
											readData = ByteHexHelper.bytesToHexString(fullBuffer).substring(0, totalLength * 2);
											LogUtils.e("------------->222 接收到的完整指令:" + readData);
											
											// During a diagnosis this reply ends the session: the read thread and
											// connection are closed, and message 8 follows after
											// one second. isDelay is set only when the user did
											// not cancel.
											if (DiagnoseService.isActive && fullBuffer.length > 10 && fullBuffer[7] == 97 && fullBuffer[8] == 9 && fullBuffer[9] == 7) {
												// The stop command's reply arrived, so its pending
												// resend is removed.
												mHandler.removeMessages(DiagnoseService.SEND_STOP_COMMAND);
												DiagnoseService.isSendStopCommand = false;
												LogUtils.i("发送的诊断结束命令收到响应，说明接头切换模式了，整个诊断过程结束，再次诊断蓝牙客户端需要重新连接");
												quit();
												close();
												// the next session's frames start from the header length again
												totalLength = 7;
												if (DiagEnter.getInstance().getUserCancel()) {
													mHandler.sendEmptyMessageDelayed(DiagnoseService.STOP_DIAGNOSE_SERVICE, 1000);
												} else {
													mHandler.sendEmptyMessageDelayed(DiagnoseService.STOP_DIAGNOSE_SERVICE, 1000);
													DiagEnter.isDelay = true;
												}
												return;
											}
											
											if (D) System.out.println("接收到的完整指令：" + " = " + readData);
											
											// Resets the shared parser state so the next frame
											// starts from the header length again.
											totalLength = 7;
											//拼接好一条指令以后清空全局数据
											length = 0;
											flag = 0;
											fullBuffer = new byte[0];
											
											// Set before bridge.putData() so readData is complete
											// when the bridge is notified.
											readEnd = true;
											if(timer != null){
												timer.cancel();
											}
						
											if (bridge != null) {
												bridge.putData();
											}

											LogUtils.d("-----------> 是否可以开始解析数据流wifi:"+DataStreamUtil.IS_PARSER_DATA_STREAM);
											 
											byte[] dsData = ByteHexHelper.hexStringToBytes(readData);
											// Runs on every frame; it acts only on frames whose
											// bytes 7 and 8 match its own check.
											parseDpuVersion(dsData);
											// One data-stream reply is parsed per arming of
											// IS_PARSER_DATA_STREAM; the flag is cleared first and
											// the parsed result travels as the DATA_STREAM_VALUE
											// message object.
											if (DataStreamUtil.IS_PARSER_DATA_STREAM && dsData.length > 9 && dsData[7] == 111 && dsData[8] == 2) {
												DataStreamUtil.IS_PARSER_DATA_STREAM = false;
												mHandler.obtainMessage(DataStreamUtil.DATA_STREAM_VALUE, DataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).parserDataStream(dsData)).sendToTarget();
											} else {
												// Mode replies are handled only while the resend
												// loop is active.
												if (SET_MODE_START && dsData.length >9 
														&& dsData[7] == 97 && dsData[8] == 9) {
													LogUtils.i("-----------> 接头模式设置回复 <----------");
													// Success stops the resend loop, waits 3 s on the
													// read thread, requests FIXED_DATA, counts the mode
													// change, cancels the timeout and reports success.
													if (dsData.length > 10 && dsData[9] == 1)  {  //设置成功
														LogUtils.i("-----------> 模式设置成功 <----------");
														SET_MODE_START = false;
														
														try {
															// While this sleeps no reads happen; incoming bytes
															// wait in the stream for the next read.
															Thread.sleep(3000);
														} catch (InterruptedException e) {
															e.printStackTrace();
														}
														//读取固定数据
														if (DiagEnter.getInstance().getContext() != null) {
															DataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).sendData(DataStreamUtil.FIXED_DATA);
														}
														
														DataStreamUtil.MODE_COUNT++;
														
														quitTimerOut();  //取消计时
														
														setModeSuccess();
														
													} else if ((dsData.length <= 10 || dsData[9] != 7) && dsData.length > 10 && dsData[9] != 1) {
														LogUtils.i("-----------> 模式设置失败, 重发 <----------");
														if (DiagEnter.getInstance().getContext() != null)
														    DataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).sendData(DataStreamUtil.MODE_DIAG);
													}
												}
											}
										}
									}
								}
							}
							
						} else {
							// The buffer does not start with 55 and the resync found no later
							// header, so the byte count is zeroed.
							flag = 0;
							buffer = new byte[1024];
						}
					}
				}
				// Fresh read buffer for the next message.
				buffer = new byte[1024];
			} catch (IOException e) {
				// A read error stops the mode loop and closes everything; close() nulls
				// mReadHandler, so the re-post below is skipped.
				try {
					LogUtils.i("------> ReadHandlerThread  Exception <--");
					SET_MODE_START = false;
					close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}

			// Queues the next read, keeping the loop alive on the same thread.
			if (mReadHandler != null){
				mReadHandler.sendEmptyMessage(0);
			}
		}

	}

	/**
	 * Returns a new array holding pByteA followed by pByteB, e.g. {1,2} and {3} give {1,2,3};
	 * neither argument may be null.
	 */
	public static byte[] getMergeBytes(byte[] pByteA, byte[] pByteB) {
		// 将一个数组并入另一个数组中
		int aCount = pByteA.length;
		int bCount = pByteB.length;
		byte[] b = new byte[aCount + bCount];

		for (int i = 0; i < aCount; i++) {
			b[i] = pByteA[i];
		}
		for (int i = 0; i < bCount; i++) {
			b[aCount + i] = pByteB[i];
		}
		return b;
	}

	
	private void parseDpuVersion(byte[] dsData) {
		// Bytes 9 and 10 give the boot length, the two bytes after the boot section give the DPU
		// length, and the version bytes are copied from index 10 + boot length + 3. With a boot
		// length of 4, the DPU length comes from bytes 15 and 16. The bound checks keep every
		// index inside dsData.
		if (dsData.length > 17) {
			// Only frames with bytes 7 and 8 equal to 97 and 5 carry the version.
			if (dsData[7] == 97 && dsData[8] == 5) {
				byte[] boot = new byte[] { dsData[9], dsData[10] };
				int bootLength = ByteHexHelper.intPackLength(boot);
				LogUtils.i("bootlength: " + bootLength);

				// Guards against a negative length and makes sure both DPU length bytes lie inside
				// the frame.
				if (bootLength >= 0 && dsData.length > 10 + bootLength + 2) {
					byte[] dpu = new byte[] { dsData[10 + bootLength + 1],
							dsData[10 + bootLength + 2] };
					int dpuLength = ByteHexHelper.intPackLength(dpu);
					LogUtils.i("dpuLength: " + dpuLength);

					// The copied range ends at index 10 + bootLength + 2 + dpuLength, which this
					// check keeps inside dsData.
					if (dpuLength >= 0 && dsData.length > 10 + bootLength + dpuLength + 2) {
						byte[] dpuVersion = new byte[dpuLength];
						System.arraycopy(dsData, 10 + bootLength + 3,
								dpuVersion, 0, dpuVersion.length);
						LogUtils.i("length: " + dpuLength + " , " + ByteHexHelper.bytesToHexString(dpuVersion));
						String sDpuVersion = ByteHexHelper.byteToWord(dpuVersion);
						LogUtils.i("DPUVersion：   " + sDpuVersion);
						
						// The broadcast carries the text after the first V: "XV1.2" sends "1.2";
						// text without a V sends nothing.
						if (sDpuVersion.indexOf("V") != -1 && 
								DiagEnter.getInstance().getContext() != null) {
							DiagEnter.getInstance().getContext().sendBroadcast(new Intent("DPU_VERSION").putExtra("dpuVersion",
									sDpuVersion.substring(sDpuVersion.indexOf("V") + 1, sDpuVersion.length())));
						}
					
					}
				}

			}
		}
	}
	
	/**
	 * Writes the static DELAY, so the value is shared by all instances.
	 */
	public void setWaitTime(int outtime) {
		DELAY = outtime;
	}

	/**
	 * Returns whatever setState last stored; nothing in this class changes it.
	 */
	public int getState() {
		return mState;
	}

	public void setState(int mState) {
		this.mState = mState;
	}

	class ConnectAsyncTask extends AsyncTask<Void, Void, Boolean> {
		
		@Override
		protected Boolean doInBackground(Void... params) {
			connectingThread = Thread.currentThread();
			boolean bConnect = false;
			
			Log.e("launch", "wifi or bt:  " + DiagConstant.WIFI_OR_BLUETOOTH);
			if (DiagConstant.WIFI_OR_BLUETOOTH == DiagConstant.IS_WIFI) {
				bConnect = connectWIFISocket();
			} else if (DiagConstant.WIFI_OR_BLUETOOTH == DiagConstant.IS_BLUETOOTH) {
				bConnect = connectBluetoothSocketNew();
			}
			return bConnect;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if (result) {
				connectedSuccess();
			} else {
				connectedFailed();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		
	}
	
	/**
	 * Runs the same frame parsing as ReadHandler in a blocking loop on its own thread. After a
	 * successful mode reply it also requests FIXED_DPU_VERSION; it does not post DATA_STREAM_VALUE
	 * or handle the session-end reply.
	 */
	public class ConnectedThread extends Thread {

		public ConnectedThread() {
			super();
			LogUtils.d("create ConnectedThread");
		}

		public void run() {
			LogUtils.i("BEGIN mConnectedThread");

			byte[] buffer = new byte[1024];
			byte[] fullBuffer = new byte[0];
			try {
				// Without a stream it cancels the timer, closes the connection and interrupts
				// itself at once.
				if (inputStream == null) {
					timer.cancel();
					connectedLost();
					terminate();
					LogUtils.i("----->ConnectThread  inputStream  is  NULL<------");
				} else {
					while (true) {
						int bytes = inputStream.read(buffer);
						byte[] chunk = new byte[bytes];
						System.arraycopy(buffer, 0, chunk, 0, bytes);

						LogUtils.d("----------------> bluetoothchatservice  读取到了数据:"+ByteHexHelper.bytesToHexString(chunk));

						LogUtils.v("接收到的段的指令：   "+ ByteHexHelper.bytesToHexString(chunk));

						if (fullBuffer != null && fullBuffer.length > 0) {
							byte[] mergedBuffer = getMergeBytes(fullBuffer, chunk);
							fullBuffer = mergedBuffer;
						} else {
							fullBuffer = chunk;
						}

						String order = ByteHexHelper.bytesToHexString(fullBuffer);
						LogUtils.v("拼接后的指令：  " + order);

						int sites = order.indexOf("55aaf8f0");
						if (order.length() > 8 && sites > 0) {
							order = order.substring(sites);
							LogUtils.v("截取之后的指令为 = " + order + "   site = "+ sites);
							fullBuffer = ByteHexHelper.hexStringToBytes(order);
						}

						// Same byte count, header check and length handling as in ReadHandler,
						// with the same shared static state.
						flag = order.length() / 2;
						if (flag >= 1) {
							if (order.substring(0, 2).equalsIgnoreCase("55")) { // 找到头
								if (flag >= 2) {
									if (order.substring(2, 4).equalsIgnoreCase("aa")) {
										if (flag >= 6) {
											length = ByteHexHelper.intPackLength(order.substring(8, 12));
											if (totalLength == 7) {
												totalLength += length;
											}

											if (flag >= totalLength) {
												readData = ByteHexHelper.bytesToHexString(fullBuffer).substring(0, totalLength * 2);
												LogUtils.e("------------->读取到的完整指令:" + readData);
												// 拼接好一条指令以后清空全局数据
												totalLength = 7;
												length = 0;
												flag = 0;
												fullBuffer = new byte[0];

												readEnd = true;
												if (timer != null) {
													timer.cancel();
												}

												if (bridge != null) {
													bridge.putData();
												}

												LogUtils.d("-----------> 是否可以开始解析数据流:"	+ DataStreamUtil.IS_PARSER_DATA_STREAM);

												byte[] dsData = ByteHexHelper.hexStringToBytes(readData);
												parseDpuVersion(dsData);
												if (DataStreamUtil.IS_PARSER_DATA_STREAM
														&& dsData.length > 9 && dsData[7] == 111	&& dsData[8] == 2) {
													DataStreamUtil.IS_PARSER_DATA_STREAM = false;
												} else {
													if (SET_MODE_START && dsData.length > 9
															&& dsData[7] == 97 && dsData[8] == 9) {
														LogUtils.i("-----------> 接头模式设置回复 <----------");
														if (dsData.length > 10 && dsData[9] == 1) { // 设置成功
															LogUtils.i("-----------> 模式设置成功 <----------");															
															SET_MODE_START = false;

															try {
																Thread.sleep(3000);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															//读取固定数据
															if (DiagEnter.getInstance().getContext() != null)
															    DataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).sendData(DataStreamUtil.FIXED_DATA);
															DataStreamUtil.MODE_COUNT ++;
															
															quitTimerOut();

															try {
																// Spaces out the FIXED_DATA request, the DPU version
																// request and the success report by one second each.
																Thread.sleep(1000);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															
															LogUtils.i("-----------> 发指令读取DPU的版本信息<----------");
															if (DiagEnter.getInstance().getContext() != null)
																DataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).sendData(DataStreamUtil.FIXED_DPU_VERSION);
															
															try {
																Thread.sleep(1000);
															} catch (InterruptedException e) {
																e.printStackTrace();
															}
															
															setModeSuccess();
															
														} else if (dsData.length > 10 && dsData[9] != 1) {
															LogUtils.i("-----------> 模式设置失败, 重发 <----------");
															if (DiagEnter.getInstance().getContext() != null)
															    DataStreamUtil.getInstance(DiagEnter.getInstance().getContext()).sendData(DataStreamUtil.MODE_DIAG);
														}
													}
												}
											}
										}
									}
								}
							} else {
								flag = 0;
							}
						}
						buffer = new byte[1024];
					}
				}
			} catch (IOException e) {
				LogUtils.i("----->bluetooth ConnectThread IOException<------");
				// The static timer is cancelled on a lost connection, as on a complete frame.
				timer.cancel();
				connectedLost();
				terminate();
			}
		}

		/**
		 * interrupt() only sets the flag; close() closes the stream and socket, which makes a
		 * blocked read throw and ends the loop.
		 */
		public void terminate() {
			this.interrupt();
			try {
				close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
}
