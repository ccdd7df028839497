package com.ralsarex.lejia.obd.maintenance.bean;

/**
 * 维修保养订单
 */
public class Order {

}
