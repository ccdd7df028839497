/*
 * Groups the FaultBean entries of one system under its name and sits between FaultListBean and
 * FaultBean in a parcelled fault report. The system name is written before the list and read back
 * in that same order.
 */
package com.renvenix.golo.inspection.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障码系统信息
 */
public class FaultSysBean implements Parcelable {

    /**
     * 故障码所属系统
     */
    public String sys = "";
    /**
     * 系统下所有故障码信息
     */
    public List<FaultBean> fault = new ArrayList<FaultBean>();

    public FaultSysBean(Parcel source) {
        sys = source.readString();
        // Fills the list made by the field initializer, using FaultBean.CREATOR to rebuild each
        // entry written by writeTypedList.
        source.readTypedList(fault, FaultBean.CREATOR);
    }

    public FaultSysBean(String sys, List<FaultBean> fault_list) {
        this.sys = sys;
        this.fault = fault_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sys);
        dest.writeTypedList(fault);
    }

    public static final Parcelable.Creator<FaultSysBean> CREATOR = new Parcelable.Creator<FaultSysBean>() {
        @Override
        public FaultSysBean[] newArray(int size) {
            return new FaultSysBean[size];
        }

        @Override
        public FaultSysBean createFromParcel(Parcel source) {
            return new FaultSysBean(source);
        }
    };

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    /**
     * The fault_list accessors read and replace the field named fault.
     */
    public List<FaultBean> getFault_list() {
        return fault;
    }

    public void setFault_list(List<FaultBean> fault) {
        this.fault = fault;
    }
}
