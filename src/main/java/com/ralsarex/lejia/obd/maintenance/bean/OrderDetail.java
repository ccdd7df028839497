/*
 * Holds the details of a confirmed reservation: its serial, a procedure name, a consultant, an
 * expected finish time, a contact and a list of per-station entries. Each field has a plain getter
 * and setter with no checks, and every field stays null until its setter is called.
 */
package com.ralsarex.lejia.obd.maintenance.bean;

import java.util.ArrayList;

/**
 * 预约成功后详情bean
 * 
 */
public class OrderDetail {
  private String serial;// 预约流水号
  private String procedureName;// 程序名称
  private String serviceConsultant; // 服务顾问
  private String estimatedCompletionTime;// 预计完成时间
  private String contact;// 联系方式
  /**
   * The setter keeps the caller's list itself and the getter hands back that same list, so a
   * change made through either reference shows up in both.
   */
  private ArrayList<ProcedureBusiness> procedureBusinessList;// 工位详细信息

  public String getSerial() {
    return serial;
  }

  public void setSerial(String serial) {
    this.serial = serial;
  }

  public String getProcedureName() {
    return procedureName;
  }

  public void setProcedureName(String procedureName) {
    this.procedureName = procedureName;
  }

  public String getServiceConsultant() {
    return serviceConsultant;
  }

  public void setServiceConsultant(String serviceConsultant) {
    this.serviceConsultant = serviceConsultant;
  }

  public String getEstimatedCompletionTime() {
    return estimatedCompletionTime;
  }

  public void setEstimatedCompletionTime(String estimatedCompletionTime) {
    this.estimatedCompletionTime = estimatedCompletionTime;
  }

  public String getContact() {
    return contact;
  }

  public void setContact(String contact) {
    this.contact = contact;
  }

  public ArrayList<ProcedureBusiness> getProcedureBusinessList() {
    return procedureBusinessList;
  }

  public void setProcedureBusinessList(
      ArrayList<ProcedureBusiness> procedureBusinessList) {
    this.procedureBusinessList = procedureBusinessList;
  }

}
