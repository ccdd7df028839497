/*
 * A lazy singleton with no state of its own; each method fetches the default adapter anew and
 * forwards to it. The missing-permission lint check is suppressed here, so callers need the
 * Bluetooth permissions already granted.
 */
package com.renvenix.golo.bluetooth.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;

/**
 * 本机蓝牙适配器的开关与搜索
 */
@SuppressLint("MissingPermission")
public class BluetoothAdapterUtils {

	private static BluetoothAdapterUtils instance = null;

	private BluetoothAdapterUtils() {
	}

	public static synchronized BluetoothAdapterUtils getInstance() {
		if (instance == null) {
			instance = new BluetoothAdapterUtils();
		}
		return instance;
	}

	public BluetoothAdapter getBluetoothAdapter() {
		// getDefaultAdapter returns null on a device without Bluetooth, and each method here then
		// throws NullPointerException.
		return BluetoothAdapter.getDefaultAdapter();
	}

	public void openBluetooth() {
		if (!getBluetoothAdapter().isEnabled()) {
			// enable only starts turning the adapter on; it becomes enabled some time later.
			getBluetoothAdapter().enable();
		}
	}

	public void closeBluetooth() {
		getBluetoothAdapter().disable();
	}

	/** 重新开始搜索：正在搜索时先取消 */
	public void startDiscovery() {
		// Cancelling a running scan first makes every call restart discovery from the beginning.
		if (getBluetoothAdapter().isDiscovering()) {
			getBluetoothAdapter().cancelDiscovery();
		}
		getBluetoothAdapter().startDiscovery();
	}

	public void stopDiscovery() {
		getBluetoothAdapter().cancelDiscovery();
	}
}
