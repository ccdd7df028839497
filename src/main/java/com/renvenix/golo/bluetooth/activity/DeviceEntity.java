/*
 * An immutable description of one Bluetooth device in a list. Two entities are equal when their
 * addresses match.
 */
package com.renvenix.golo.bluetooth.activity;

/**
 * 设备列表中的一个蓝牙设备，按地址判断相同
 */
public class DeviceEntity {

	private String name;
	private String address;
	/** 0 连接失败, 1 未连接, 2 连接中, 3 已连接 (BluetoothUtils.BT_*) */
	private int connectState;
	private int bondState;

	public DeviceEntity(String name, String address, int connectState, int bondState) {
		this.name = name;
		this.address = address;
		this.connectState = connectState;
		this.bondState = bondState;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getConnectState() {
		return connectState;
	}

	public int getBondState() {
		return bondState;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DeviceEntity)) {
			return false;
		}
		// Name and both states are ignored, so list lookups such as contains or indexOf find the
		// entry for an address even after its connect state changes. Two null addresses count as
		// equal.
		String other = ((DeviceEntity) o).address;
		return address == null ? other == null : address.equals(other);
	}

	@Override
	public int hashCode() {
		// The hash comes from the address alone, so it agrees with equals in hash sets and maps.
		return address == null ? 0 : address.hashCode();
	}
}
