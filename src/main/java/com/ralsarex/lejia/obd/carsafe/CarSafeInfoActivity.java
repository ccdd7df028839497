/*
 * Lists the alarms of one type for the current car, split into an unread tab and a read tab. The
 * type and the title come from the intent sent by the car guard screen. tabClick empties the list,
 * resets the page counter, restyles both tabs and calls doNet. doNet queries the unread endpoint
 * in a single call, or the read history one page at a time. Pulling up at the end of the list
 * calls doNet again for the current tab and appends to alermList, which the adapter shows. Tapping
 * a row opens SafeMapActivity with that alarm.
 */
package com.ralsarex.lejia.obd.carsafe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carsafe.bean.AlermDetail;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 爱车保镖详情
 * 
 */
public class CarSafeInfoActivity extends Activity implements View.OnClickListener{
	
	private PullToRefreshListView pullToRefreshListView; 
	private RequestBuilder requestBuilder;
	private SafeAdapter adapter;
	private CarBodyGuardHttpRequest bodyGuardHttpRequest;
	private ArrayList<AlermDetail> alermList = null;
	/**
	 * Zero-based page of read history to request next. It is reset to 0 on each tab switch and
	 * advances only when a page returns items.
	 */
	private int pageIndex=0;
	/**
	 * Page size sent with each history request.
	 */
	private int showSize = 10;
	private String alermType;//报警类型
	/**
	 * Set only by the pull listener, so a reply ends the refresh animation only when a pull
	 * started the request.
	 */
	private boolean isPull = false;//是否上拉得
	private TextView tv_not_read = null;//未读
	private TextView tv_has_read = null;//已读
	private View da_cursor = null;// 未读下面的细线
	private View da_cursor2 = null;// 已读下面的细线
	/**
	 * Shared by the tab buttons and the pull listener, so a pull always reloads the tab being
	 * shown.
	 */
	private int queryType = 0;// 0未读信息，1已读信息
	/**
	 * oncreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.obd_activity_car_safe);
		alermList = new ArrayList<AlermDetail>();
		initView();
		// The unread tab is shown first because queryType starts at 0.
		tabClick(queryType);
	}
	
	/**
	 * 初始化数据
	 */
	private void initView(){
		GifUtils.loadGif(this);//加载动画
		Intent intent = this.getIntent();
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(intent.getStringExtra("title"));
		
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setOnClickListener(new FinishListener());
		btn_left.setVisibility(View.VISIBLE);
		alermType = intent.getStringExtra("alermType");
		adapter = new SafeAdapter();
		tv_not_read = (TextView)findViewById(R.id.tv_not_read);
		tv_has_read = (TextView)findViewById(R.id.tv_has_read);
		da_cursor = findViewById(R.id.da_cursor);
		da_cursor2 = findViewById(R.id.da_cursor2);
		tv_not_read.setOnClickListener(this);
		tv_has_read.setOnClickListener(this);
		//上拉加载更多
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.alerm_list);
		// PULL_FROM_END means only pulling up at the bottom triggers onRefresh, which is used here
		// to load more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isPull = true;
						doNet(queryType);
					}
		});
		pullToRefreshListView.setOnItemClickListener(
				new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 列表第一项为下拉头，数据从position 1开始
				if(position >= 1 && !StringUtils.isFastClick()){
					
					// Subtracts the header row, so position 1 maps to the first alarm in the
					// adapter list.
					AlermDetail alermDetail = adapter.getList().get(position-1);
					Intent  intent = new Intent(CarSafeInfoActivity.this, SafeMapActivity.class);
					// The whole AlermDetail goes into the extra, and SafeMapActivity reads it back
					// with getSerializableExtra.
					intent.putExtra("AlermDetail", alermDetail);
					startActivity(intent);
				}
				
			}
		});
		
	}
	
	/**
	 * 请求报警数据
	 * @param isRead 0、未读，1、已读
	 */
	private void doNet(int isRead){
		
		requestBuilder = RequestBuilder.getInstance();
		bodyGuardHttpRequest = RequestBuilder.getHttpRequest(CarBodyGuardHttpRequest.class);
		if(isRead==0) {//未读
		// The unread request has no paging, and its reply is appended to whatever alermList
		// already holds. The request requires CarInfo to have a customer car, since getCarId is
		// called on it directly.
		bodyGuardHttpRequest.alermDetail(alermType, CarInfo.getInstance().getCustomerCar().getCarId(), new Callback<ArrayList<AlermDetail>>() {
			@Override
			public void success(ArrayList<AlermDetail> alermDetails,
					Response response) {
				if(isPull){
					pullToRefreshListView.onRefreshComplete();
					isPull = false;
				}
				if (alermDetails != null) {
					alermList.addAll(alermDetails);
				}
				// The empty tip depends on the whole list, not on this reply, so a null reply
				// after earlier data still hides it.
				if(alermList.size() == 0){
					GifUtils.showTips(CarSafeInfoActivity.this, "您的爱车没有告警");
					
				}else{
					GifUtils.hideGifAndTips(CarSafeInfoActivity.this);
				}
				adapter.setList(alermList);
				adapter.notifyDataSetChanged();
			}
			
			@Override
			public void failure(RetrofitError error) {
				GifUtils.showTips(CarSafeInfoActivity.this, GifUtils.SERVER_ERROR);//失败时显示错误
				L.e("RetrofitError " + error.getUrl());
			}
		});
		} else {//已读
			bodyGuardHttpRequest.alermHistory(alermType, 
					CarInfo.getInstance().getCustomerCar().getCarId(), 
					String.valueOf(pageIndex),
					String.valueOf(showSize),
					new Callback<Page<AlermDetail>>() {
						@Override
						public void success(Page<AlermDetail> page,
								Response response) {
							if(isPull){
								pullToRefreshListView.onRefreshComplete();
								isPull = false;
							}
							// A non-empty page is appended and moves pageIndex forward; an empty
							// or null page leaves it unchanged. Example: page 0 returns 10 items,
							// so pageIndex becomes 1. A pull then asks for page 1; if it comes
							// back empty, the toast says all data is loaded and pageIndex stays 1.
							if (page!=null&&page.getNumberOfElements() > 0) {
								alermList.addAll(page.getContent());
								adapter.setList(alermList);
								adapter.notifyDataSetChanged();
								pageIndex++;
								
							} else if (pageIndex>0) {
								Toast.makeText(getApplicationContext(), "已加载全部数据",
		    							Toast.LENGTH_SHORT).show();
							}
							if(alermList.size() == 0){
								GifUtils.showTips(CarSafeInfoActivity.this, "您的爱车没有告警");
								
							}else{
								GifUtils.hideGifAndTips(CarSafeInfoActivity.this);
							}
						}
						
						@Override
						public void failure(RetrofitError error) {
							GifUtils.showTips(CarSafeInfoActivity.this, GifUtils.SERVER_ERROR);//失败时显示错误
							L.e("RetrofitError " + error.getUrl());
						}
			});
		}
		
	}
	class SafeAdapter extends  ArrayListAdapter<AlermDetail> {
		
		private Context context;
		
		public SafeAdapter() {
			super(CarSafeInfoActivity.this);
			this.context = CarSafeInfoActivity.this;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a fresh row instead of reusing convertView, so every row starts
			// from the layout's default look.
			View contentView = LayoutInflater.from(context).inflate(
					R.layout.obd_item_carsafe_info, null);
			AlermDetail alerm = mList.get(position);
			// Only items whose isRead is "0" get the highlighted background and the other icon;
			// any other value, including null, keeps the layout default.
			if("0".equals(alerm.getIsRead())){
				View view = contentView.findViewById(R.id.carsafe_item_bg);
				view.setBackgroundResource(R.drawable.obd_carsafe_item_bg1);
				ImageView icon = (ImageView)contentView.findViewById(R.id.icon);
				icon.setImageResource(R.drawable.obd_carsafe_location_icon_03);
			}
			TextView title = (TextView)contentView.findViewById(R.id.tv_title);
			title.setText(alerm.getAlermName());
			TextView date = (TextView)contentView.findViewById(R.id.tv_date);
			date.setText(IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm(alerm.getAlermTime()));
			return contentView;
		}
		
	}
	@Override
	public void onClick(View view) {
		// Clicking the tab already shown still reloads it from the start.
		switch(view.getId()) {
		case R.id.tv_not_read:
			queryType = 0;
			tabClick(queryType);
			break;
		case R.id.tv_has_read:
			queryType = 1;
			tabClick(queryType);
			break;
		default:
			break;
		}
	}

	/**
	 * Clearing alermList and pageIndex before doNet makes the new tab start from its first page.
	 * The loading animation shown here gives way to the list, a tip or the error tip when the
	 * reply arrives.
	 */
	private void tabClick(int isRead) { //0，未读，1，已读
		GifUtils.showGif(this);
		alermList.clear();
		pageIndex = 0;
		if(isRead==0) {//未读
			// Red marks the active tab's underline and text, and gray marks the other tab.
			da_cursor.setBackgroundResource(R.color.obd_bg_red);
			da_cursor2.setBackgroundResource(R.color.obd_bg_gray);
			tv_not_read.setTextColor(getResources().getColor(R.color.obd_red_text));
			tv_not_read.setBackgroundResource(R.color.obd_white);
			tv_has_read.setTextColor(getResources().getColor(R.color.obd_gray_text));
			tv_has_read.setBackgroundResource(R.color.obd_bg_gray);
		} else {//已读
			da_cursor.setBackgroundResource(R.color.obd_bg_gray);
			da_cursor2.setBackgroundResource(R.color.obd_bg_red);
			tv_has_read.setTextColor(getResources().getColor(R.color.obd_red_text));
			tv_has_read.setBackgroundResource(R.color.obd_white);
			tv_not_read.setTextColor(getResources().getColor(R.color.obd_gray_text));
			tv_not_read.setBackgroundResource(R.color.obd_bg_gray);
		}
		doNet(isRead);
	}

}
