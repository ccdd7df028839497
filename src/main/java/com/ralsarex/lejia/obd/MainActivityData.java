/*
 * Holds the fixed list of home-grid entries, each pairing a drawable resource with a label, built
 * once when the class loads.
 */
package com.ralsarex.lejia.obd;

import com.ralsarex.lejia.obd.bean.Menu;

import java.util.ArrayList;

public class MainActivityData {

	/**
	 * Filled by an instance initializer of an anonymous ArrayList subclass; grid order is the
	 * order of the add calls. The static list is shared and mutable, so any change made to it is
	 * seen by every reader.
	 */
	public static ArrayList<Menu> menuList = new ArrayList<Menu>() {
		{
			add(new Menu(R.drawable.obd_grid_btn1, "爱车保镖"));
			add(new Menu(R.drawable.obd_grid_btn2, "HUD"));
			add(new Menu(R.drawable.obd_grid_btn3, "驾驶分析"));
			add(new Menu(R.drawable.obd_grid_btn18, "周边加油"));
			add(new Menu(R.drawable.obd_grid_btn15, "应急电话"));

			add(new Menu(R.drawable.obd_grid_btn8, "代驾服务"));

			add(new Menu(R.drawable.obd_grid_btn21, "周边停车"));
			add(new Menu(R.drawable.obd_grid_btn11, "专家咨询"));
			add(new Menu(R.drawable.obd_grid_btn13_2, "续保计算"));
			add(new Menu(R.drawable.obd_grid_btn14_2, "性能测试"));
			add(new Menu(R.drawable.obd_grid_btn7_2, "在线报险"));
			add(new Menu(R.drawable.obd_grid_btn17_2, "语音领航"));

			add(new Menu(R.drawable.obd_grid_btn4, "维保服务"));
			add(new Menu(R.drawable.obd_grid_btn5, "震动报警"));
			add(new Menu(R.drawable.obd_firstpage_grid_btn6, "活动"));
			add(new Menu(R.drawable.obd_grid_btn16, "违章查询"));
			add(new Menu(R.drawable.obd_grid_btn20, "旅途导航"));
			add(new Menu(R.drawable.obd_grid_btn10, "一键救援"));
			add(new Menu(R.drawable.obd_grid_btn23, "疑似失联告警"));
			add(new Menu(R.drawable.obd_grid_btn22, "驾驶统计"));
			add(new Menu(R.drawable.obd_grid_btn19_2, "保养参考"));

			add(new Menu(R.drawable.obd_grid_btn12_2, "事故拍照"));
		}
	};

}
