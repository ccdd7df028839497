/*
 * Carries one customer evaluation as plain fields, each with a getter and a setter that do no
 * checks or conversion, so a getter returns exactly what was last set. The text fields start as
 * null and the on-time value starts as 0 until a setter runs.
 */
package com.ralsarex.lejia.obd.maintenance.bean;

/**
 * 保养完成后评价信息bean
 * 
 */
public class CustomerEvaluation {

  private String orderSerial;// 预约流水号
  private String evaluation;// 评价，说明该店铺的综合评价
  private String serverAttitude;// 服务态度，说明该店铺的服务态度
  /**
   * Held as an int rather than a boolean, and this class gives no meaning to any particular value.
   */
  private int isOntime;// 是否准时
  private String technicalStrength;// 该店铺的技术实力

  public String getOrderSerial() {
    return orderSerial;
  }

  public void setOrderSerial(String orderSerial) {
    this.orderSerial = orderSerial;
  }

  public String getEvaluation() {
    return evaluation;
  }

  public void setEvaluation(String evaluation) {
    this.evaluation = evaluation;
  }

  public String getServerAttitude() {
    return serverAttitude;
  }

  public void setServerAttitude(String serverAttitude) {
    this.serverAttitude = serverAttitude;
  }

  public int getIsOntime() {
    return isOntime;
  }

  public void setIsOntime(int isOntime) {
    this.isOntime = isOntime;
  }

  public String getTechnicalStrength() {
    return technicalStrength;
  }

  public void setTechnicalStrength(String technicalStrength) {
    this.technicalStrength = technicalStrength;
  }


}
