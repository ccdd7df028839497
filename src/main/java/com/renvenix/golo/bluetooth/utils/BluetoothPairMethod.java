/*
 * Keeps one lazily created shared instance, made once even under concurrent first calls because
 * getInstance is synchronized; btConnectMethod returns null for any address.
 */
package com.renvenix.golo.bluetooth.utils;

import android.bluetooth.BluetoothSocket;

public class BluetoothPairMethod {

	private static BluetoothPairMethod instance = null;
	
	public static synchronized BluetoothPairMethod getInstance(){
		if(instance == null){
			instance = new BluetoothPairMethod();
		}
		return instance;
	}
	
	public BluetoothSocket btConnectMethod(final String address){

		return null;
	}
}
