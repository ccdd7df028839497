/*
 * Top of a three-level fault report: a version, a type, a language and a list of FaultSysBean,
 * each holding FaultBean entries. The whole tree travels through a Parcel as one object.
 * writeToParcel writes the three strings and then the list, with each element writing itself, and
 * the Parcel constructor reads them back in that order. The type constants name the kinds a report
 * can have, and versionCode starts from CURR_VERSION.
 */
package com.renvenix.golo.inspection.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 故障码模型类
 */
public class FaultListBean implements Parcelable {

    /**
     * 当前版本号
     */
    public String versionCode = CURR_VERSION;
    /**
     * 故障码类型,故障检测或清除故障码
     */
    public String type = "";
    public String language = "";
    /**
     * Created non-null because the Parcel constructor reads into this existing list rather than
     * assigning a new one.
     */
    public List<FaultSysBean> fault_sys_list = new ArrayList<FaultSysBean>();

    /**
     * 当前版本号
     */
    public static final String CURR_VERSION = "1";
    /**
     * 检测故障码
     */
    public static final String EXAMINATION = "1";
    /**
     * 本地诊断故障码
     */
    public static final String LOCAL_DIAGNOSE = "2";
    /**
     * 清除故障码
     */
    public static final String CLEAN_FAULT = "3";

    /**
     * Strings come back in write order, then readTypedList rebuilds each FaultSysBean with its
     * CREATOR, which in turn rebuilds its FaultBean list.
     */
    public FaultListBean(Parcel source) {
        versionCode = source.readString();
        type = source.readString();
        language = source.readString();
        source.readTypedList(fault_sys_list, FaultSysBean.CREATOR);
    }

    public FaultListBean(String versionCode, String type, String language, List<FaultSysBean> fault_sys_list) {
        this.versionCode = versionCode;
        this.type = type;
        this.language = language;
        // Keeps the caller's list itself, not a copy.
        this.fault_sys_list = fault_sys_list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(versionCode);
        dest.writeString(type);
        dest.writeString(language);
        dest.writeTypedList(fault_sys_list);
    }

    public static final Parcelable.Creator<FaultListBean> CREATOR = new Parcelable.Creator<FaultListBean>() {
        @Override
        public FaultListBean[] newArray(int size) {
            return new FaultListBean[size];
        }

        @Override
        public FaultListBean createFromParcel(Parcel source) {
            return new FaultListBean(source);
        }
    };

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FaultSysBean> getFault_sys_list() {
        return fault_sys_list;
    }

    public void setFault_sys_list(List<FaultSysBean> fault_sys_list) {
        this.fault_sys_list = fault_sys_list;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
