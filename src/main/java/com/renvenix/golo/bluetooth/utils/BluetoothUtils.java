/*
 * Keeps the known list of Bluetooth devices as a single shared instance, and filters devices by
 * name against a fixed set of fragments. Scan results and bonded devices enter through
 * addBTDevice, which skips addresses already held. Bond-state changes go through changeBondState,
 * which replaces or appends an entry. The list is handed out directly, so callers see and can
 * change the same object.
 */
package com.renvenix.golo.bluetooth.utils;

import android.bluetooth.BluetoothDevice;

import com.renvenix.golo.bluetooth.activity.DeviceEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BluetoothUtils {
	
	public static final int BT_CONNECT_FAIL = 0;
	public static final int BT_CONNECT_NONE = 1;
	public static final int BT_CONNECTING = 2;
	public static final int BT_CONNECTED = 3;
	private static BluetoothUtils instance = null;
	/**
	 * Static, but only the private constructor fills it, and getInstance builds that constructor
	 * once, so each fragment is added once.
	 */
	private static List<String> btNameList = new ArrayList<String>();
	
	private List<DeviceEntity> deviceList = new ArrayList<DeviceEntity>();
	
	private BluetoothUtils(){
		initNameList();
	}
	
	public static synchronized BluetoothUtils getInstance(){
		if(instance == null){
			instance = new BluetoothUtils();
		}
		return instance;
	}
	
	public List<String> getBTNameList(){
		return btNameList;
	}
	
	public List<DeviceEntity> getDeviceList(){
		return deviceList;
	}
	
	public void clearAllDevice(){
		deviceList.clear();
	}
	
	private void initNameList(){
		btNameList.add("launch");
		btNameList.add("LAUNCH");
		btNameList.add("DBS");
		btNameList.add("96749");
		btNameList.add("96689");
		btNameList.add("96629");
		btNameList.add("96779");
		btNameList.add("96789");
		btNameList.add("golo");
		btNameList.add("Golo");
		btNameList.add("GOLO");
		btNameList.add("96");
		btNameList.add("98");
	}
	/**
	 * 检查string是否是我们检测的蓝牙设备
	 * @param str
	 * @return
	 */
	public boolean checkDevicesName(String str){
		boolean flag = false;
		if(str != null){
			for(int i=0;i<btNameList.size();i++){
				// Substring match, so "MyGOLO-96749" passes on "GOLO". The short fragments "96"
				// and "98" accept any name that contains those digits.
				if(str.contains(btNameList.get(i))){
					flag = true;
					break;
				}
			}
		}
		return flag;
	}
	/**
	 * 检查list中是否包含这个元素
	 * @param address
	 * @return
	 */
	public boolean checkDeviceContains(String address){
		boolean flag = false;
		if(address != null){
			for(int i=0;i<deviceList.size();i++){
				// Tests whether the queried address contains a stored address, not strict
				// equality.
				if(address.contains(deviceList.get(i).getAddress())){
					flag = true;
					break;
				}
			}
		}else{
			// A null address counts as already present, so addBTDevice never stores a device
			// without an address.
			flag = true;
		}
		return flag;
	}
	/**
	 * 添加并且扫描到的设备
	 * @param device
	 */
	public synchronized void addBTDevice(final BluetoothDevice device){
		// Synchronized so two concurrent scan callbacks cannot both pass this check and add the
		// same address twice.
		if(!checkDeviceContains(device.getAddress())){
			DeviceEntity entity = new DeviceEntity(device.getName(), device.getAddress(), BT_CONNECT_NONE, device.getBondState());
			deviceList.add(entity);
		}
	}
	//绑定完成后更新device
	public void changeBondState(BluetoothDevice dev){
		if(checkDevicesName(dev.getName())){
			DeviceEntity entity = new DeviceEntity(dev.getName(), dev.getAddress(), BT_CONNECT_NONE, dev.getBondState());
			// A matching entry is found only if DeviceEntity equality matches the new entity;
			// otherwise a second entry is appended rather than replaced.
			int index = deviceList.indexOf(entity);
			if(index != -1){
				deviceList.set(index, entity);
			}else{
				deviceList.add(entity);
			}
		}
	}
	
	public void addBondDeviceToList(){
		// Bonded devices are filtered by address only, not by name, so bonded devices outside
		// btNameList are listed too.
		Set<BluetoothDevice> bts = BluetoothAdapterUtils.getInstance().getBluetoothAdapter().getBondedDevices();
		Iterator<BluetoothDevice> it = bts.iterator();
		while(it.hasNext()){
			addBTDevice(it.next());
		}
	}
}
