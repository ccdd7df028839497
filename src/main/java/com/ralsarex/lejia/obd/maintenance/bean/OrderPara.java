/*
 * Collects the values entered when booking a visit: plate number, reservation type, pickup choice,
 * appointment and pickup times, pickup address and store id. Every value, including the times and
 * the pickup flag, is kept as a String with no parsing or validation, so its format is whatever
 * the caller supplies.
 */
package com.ralsarex.lejia.obd.maintenance.bean;

/**
 * 预约时填写的Bean
 * 
 */
public class OrderPara {
  private String carNo;// 车牌号
  private String reservationType; // 预约类型
  /**
   * A String rather than a boolean, so the code that sets it and the code that reads it must agree
   * on which values mean yes and no.
   */
  private String isReceive;// 是否代接送
  private String appointTime;// 预约时间
  private String receiveTime;// 代取车时间
  private String receiveAddress;// 接车地点
  private String companyId;// 门店id

  public String getCarNo() {
    return carNo;
  }

  public void setCarNo(String carNo) {
    this.carNo = carNo;
  }

  public String getReservationType() {
    return reservationType;
  }

  public void setReservationType(String reservationType) {
    this.reservationType = reservationType;
  }

  public String getIsReceive() {
    return isReceive;
  }

  public void setIsReceive(String isReceive) {
    this.isReceive = isReceive;
  }

  public String getAppointTime() {
    return appointTime;
  }

  public void setAppointTime(String appointTime) {
    this.appointTime = appointTime;
  }

  public String getReceiveTime() {
    return receiveTime;
  }

  public void setReceiveTime(String receiveTime) {
    this.receiveTime = receiveTime;
  }

  public String getReceiveAddress() {
    return receiveAddress;
  }

  public void setReceiveAddress(String receiveAddress) {
    this.receiveAddress = receiveAddress;
  }

  public String getCompanyId() {
    return companyId;
  }

  public void setCompanyId(String companyId) {
    this.companyId = companyId;
  }

}
