/*
 * Carries two lists of brand entries, one in the hot-brand field and one in the general field;
 * each setter stores the list it is given and each getter returns it.
 */
package com.ralsarex.lejia.obd.register.bean;

import java.util.ArrayList;

public class CarBrand {

	private ArrayList<CrmCarBrand> crmCarHotBrandVOs;

	private ArrayList<CrmCarBrand> crmCarBrandVOs;

	public ArrayList<CrmCarBrand> getCrmCarHotBrandVOs() {
		return crmCarHotBrandVOs;
	}

	public void setCrmCarHotBrandVOs(ArrayList<CrmCarBrand> crmCarHotBrandVOs) {
		this.crmCarHotBrandVOs = crmCarHotBrandVOs;
	}

	public ArrayList<CrmCarBrand> getCrmCarBrandVOs() {
		return crmCarBrandVOs;
	}

	public void setCrmCarBrandVOs(ArrayList<CrmCarBrand> crmCarBrandVOs) {
		this.crmCarBrandVOs = crmCarBrandVOs;
	}

}
