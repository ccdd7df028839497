package com.ralsarex.lejia.obd.maintenance.bean;

/**
 * 工位详细信息
 */
public class ProcedureBusiness {

}
