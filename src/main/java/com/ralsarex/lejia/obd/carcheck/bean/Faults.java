package com.ralsarex.lejia.obd.carcheck.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Faults implements Serializable{

	private String system;
	private ArrayList<SysFaults> sysFaults;
	/**
	 * @return the sysFaults
	 */
	public ArrayList<SysFaults> getSysFaults() {
		return sysFaults;
	}
	/**
	 * @param sysFaults the sysFaults to set
	 */
	public void setSysFaults(ArrayList<SysFaults> sysFaults) {
		this.sysFaults = sysFaults;
	}
	/**
	 * @return the system
	 */
	public String getSystem() {
		return system;
	}
	/**
	 * @param system the system to set
	 */
	public void setSystem(String system) {
		this.system = system;
	}
	
	
}
