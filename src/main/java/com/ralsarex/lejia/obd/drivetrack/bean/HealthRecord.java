/*
 * Vehicle health record entry for one car: its type, creation time, the check score at that time,
 * the service provider and cost, and the experience and points earned. Every field is a String
 * with no parsing or checks, and toString prints all eight fields in declaration order for
 * logging.
 */
package com.ralsarex.lejia.obd.drivetrack.bean;

/**
 * 车辆健康档案实体类
 *
 */

public class HealthRecord {
    //车辆唯一id
    private String carId;
    //0无类型，1机油保养，2车辆保修
    private String recordType;
    //创建健康档案时间
    private String recordTime;
    //创建健康档案时的分数
    private String checkScore;
    //保养机构
    private String serverIndusty;
    //保养费用
    private String serverCost;
    //获得经验值
    private String gainExp;
    //获得积分
    private String gainPoint;

    public String getCarId() {
        return carId;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public String getRecordType() {
        return recordType;
    }

    /**
     * The type is a free string; only "0", "1" and "2" have a documented meaning, and any other
     * value is stored unchanged.
     */
    public void setRecordType(String recordType) {
        this.recordType = recordType;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public String getCheckScore() {
        return checkScore;
    }

    public void setCheckScore(String checkScore) {
        this.checkScore = checkScore;
    }

    public String getServerIndusty() {
        return serverIndusty;
    }

    public void setServerIndusty(String serverIndusty) {
        this.serverIndusty = serverIndusty;
    }

    public String getServerCost() {
        return serverCost;
    }

    public void setServerCost(String serverCost) {
        this.serverCost = serverCost;
    }

    public String getGainExp() {
        return gainExp;
    }

    public void setGainExp(String gainExp) {
        this.gainExp = gainExp;
    }

    public String getGainPoint() {
        return gainPoint;
    }

    public void setGainPoint(String gainPoint) {
        this.gainPoint = gainPoint;
    }

    @Override
    public String toString() {
        // String concatenation renders an unset field as the literal text null, e.g. "carId=null",
        // so a printed null means the setter was never called or was passed null.
        return "HealthRecord [carId=" + carId + ", recordType=" + recordType + ", recordTime=" + recordTime
                + ", checkScore=" + checkScore + ", serverIndusty=" + serverIndusty + ", serverCost=" + serverCost
                + ", gainExp=" + gainExp + ", gainPoint=" + gainPoint + "]";
    }
}
