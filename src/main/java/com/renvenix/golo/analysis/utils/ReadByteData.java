/*
 * Arms a read timeout and then waits for data through the bridge, without writing anything itself.
 * run() resets BluetoothChatService.readData, stores this bridge in its static field, replaces any
 * running timer with one that fires TimeoutTask after BluetoothChatService.DELAY, and then calls
 * bridge.getData(). When the timeout fires it marks the read ended, sets the shared counters to
 * fixed values and calls bridge.putData().
 */
package com.renvenix.golo.analysis.utils;

import android.util.Log;

import com.renvenix.golo.inspection.diag.BluetoothChatService;

import java.io.OutputStream;
import java.util.Timer;
import java.util.TimerTask;

public class ReadByteData implements Runnable{

	private byte[] buffer;
	private OutputStream outputStream;
	private Bridge bridge;
	private boolean D = false;
	private String TAG = "WriteByteData";


	public ReadByteData(Bridge bridge) {
		this.bridge = bridge;
	}
	/**
	 * 启动超时计时并从上位机获取数据
	 */
	@Override
	public void run() {
		try {
			outputStream = BluetoothChatService.outputStream;
			if (D)
				System.out.println("准备发送指令");

			if (D)
				Log.v("databuffer", "从C端得到的完整指令：   "
						+ ByteHexHelper.bytesToHexString(buffer));
			BluetoothChatService.readData = "";
			BluetoothChatService.bridge = bridge;
			// Cancelling the old Timer discards its pending timeout, so only the latest wait can
			// time out; any exception here or from getData is caught and dropped.
			if(BluetoothChatService.timer!=null){
				BluetoothChatService.timer.cancel();
			}
			BluetoothChatService.timer = new Timer();
			BluetoothChatService.timer.schedule(new TimeoutTask(bridge), BluetoothChatService.DELAY);
			bridge.getData();
		} catch (Exception e) {

		}
	}

	class TimeoutTask extends TimerTask{
		Bridge bridge;
		public TimeoutTask(Bridge bridge){
			this.bridge = bridge;
		}
		
		@Override
		public void run() {
			BluetoothChatService.readEnd = true;
			BluetoothChatService.totalLength = 7;
			BluetoothChatService.length = 0;
			BluetoothChatService.flag = 0;
			buffer = new byte[1024];
			bridge.putData();
		}
		
	}
}
