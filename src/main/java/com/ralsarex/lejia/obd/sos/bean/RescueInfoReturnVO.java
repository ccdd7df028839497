/*
 * Wraps the list of rescue records returned by the rescue query; RescueListActivity reads it in
 * its success callback.
 */
package com.ralsarex.lejia.obd.sos.bean;

import com.ralsarex.lejia.obd.register.bean.Return;

import java.util.ArrayList;

public class RescueInfoReturnVO extends Return {
    /**
     * The list screen treats a null or empty value the same way and shows a no-records tip.
     */
    private ArrayList<RescueInfoVO> rescueInfoVOs;

	public ArrayList<RescueInfoVO> getRescueInfoVOs() {
		return rescueInfoVOs;
	}

	public void setRescueInfoVOs(ArrayList<RescueInfoVO> rescueInfoVOs) {
		this.rescueInfoVOs = rescueInfoVOs;
	}

	@Override
	public String toString() {
		return "RescueInfoReturnVO [rescueInfoVOs=" + rescueInfoVOs + "]";
	}
}
