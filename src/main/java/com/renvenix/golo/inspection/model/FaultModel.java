/*
 * A flat fault record that carries the system name on each entry instead of in a parent
 * FaultSysBean, and that can be passed through an Android Parcel. writeToParcel writes id, code,
 * detail, sys and fault_state, and the Parcel constructor reads them back in that same order.
 * CREATOR lets Android rebuild instances and arrays. Both constructors assign all five fields, so
 * the "" and "-100" initializers are replaced by whatever is passed or read.
 */
package com.renvenix.golo.inspection.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 故障码具体信息
 */
public class FaultModel implements Parcelable {

    /**
     * 故障码ID
     */
    public String id;
    /**
     * 故障码
     */
    public String code;
    /**
     * 故障码描述
     */
    public String detail;
    /**
     * 故障码所属系统
     */
    public String sys = "";
    /**
     * 故障码当前状态
     */
    public String fault_state = "-100";

    /**
     * The read order must match writeToParcel field for field; since every field is a string, a
     * mismatch swaps values silently rather than failing.
     */
    public FaultModel(Parcel source) {
        id = source.readString();
        code = source.readString();
        detail = source.readString();
        sys = source.readString();
        fault_state = source.readString();
    }

    /**
     * The second parameter is the fault code; the system goes in the fourth parameter.
     */
    public FaultModel(String id, String code, String detail, String sys, String fault_state) {
        this.id = id;
        this.code = code;
        this.detail = detail;
        this.sys = sys;
        this.fault_state = fault_state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(detail);
        dest.writeString(sys);
        dest.writeString(fault_state);
    }

    /**
     * Required by Parcelable; newArray only allocates an array of nulls of the given size.
     */
    public static final Parcelable.Creator<FaultModel> CREATOR = new Parcelable.Creator<FaultModel>() {
        @Override
        public FaultModel[] newArray(int size) {
            return new FaultModel[size];
        }

        @Override
        public FaultModel createFromParcel(Parcel source) {
            return new FaultModel(source);
        }
    };


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getSys() {
        return sys;
    }

    public void setSys(String sys) {
        this.sys = sys;
    }

    public String getFault_state() {
        return fault_state;
    }

    public void setFault_state(String fault_state) {
        this.fault_state = fault_state;
    }

}
