/*
 * Holds the raw bytes reported for one diagnosed system. It has a one-byte type and state, ID and
 * fault-number byte arrays, and five lists of per-fault IDs, states, lengths, strings and one-byte
 * current states. Callers fill it by appending entries through the add methods or by swapping
 * whole lists in with the setters; nothing is parsed or copied here. No code ties the five lists
 * together, so keeping their lengths and indexes in step is up to whoever fills them.
 */
package com.renvenix.golo.inspection.model;

import java.util.ArrayList;

public class DiagInfoModel {
	private byte sysType;
	private byte[] sysID;
	private byte[] faultNumber;
	/**
	 * Lists start empty, not null, so the add methods work on a fresh instance; after a setter
	 * passes null, the matching add throws NullPointerException.
	 */
	private ArrayList<byte[]> faultIDs = new ArrayList<byte[]>();
	private ArrayList<byte[]> faultStates = new ArrayList<byte[]>();
	private ArrayList<byte[]> faultLengths = new ArrayList<byte[]>();
	private ArrayList<byte[]> faultStrs = new ArrayList<byte[]>();
	private ArrayList<Byte> faultCurrentState = new ArrayList<Byte>();
	public byte[] getSysID() {
		return sysID;
	}
	public void setSysID(byte[] sysID) {
		this.sysID = sysID;
	}
	public byte getSysType() {
		return sysType;
	}
	public void setSysType(byte sysType) {
		this.sysType = sysType;
	}
	public byte[] getFaultNumber() {
		return faultNumber;
	}
	public void setFaultNumber(byte[] faultNumber) {
		this.faultNumber = faultNumber;
	}
	/**
	 * Returns the live list, so a caller's edits change this model.
	 */
	public ArrayList<byte[]> getFaultIDs() {
		return faultIDs;
	}
	public void addFaultID(byte[] faultID) {
		this.faultIDs.add(faultID);
	}
	public void setFaultIDs(ArrayList<byte[]> faultIDs) {
		this.faultIDs = faultIDs;
	}
	public ArrayList<byte[]> getFaultStates() {
		return faultStates;
	}
	public void addfaultState(byte[] faultState) {
		this.faultStates.add(faultState);
	}
	public void setFaultStates(ArrayList<byte[]> faultStates) {
		this.faultStates = faultStates;
	}
	public ArrayList<byte[]> getFaultLengths() {
		return faultLengths;
	}
	public void addFaultLength(byte[] faultLength) {
		this.faultLengths.add(faultLength);
	}
	public void setFaultLengths(ArrayList<byte[]> faultLengths) {
		this.faultLengths = faultLengths;
	}
	public ArrayList<byte[]> getFaultStrs() {
		return faultStrs;
	}
	public void addFaultStr(byte[] faultStr) {
		this.faultStrs.add(faultStr);
	}
	public void setFaultStrs(ArrayList<byte[]> faultStrs) {
		this.faultStrs = faultStrs;
	}
	public byte getSysState() {
		return sysState;
	}
	public void setSysState(byte sysState) {
		this.sysState = sysState;
	}
	public void addFaultCurrentState(byte currentState) {
		this.faultCurrentState.add(currentState);
	}
	public void setFaultCurrentState(ArrayList<Byte> faultCurrentState) {
		this.faultCurrentState = faultCurrentState;
	}
	public ArrayList<Byte> getFaultCurrentState() {
		return faultCurrentState;
	}
	private byte sysState;
}
