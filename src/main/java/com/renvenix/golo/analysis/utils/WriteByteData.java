/*
 * Sends one command over the shared Bluetooth output stream and then waits for the reply through
 * the bridge. run() stores the command and bridge in BluetoothChatService's static fields, clears
 * readData, replaces the timer with a timeout, writes and flushes, then calls bridge.getData().
 * Nothing happens when the shared stream is null. The timeout marks the read ended, sets the
 * shared counters to fixed values, calls bridge.putData() and logs.
 */
package com.renvenix.golo.analysis.utils;

import com.renvenix.golo.inspection.diag.BluetoothChatService;
import com.renvenix.golo.utils.log.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class WriteByteData implements Runnable{

	private OutputStream outputStream;
	private byte[] buffer;
	private String TAG = "WriteByteData";
	private Bridge bridge;

	public WriteByteData(Bridge bridge, byte[] buffer) {
		this.bridge = bridge;
		this.buffer = buffer;
	}

	/**
	 * 给C发送消息
	 */
	@Override
	public void run() {

		try {
			if (BluetoothChatService.outputStream != null) {
				outputStream = BluetoothChatService.outputStream;
				
				BluetoothChatService.send = null;
				BluetoothChatService.send = buffer;
				BluetoothChatService.readData = "";
				BluetoothChatService.bridge = bridge;
				LogUtils.e("体检开始要发送的指令"+ByteHexHelper.bytesToHexString(buffer));
				// The timeout is set before the write as well, since the reply cancels it: set
				// after a quick reply, it could not be scheduled. An IOException skips getData.
				if(BluetoothChatService.timer!=null){
					BluetoothChatService.timer.cancel();
				}
				BluetoothChatService.timer = new Timer();
				BluetoothChatService.timer.schedule(new TimeoutTask(bridge), BluetoothChatService.DELAY);
				outputStream.write(buffer);
				outputStream.flush();
				bridge.getData();
			}
		} catch (IOException e) {

			LogUtils.e("Exception during write" + e);
		}
	}

	class TimeoutTask extends TimerTask{
		Bridge bridge;
		public TimeoutTask(Bridge bridge){
			this.bridge = bridge;
		}
		
		@Override
		public void run() {
			// Same reset as ReadByteData's timeout; buffer here is the outer WriteByteData field,
			// replaced with a blank 1024-byte array.
			BluetoothChatService.readEnd = true;
			BluetoothChatService.totalLength = 7;
			BluetoothChatService.length = 0;
			BluetoothChatService.flag = 0;
			buffer = new byte[1024];
			bridge.putData();
			LogUtils.e("超时重发！");
		}
	}
}
