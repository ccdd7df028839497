/*
 * Shows a car's traffic-violation records in two tabs, unhandled and handled, and fetches them
 * from the server one page at a time. tabClick picks a tab, empties the shared list, resets the
 * page counter, restyles the tab strip and starts the first load. Pulling up from the bottom of
 * the list calls LoadListData again for the next page. LoadListData sends the car id, page index,
 * page size and handled flag through Retrofit and appends each returned page to mlist, which the
 * adapter shows. It advances pageIndex only when a page comes back with rows.
 */
package com.ralsarex.lejia.obd.illegal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.illegal.bean.IllegalBean;
import com.ralsarex.lejia.obd.illegal.bean.IllegalHttpBean;
import com.ralsarex.lejia.obd.illegal.bean.ViolationHttpRequest;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.widget.xlistview.XListView;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 违章查询
 *
 */
@SuppressLint("NewApi")
public class IllegalActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	// 未处理
	private TextView hr_tx_all = null;
	// 已处理
	private TextView hr_tx_maintain = null;

	private XListView xlistview = null;
	// 声明适配器
	private IllegalAdapter adapter = null;
	View da_cursor = null;
	View da_cursor2 = null;
	/**
	 * Rows gathered across all loaded pages of the current tab; the same list is handed to the
	 * adapter after each load, and tabClick empties it before a new tab is fetched.
	 */
	ArrayList<IllegalBean> mlist = null;
	/**
	 * Sent as the handled query parameter: tabClick sets "0" for the unhandled tab and "1" for the
	 * handled tab.
	 */
	String handleID = null;
	// 页码
	private int pageIndex = 0;
	// 每页显示数目
	private int showSize = 10;

	private RequestBuilder requestBuilder;
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	//滑动加载更多
	private boolean isPull = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_illegal);
		mlist = new ArrayList<IllegalBean>();
		initView();
		//初始化时加载未处理数据
		tabClick(0);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		GifUtils.loadGif(this);
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		TextView title = (TextView) findViewById(R.id.text_title);
		title.setText(R.string.violation_inquiryactivity_title);
		// 未处理
		hr_tx_all = (TextView) findViewById(R.id.hr_tx_all);
		// 已处理
		hr_tx_maintain = (TextView) findViewById(R.id.hr_tx_maintain);
		mPullToRefreshListView = (PullToRefreshListView)findViewById(R.id.illegal_list);
		listView = mPullToRefreshListView.getRefreshableView();
		// Only a pull up from the end of the list starts a load, so the gesture means load the
		// next page rather than reload from the top.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> arg0) {
				// Marks the load as a pull, so the callback ends the refresh spinner and resets
				// this flag.
				isPull = true;
				LoadListData();
			}
		});
		da_cursor = findViewById(R.id.da_cursor);
		da_cursor2 = findViewById(R.id.da_cursor2);
		hr_tx_maintain.setOnClickListener(this);
		hr_tx_all.setOnClickListener(this);
		adapter = new IllegalAdapter(this);
		mPullToRefreshListView.setAdapter(adapter);
	}

	/**
	 * 加载数据
	 */
	private void LoadListData() {
		String carId = CarInfo.getInstance().getCustomerCar().getCarId();

		requestBuilder = RequestBuilder.getInstance();
		ViolationHttpRequest violationhttprequest = RequestBuilder.getHttpRequest(ViolationHttpRequest.class);

		// pageIndex starts at 0 and showSize is 10, so the first call asks for page 0 with 10
		// rows, the next pull for page 1, and so on.
		violationhttprequest.ViolationLists(carId, pageIndex, showSize
				, handleID, new Callback<IllegalHttpBean<IllegalBean>>() {
					@Override
					public void success(IllegalHttpBean<IllegalBean> illegal, Response response) {
						// Any return code other than the string "200" counts as an error, and the
						// server's message is shown in the tips area.
						if (illegal.getRetCode().equals("200")) {
							Page<IllegalBean> page = illegal.getPage();
							if (page != null) {
								// Pages are appended rather than replaced, so each pull extends
								// the list; a null page leaves it as it was but the adapter is
								// still refreshed.
								mlist.addAll(page.getContent());
							}
							adapter.setList(mlist);
							adapter.notifyDataSetChanged();

							// 判断是否为上拉加载更多
							if (isPull) {
								mPullToRefreshListView.onRefreshComplete();
								isPull = false;
							}

							// The counter moves on only when rows arrived, so after an empty reply
							// the next pull asks for the same page again.
							if (page != null && page.getNumberOfElements() > 0) {
								GifUtils.hideGifAndTips(IllegalActivity.this);
								pageIndex ++;
							} else {
								// At page 0 an empty reply means the tab has no records, so the
								// no-data tip is shown; past page 0 it means every page has been
								// read, and only a toast appears.
								if (pageIndex == 0) {
									GifUtils.showTips(IllegalActivity.this, GifUtils.NO_DATA);
								} else {
									Toast.makeText(getApplicationContext(), "已加载全部数据", Toast.LENGTH_SHORT).show();
								}
							}
						} else {
							GifUtils.showTips(IllegalActivity.this, illegal.getRetMsg());
							if (isPull) {
								mPullToRefreshListView.onRefreshComplete();
								isPull = false;
							}
						}
					}

					@Override
					public void failure(RetrofitError error) {
						// On failure the rows and pageIndex stay as they were, so a later pull
						// asks for the same page again.
						GifUtils.showTips(IllegalActivity.this, GifUtils.SERVER_ERROR);
						L.e("RetrofitError " + error.getUrl());
						if (isPull) {
							mPullToRefreshListView.onRefreshComplete();
							isPull = false;
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 未处理
			case R.id.hr_tx_all:
				tabClick(0);
				break;
			case R.id.hr_tx_maintain:
				tabClick(1);
				break;
			default:
				break;
		}
	}

	/**
	 * flag 0 selects the unhandled tab and any other value the handled tab; the list and page
	 * counter are cleared first, so the new tab starts at page 0 with no rows left from the old
	 * one.
	 */
	private void tabClick(int flag) {
		GifUtils.showGif(this);
		mlist.clear();
		pageIndex = 0;
		if (flag == 0) {
			handleID = "0";

			// The red cursor and white background mark the selected tab, and the other tab is
			// grayed.
			da_cursor.setBackgroundResource(R.color.obd_bg_red);
			da_cursor2.setBackgroundResource(R.color.obd_bg_gray);
			hr_tx_all.setTextColor(getResources().getColor(R.color.obd_red_text));
			hr_tx_all.setBackgroundResource(R.color.obd_white);
			hr_tx_maintain.setTextColor(getResources().getColor(R.color.obd_gray_text));
			hr_tx_maintain.setBackgroundResource(R.color.obd_bg_gray);
		} else {
			handleID = "1";

			da_cursor.setBackgroundResource(R.color.obd_bg_gray);
			da_cursor2.setBackgroundResource(R.color.obd_bg_red);
			hr_tx_maintain.setTextColor(getResources().getColor(R.color.obd_red_text));
			hr_tx_maintain.setBackgroundResource(R.color.obd_white);
			hr_tx_all.setTextColor(getResources().getColor(R.color.obd_gray_text));
			hr_tx_all.setBackgroundResource(R.color.obd_bg_gray);
		}
		LoadListData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}
}
