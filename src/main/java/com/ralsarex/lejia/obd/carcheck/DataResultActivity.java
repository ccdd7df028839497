/*
 * Lists the report's data checks in two groups. It reads an ArrayList<Datas> from the "datas"
 * extra and splits it by status: "0" goes to lv_fault_category as abnormal, and everything else
 * goes to right_listView. Each list gets its own CheckDatasListAdapter. Tapping a row in either
 * list opens DatasErrorInfoActivity with that Datas item.
 */
package com.ralsarex.lejia.obd.carcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.carcheck.bean.Datas;
import com.ralsarex.lejia.obd.util.FinishListener;

import java.util.ArrayList;

public class DataResultActivity extends Activity {

	private ListView lv_fault_category;
	private ListView right_listView;
	private CheckDatasListAdapter mAdapter;
	private CheckDatasListAdapter mAdapter2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.obd_hxz_car_datas_result);
		// init must run before the listeners are attached, because it finds both list views.
		init();
		lv_fault_category.setOnItemClickListener(new myOnItemClickListener());
		right_listView.setOnItemClickListener(new myOnItemClickListener());
	}

	private void init() {
		((TextView) findViewById(R.id.text_title)).setText("常规数据检查");
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		
		lv_fault_category = (ListView) findViewById(R.id.fault_listview);
		right_listView = (ListView) findViewById(R.id.right_listview);
		// Without the extra, neither list gets an adapter, but the click listeners are still
		// attached.
		ArrayList<Datas> datas = (ArrayList<Datas>) getIntent().getSerializableExtra("datas");
		if (datas != null) {
			setDatas(datas);
		}
	}
	
	/**
	 * For statuses "0", "1" and "0", the first and third items become abnormal and the second
	 * normal, keeping their original order within each group.
	 */
	private void setDatas(ArrayList<Datas> datas) {
		if (datas != null) {
			ArrayList<Datas> abnormalDatas = new ArrayList<Datas>();
			ArrayList<Datas> normalDatas = new ArrayList<Datas>();
			for (Datas data : datas) {
				if ("0".equals(data.getDateStatus())) {
					abnormalDatas.add(data);
				}else {
					normalDatas.add(data);
				}
			}
			mAdapter = new CheckDatasListAdapter(this);
			mAdapter.setList(abnormalDatas);
			lv_fault_category.setAdapter(mAdapter);
			mAdapter2 = new CheckDatasListAdapter(this);
			mAdapter2.setList(normalDatas);
			right_listView.setAdapter(mAdapter2);
		}
	}
	
	class myOnItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// One listener serves both lists: it reads the tapped item from whichever adapter the
			// clicked list holds, using the position as a direct index.
			CheckDatasListAdapter mAdapter = (CheckDatasListAdapter) parent.getAdapter();
			Datas datas = mAdapter.getList().get(position);
			Intent intent = new Intent(DataResultActivity.this, DatasErrorInfoActivity.class);
			intent.putExtra("datas", datas);
			startActivity(intent);
		}
		
	}
}
