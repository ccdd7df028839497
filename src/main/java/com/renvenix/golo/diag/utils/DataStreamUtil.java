/*
 * Builds framed commands, writes them to BluetoothChatService's shared output stream, and parses
 * data-stream reply frames into maps from ID to value. openDataStream sends the data-stream mode
 * command and then the fixed-data command from a background thread, with pauses between them. It
 * then raises IS_PARSER_DATA_STREAM and schedules a 60 s timeout on a dedicated HandlerThread. The
 * timeout clears that flag. Parsing a reply also clears it, then quits the timer thread and drops
 * the singleton through close, so the next getInstance builds a fresh object and thread.
 */
package com.renvenix.golo.diag.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.renvenix.golo.analysis.utils.AndroidToLan;
import com.renvenix.golo.inspection.diag.BluetoothChatService;
import com.renvenix.golo.utils.log.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class DataStreamUtil {
	
	public static final int MSG_TIME_OUT_DATA_STREAM = 1000;
	public static final int MSG_TIME_OUT_CONFIG = 1001;
	public static final byte CONNECT_DATA_STREAM = 0;
	public static final byte SUPPROT_DATA_STREAM = 1;
	public static final byte DATA_STREAM_VALUE = 2;
	public static final byte CONFIG_VALUE = 3;
	public static final byte DIAG_BT_SEND = 0X2F;
	public static final byte DPU_RECEIVER = 0X6F;
	
	public static boolean IS_PARSER_DATA_STREAM = false;

	public static final int TIMER_OUT_DELAY_DATA_STREAM = 60000;
	//配置
	public static final int TIMER_OUT_DELAY_CONFIG = 30000;
	
	public static final byte[] PACKAGE_HADE = new byte[] { (byte) 0x55, (byte) 0xAA, (byte) 0xF0, (byte) 0xF8 };
	public static final byte[] MODE_DIAG = new byte[] { 0x21, 0x09, 0x01 };
	public static final byte[] MODE_DATA_STREAM = new byte[] { 0x21, 0X09, 0x07 };
	public static final byte[] MODE_RESET = new byte[] { 0x25, 0x05 };
	private TimerOutHandler mTimerOutHandler;
	public static int MODE_COUNT = 0;

	public static final byte[] MODE_6114 = new byte[] { 0x21, 0x14, 0x01 };
	public static final byte[] FIXED_DATA = new byte[] { 0x21, 0x11 };
	public static final byte[] FIXED_DPU_VERSION = new byte[] { 0x21, 0x05 };
	/**
	 * 单独用于判断接收是否是配置指令
	 */
	public static boolean IS_PARSER_CONFIG = false;

	private boolean isTimerOutDataStream = false;
	public boolean isWaitRecConfig = false;
	private HandlerThread mTimerOutHandlerThread;
	int sendCount = 0;
	/**
	 * getInstance is not synchronized, so concurrent first calls can each build an instance and
	 * timer thread.
	 */
	private static DataStreamUtil mInstance;
	private Context context;

	private DataStreamUtil(Context context) {
		this.context = context;
		initTimerOutThread();
	}

	public static DataStreamUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DataStreamUtil(context);
		}
		return mInstance;
	}

	public void initTimerOutThread() {
		if (mTimerOutHandlerThread == null) {
			mTimerOutHandlerThread = new HandlerThread("timer_out");
			mTimerOutHandlerThread.start();
			// The handler runs on the HandlerThread's looper, so timeout work never runs on the
			// caller's thread.
			mTimerOutHandler = new TimerOutHandler(mTimerOutHandlerThread.getLooper());
		}
	}

	@SuppressWarnings("static-access")
	public void openDataStream() {

		// Sleeps 1 s, 3 s and 1 s around the two sends, so the timeout starts about 5 s after the
		// call.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.currentThread().sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendData(MODE_DATA_STREAM);
				try {
					Thread.currentThread().sleep(3000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sendData(FIXED_DATA);
				try {
					Thread.currentThread().sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				LogUtils.i("--------------> start timer out");
				IS_PARSER_DATA_STREAM = true;
				// If parserValue runs first, close has already set mTimerOutHandler to null, and
				// this line would throw.
				mTimerOutHandler.sendEmptyMessageDelayed(MSG_TIME_OUT_DATA_STREAM, TIMER_OUT_DELAY_DATA_STREAM);

			}
		}).start();

	}

	private void close() {// 用于关闭线程

		// Quitting the looper discards pending timeout messages, so a scheduled timeout never
		// fires after a parse.
		closeTimerOut();
		if (mInstance != null) {
			mInstance = null;
		}

	}



	private void closeTimerOut() {
		if (mTimerOutHandlerThread != null) {
			mTimerOutHandlerThread.quit();
			mTimerOutHandlerThread = null;
			mTimerOutHandler = null;
		}
	}

	public void sendData(byte[] sendData) {
		try {
			// Layout is header(4) + length(2) + counter(1) + payload + checksum(1).
			// MODE_DATA_STREAM gives 4+2+1+3+1 = 11 bytes with a length field of 4.
			byte[] sendDPUData = new byte[PACKAGE_HADE.length + 3 + sendData.length + 1];
			System.arraycopy(PACKAGE_HADE, 0, sendDPUData, 0, PACKAGE_HADE.length);
			byte[] b = int2byteArray(sendData.length + 1);// 从命令字到校验和中间的长度
			sendDPUData[4] = b[2];
			sendDPUData[5] = b[3];
			// The counter is truncated to one byte, so it wraps after 255.
			sendDPUData[6] = (byte) sendCount;
			System.arraycopy(sendData, 0, sendDPUData, 7, sendData.length);
			byte xor = 0;
			// XOR runs from the third header byte through the last payload byte, so the first two
			// header bytes are left out.
			for (int i = 2; i < sendDPUData.length - 1; i++) {// 求校验和，从声明到校验和前一位
				if (i == 2) {
					xor = sendDPUData[2];
				} else {
					xor = (byte) (sendDPUData[i] ^ xor);
				}
			}
			sendDPUData[sendDPUData.length - 1] = xor;// 校验和
			if (BluetoothChatService.outputStream != null) {
				BluetoothChatService.outputStream.write(sendDPUData);// 发送指令
				BluetoothChatService.outputStream.flush();
				StringBuffer sendDataBuff = new StringBuffer();
				for (int i = 0; i < sendDPUData.length; i++) {
					String string = Integer.toHexString(sendDPUData[i] & 0xFF);
					if (string.length() == 1) {
						string = '0' + string;
					}
					sendDataBuff.append(string.toUpperCase() + " . ");
				}
				LogUtils.i("---> 发送的数据:" + sendDataBuff.toString());
				// The counter advances only after a successful write, so a null stream or an
				// IOException reuses the same number.
				sendCount++;
			} else {
				LogUtils.i("---> 写入失败  <----   output = null");
			}

		} catch (IOException e) {
			e.printStackTrace();
			LogUtils.e("--------------> 发送数据失败.");
		}
	}

	/**
	 * Big-endian. sendData keeps only the two low bytes, so lengths above 65535 lose their high
	 * bits.
	 */
	public byte[] int2byteArray(int value) {
		byte[] byteArray = new byte[4];
		byteArray[0] = (byte) (value >>> 24);
		byteArray[1] = (byte) (value >>> 16);
		byteArray[2] = (byte) (value >>> 8);
		byteArray[3] = (byte) value;
		return byteArray;
	}

	/**
	 * Right-aligns up to four bytes and pads the top with zeros, so {0x01, 0x2C} gives 300. Longer
	 * arrays keep only their last four bytes.
	 */
	public static int byteArray2int(byte[] b) {
		byte[] a = new byte[4];
		int i = a.length - 1, j = b.length - 1;
		for (; i >= 0; i--, j--) {// 从b的尾部(即int值的最低位)开始copy数据
			if (j >= 0)
				a[i] = b[j];
			else
				a[i] = 0;
		}
		int v0 = (a[0] & 0xff) << 24;// &0xff将byte值无差异转成int,避免java自动类型提升后,会保留高位的符号位
		int v1 = (a[1] & 0xff) << 16;
		int v2 = (a[2] & 0xff) << 8;
		int v3 = (a[3] & 0xff);
		return v0 + v1 + v2 + v3;
	}

	/**
	 * The four bytes from offSet, lowest first, read as a float.
	 */
	public static double getDouble(byte[] bArray, int offSet) {

		int result = bArray[offSet] & 0xff;
		result = result | ((bArray[offSet + 1] & 0xff) << 8);
		result = result & 0x0000ffff;
		result = result | ((bArray[offSet + 2] & 0xff) << 16);
		result = result & 0x00ffffff;
		result = result | ((bArray[offSet + 3] & 0xff) << 24);

		// The float is widened to double, so the result carries float precision only.
		return Float.intBitsToFloat(result);
	}

	@SuppressLint("HandlerLeak")
	private class TimerOutHandler extends Handler {

		public TimerOutHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_TIME_OUT_DATA_STREAM:
				isTimerOutDataStream = true;
				IS_PARSER_DATA_STREAM = false;
				LogUtils.d("---------------> 数据流超时了.......");
				break;
			case MSG_TIME_OUT_CONFIG:
				// An empty payload still makes a full 8-byte frame: 4+2+1+0+1, with length field
				// 1.
				sendData(new byte[] {});
				break;
			default:
				break;
			}
		}
	}

	class DataStreamArrayByte {
		byte[] dataStreamID;
		byte[] dataStreamVal;
	}

	private ArrayList<DataStreamArrayByte> parserValue(byte[] data) {
		LogUtils.d("---------->parserValue data长度:"+data.length);
        // 计算包有效数据长度
		byte[] length = new byte[2];
		// Reply length is bytes 4 and 5, read big-endian.
		length[0] = data[4];
		length[1] = data[5];
		// 包有效数据长度
		int receiverLength = byteArray2int(length);
		LogUtils.d("---------->parserValue 包有效数据长度:"+receiverLength);
		byte[] dsByteArray;
		// 取底层返回的有效数据流
		dsByteArray = new byte[receiverLength-2];
		System.arraycopy(data, 9, dsByteArray, 0, dsByteArray.length);
		length = new byte[2];
		length[0] = dsByteArray[0];
		length[1] = dsByteArray[1];
		// 计算解析几个数据流
		int dataStreamCount = byteArray2int(length);
		LogUtils.d("---------->parserValue 数据流个数:"+dataStreamCount);
		ArrayList<DataStreamArrayByte> data_streamArrayBytes = new ArrayList<DataStreamArrayByte>();
		// Each entry takes 6 bytes: a 2-byte ID and a 4-byte value. A count of 2 needs 2+12 = 14
		// bytes in dsByteArray.
		int i = 2; // 跳过前两个字节的数据流个数
		for (int j = 0; j < dataStreamCount; j++) {
			DataStreamArrayByte dsEntry = new DataStreamArrayByte();
			byte[] dataStreamId = new byte[2];
			// 得到数据流ID
			System.arraycopy(dsByteArray, i, dataStreamId, 0, dataStreamId.length);
			i += dataStreamId.length;
			dsEntry.dataStreamID = dataStreamId;

			byte[] dataStreamValue = new byte[4];
			// 得到数据流的值
			System.arraycopy(dsByteArray, i, dataStreamValue, 0, dataStreamValue.length);
			i += dataStreamValue.length;
			dsEntry.dataStreamVal = dataStreamValue;
			data_streamArrayBytes.add(dsEntry);
		}
		LogUtils.d("-----------------> 数据流数量:"+data_streamArrayBytes.size());
		 IS_PARSER_DATA_STREAM = false;
		 //解析后释放线程
		close();
		return data_streamArrayBytes;
	}

	/** 数据流值帧(6F 02)：数据流ID → 值 */
	public HashMap<Integer, Long> parserDataStream(byte[] data) {
		HashMap<Integer, Long> values = new HashMap<Integer, Long>();
		for (DataStreamArrayByte ds : parserValue(data)) {
			// Values are read big-endian as signed ints before widening, so FF FF FF FF becomes
			// -1L. A repeated ID keeps its last value.
			values.put(byteArray2int(ds.dataStreamID), (long) byteArray2int(ds.dataStreamVal));
		}
		return values;
	}

	/**
	 * 得到系统的语言环境
	 * 
	 * @return
	 */
	public String getLanguage() {
		Locale locale = Locale.getDefault();
		String country = locale.getCountry();
		// Passes the default locale's country code, not its language, to AndroidToLan.
		return AndroidToLan.toLan(country);
	}

}
