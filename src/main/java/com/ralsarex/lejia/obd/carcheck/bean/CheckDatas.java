/*
 * Carries one check result as two lists, faults and data stream items. It is Serializable, which
 * also needs the list elements to be serializable.
 */
package com.ralsarex.lejia.obd.carcheck.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 体检数据：故障与数据流
 */
public class CheckDatas implements Serializable {

	private ArrayList<Faults> faults;
	private ArrayList<Datas> datas;

	public ArrayList<Faults> getFaults() {
		return faults;
	}

	public void setFaults(ArrayList<Faults> faults) {
		this.faults = faults;
	}

	public ArrayList<Datas> getDatas() {
		return datas;
	}

	public void setDatas(ArrayList<Datas> datas) {
		this.datas = datas;
	}

}
