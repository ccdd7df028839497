/*
 * Carries one fault entry as five strings so it can be passed through an Android Parcel, typically
 * inside a FaultSysBean's list. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, since a Parcel has no field names. CREATOR is the hook Android and readTypedList
 * use to rebuild instances. The status fields are exposed through getters and setters named
 * fault_status and clean_fault_status.
 */
package com.renvenix.golo.inspection.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 故障详细信息实体
 */
public class FaultBean implements Parcelable {

    /**
     * 故障码id
     */
    public String id = "";
    /**
     * 故障码
     */
    public String code = "";
    /**
     * 故障详细描述
     */
    public String fault_description = "";
    /**
     * 当前故障状态
     */
    public String status = "";

    /**
     * 清除故障码后的状态
     */
    public String clean_status = "";

    /**
     * Reads id, code, description, status and clean status in the exact order writeToParcel writes
     * them; changing one side alone shifts every later value into the wrong field.
     */
    public FaultBean(Parcel source) {
        id = source.readString();
        code = source.readString();
        fault_description = source.readString();
        status = source.readString();
        clean_status = source.readString();
    }

    /**
     * Both constructors overwrite all five fields, so the empty-string defaults hold only until
     * then; a null passed here stays null.
     */
    public FaultBean(String id, String code,
                     String fault_description, String fault_status, String clean_fault_status) {
        this.id = id;
        this.code = code;
        this.fault_description = fault_description;
        this.status = fault_status;
        this.clean_status = clean_fault_status;
    }

    @Override
    public int describeContents() {
        // 0 tells Android the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(fault_description);
        dest.writeString(status);
        dest.writeString(clean_status);
    }

    public static final Parcelable.Creator<FaultBean> CREATOR = new Parcelable.Creator<FaultBean>() {
        @Override
        public FaultBean[] newArray(int size) {
            return new FaultBean[size];
        }

        @Override
        public FaultBean createFromParcel(Parcel source) {
            return new FaultBean(source);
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

    public String getFault_description() {
        return fault_description;
    }

    public void setFault_description(String fault_description) {
        this.fault_description = fault_description;
    }

    public String getFault_status() {
        return status;
    }

    public void setFault_status(String fault_status) {
        this.status = fault_status;
    }

    public String getClean_fault_status() {
        return clean_status;
    }

    public void setClean_fault_status(String clean_fault_status) {
        this.clean_status = clean_fault_status;
    }
}
