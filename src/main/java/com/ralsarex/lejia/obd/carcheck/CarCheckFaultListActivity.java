/*
 * Shows the check-result screen with two fault lists built in code. onCreate calls init to bind
 * the views, then creates thirteen CarFaultTypeVO categories. It puts the two that carry a
 * FaultDetailVO into the first list and the other eleven into the second. Each list is handed to
 * its own CheckResultListAdapter on lv_fault and lv_fault2.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.carcheck.bean.CarFaultTypeVO;
import com.ralsarex.lejia.obd.carcheck.bean.FaultDetailVO;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆体检 Acitivity
 */
public class CarCheckFaultListActivity extends Activity {
	private LinearLayout ll_no_data, ll_popup, ll_consult, ll_check,
			ll_reservation;
	private Handler mHandler;
	private MyListView lv_fault, lv_fault2;
	private Button btn_popup, btn_putaway;
	private List<CarFaultTypeVO> carFaultList, carFaultList2;
	private CheckResultListAdapter mAdapter, mAdapter2;
	private String typeCode;
	private int scrollTop;
	private int scrollPos;
	private String page = "0";
	private String size = "15";
	private int sizeInt = 10;
	private String page0 = "0";
	private boolean isScroll = false;
	private List<FaultDetailVO> faultDetails;
	private String carId;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.obd_hxz_fault_lit);
		// Runs before the adapters are created because it binds lv_fault and lv_fault2, which are
		// null until then.
		init();
		// The only category with a named fault code; its single detail becomes the one entry of
		// its list.
		CarFaultTypeVO vo1 = new CarFaultTypeVO();
		vo1.setFaultTypeName("发动机异常");
		FaultDetailVO fo = new FaultDetailVO();
		fo.setFaultName("P0196 引擎机油温度传感器线路电压太低");
		List<FaultDetailVO> foList = new ArrayList<FaultDetailVO>();
		foList.add(fo);
		vo1.setList(foList);

		CarFaultTypeVO vo2 = new CarFaultTypeVO();
		// Like most categories below, this one gets no detail list, and it goes into the second
		// list.
		vo2.setFaultTypeName("气缸停缸");

		CarFaultTypeVO vo3 = new CarFaultTypeVO();
		vo3.setFaultTypeName("变速箱异常");
		FaultDetailVO fo3 = new FaultDetailVO();
		List<FaultDetailVO> foList3 = new ArrayList<FaultDetailVO>();
		// The detail name repeats the category name.
		fo3.setFaultName("变速箱异常");
		foList3.add(fo3);
		vo3.setList(foList3);

		CarFaultTypeVO vo4 = new CarFaultTypeVO();
		vo4.setFaultTypeName("混合动力系统");

		CarFaultTypeVO vo5 = new CarFaultTypeVO();
		vo5.setFaultTypeName("燃油或空气");

		CarFaultTypeVO vo6 = new CarFaultTypeVO();
		vo6.setFaultTypeName("计算机或辅助输出");

		CarFaultTypeVO vo7 = new CarFaultTypeVO();
		vo7.setFaultTypeName("车速及怠速控制");

		CarFaultTypeVO vo8 = new CarFaultTypeVO();
		vo8.setFaultTypeName("底盘系统");

		CarFaultTypeVO vo9 = new CarFaultTypeVO();
		vo9.setFaultTypeName("动力总成系统");

		CarFaultTypeVO vo10 = new CarFaultTypeVO();
		vo10.setFaultTypeName("网络通讯系统");

		CarFaultTypeVO vo11 = new CarFaultTypeVO();
		vo11.setFaultTypeName("点火系统");

		CarFaultTypeVO vo12 = new CarFaultTypeVO();
		vo12.setFaultTypeName("燃油，空气或排放控制");

		CarFaultTypeVO vo13 = new CarFaultTypeVO();
		vo13.setFaultTypeName("排放控制");
		// 放入数据
		carFaultList = new ArrayList<CarFaultTypeVO>();
		carFaultList2 = new ArrayList<CarFaultTypeVO>();

		// carFaultList holds only the categories given detail lists (vo1 and vo3), in that order.
		carFaultList.add(vo1);
		carFaultList.add(vo3);

		// carFaultList2 holds the eleven categories without details, in the order vo2, vo4 to
		// vo13.
		carFaultList2.add(vo2);
		carFaultList2.add(vo4);
		carFaultList2.add(vo5);
		carFaultList2.add(vo6);
		carFaultList2.add(vo7);
		carFaultList2.add(vo8);
		carFaultList2.add(vo9);
		carFaultList2.add(vo10);
		carFaultList2.add(vo11);
		carFaultList2.add(vo12);
		carFaultList2.add(vo13);

		mAdapter = new CheckResultListAdapter(this);
		// The cast succeeds because both lists were created as ArrayList above.
		mAdapter.setList((ArrayList<CarFaultTypeVO>) carFaultList);
		lv_fault.setAdapter(mAdapter);

		mAdapter2 = new CheckResultListAdapter(this);
		mAdapter2.setList((ArrayList<CarFaultTypeVO>) carFaultList2);
		lv_fault2.setAdapter(mAdapter2);
	}

	@SuppressWarnings("unused")
	private void init() {
		((TextView) findViewById(R.id.text_title)).setText("检查结果");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		// FinishListener on the back button closes the screen.
		btn_left.setOnClickListener(new FinishListener());
		ll_no_data = (LinearLayout) findViewById(R.id.no_data_layout);
		ll_popup = (LinearLayout) findViewById(R.id.popup_layout);
		ll_consult = (LinearLayout) findViewById(R.id.consult_layout);
		ll_check = (LinearLayout) findViewById(R.id.check_layout);
		ll_reservation = (LinearLayout) findViewById(R.id.reservation_layout);
		lv_fault = (MyListView) findViewById(R.id.lv_fault);
		lv_fault2 = (MyListView) findViewById(R.id.lv_fault2);
	}
}
