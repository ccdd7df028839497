/*
 * Shows the details of one rescue order passed in through the intent under RESCUEINFO. initView
 * binds the title bar and detail views, reads the order from the intent and starts doNet, which
 * queries the server by order id. The netCallBack answer fills the screen: the fault address comes
 * from the server reply, while order number, plate, call time, fault type and status come from the
 * intent's order. Fault type and status codes are mapped to labels, and the status also picks the
 * icon and, for finished orders, a gray text colour.
 */
package com.ralsarex.lejia.obd.sos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.sos.bean.RescueAppInfoVO;
import com.ralsarex.lejia.obd.sos.bean.RescueInfoVO;
import com.ralsarex.lejia.obd.sos.http.RescueHttpRequest;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*************************************************************************
 * 
 * 一键救援信息界面
 * 
 *
 *************************************************************************/
public class RescueInfoActivity extends Activity {

	/** 救援订单号 */
	private TextView rescueNum;
	/** 救援车牌号 */
	private TextView rescueCarNum;
	/** 救援地点 */
	private TextView rescueLocation;
	/** 救援时间 */
	private TextView rescueTime;
	/** 救援类型 */
	private TextView rescueType;
	/** 救援状态 */
	private TextView rescueStatus;
	/** 状态图标 */
	private ImageView rescueIcon;
	
	/**
	 * Order passed in by the caller; read in initView, and the callback takes most displayed
	 * fields from it.
	 */
	private RescueInfoVO rescueInfo;
	private RescueHttpRequest rescueHttpRequest;
	
	/**
	 * Extra key under which callers must pass a serializable RescueInfoVO.
	 */
	public static String RESCUEINFO = "RecuseInfo";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_rescue_info_activity);
		initView();
	}
	
	private void initView() {
		GifUtils.loadGif(this);
		/** 标题栏 */
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());
		TextView text_title = (TextView) findViewById(R.id.text_title);
		text_title.setText(R.string.rescueInfo_title);
		
		rescueIcon = (ImageView) findViewById(R.id.icon);
		/** 救援单号 */
		rescueNum = (TextView) findViewById(R.id.rescue_num);
		/** 救援车牌号 */
		rescueCarNum = (TextView) findViewById(R.id.rescue_carnum);
		/** 救援地点 */
		rescueLocation = (TextView) findViewById(R.id.rescue_location);
		/** 救援时间 */
		rescueTime = (TextView) findViewById(R.id.rescue_time);
		/** 救援类型 */
		rescueType = (TextView) findViewById(R.id.rescue_type);
		/** 救援状态 */
		rescueStatus = (TextView) findViewById(R.id.rescue_status);
		
		
		Intent intent = getIntent();
		// Without an intent no request is made and only the server-error tip is shown.
		if (intent != null) {
			rescueInfo = (RescueInfoVO) intent.getSerializableExtra(RESCUEINFO);
			L.d("obdlog", "RescueInfoActivity info:" + rescueInfo.toString());
			doNet();
		} else {
			GifUtils.showTips(this, GifUtils.SERVER_ERROR);
		}

	}

	private void doNet() {
		GifUtils.showGif(this);
		rescueHttpRequest = RequestBuilder.getInstance().getHttpRequest(RescueHttpRequest.class);
		rescueHttpRequest.queryRescueInfo(rescueInfo.getOrderId(), new netCallBack<RescueAppInfoVO>());
	}
	
	
	/**
	 * Generic callback, but only a RescueAppInfoVO answer fills the views and hides the loading
	 * animation.
	 */
	class netCallBack<T> implements Callback<T> {

		@Override
		public void failure(RetrofitError arg0) {
			GifUtils.showTips(RescueInfoActivity.this, GifUtils.SERVER_ERROR);
		}

		@Override
		public void success(T t, Response arg1) {
			L.e("----------netCallback t:" + t);
			// A null body shows the error tip; the instanceof check below is false for null, so
			// nothing else runs.
			if (t == null) {
				GifUtils.showTips(RescueInfoActivity.this, GifUtils.SERVER_ERROR);
			}
			if (t instanceof RescueAppInfoVO) {
				L.d("obdlog", "t:" + t.toString());
				StringUtils.setText(rescueNum, rescueInfo.getOrderId());
				StringUtils.setText(rescueCarNum, rescueInfo.getCarNo());
				StringUtils.setText(rescueLocation, ((RescueAppInfoVO)t).getFaultAddress());
				// The call time is shown down to seconds, while the map info window in
				// RescueActivity shows only minutes.
				StringUtils.setText(rescueTime, IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm_ss(rescueInfo.getCallTime()));
				
				// Codes match the tile positions in RescueActivity, which sends the tapped
				// position as the fault type; an unknown code leaves the type text as the layout
				// set it.
				switch (rescueInfo.getFaultType()) {
				/** 亏电救援 */
				case "0":
					StringUtils.setText(rescueType, "亏电求援：");
					break;
				/** 无油救援 */
				case "1":
					StringUtils.setText(rescueType, "无油求援：");
					break;
				/** 爆胎救援 */
				case "2":
					StringUtils.setText(rescueType, "爆胎求援：");
					break;
				/** 拖车求援 */
				case "3":
					StringUtils.setText(rescueType, "拖车求援：");
					break;
				/** 困境救援 */
				case "4":
					StringUtils.setText(rescueType, "困境救援:：");
					break;
				/** 其他救援 */
				case "5":
					StringUtils.setText(rescueType, "其他求援：");
					break;
				default:
					break;
				}
				
				
				// Status 0 uses the commit icon, 1 to 3 the in-progress icon, and 4 and 5 gray
				// text with the done icon; any other code changes nothing.
				switch (rescueInfo.getOrderStatus()) {
				/** 待受理 */
				case "0":
					StringUtils.setText(rescueStatus, "待受理");
					rescueIcon.setImageResource(R.drawable.rescue_commit_icon);
					break;
				/** 已受理 */
				case "1":
					StringUtils.setText(rescueStatus, "已受理");
					rescueIcon.setImageResource(R.drawable.rescue_doing_icon);
					break;
				/** 已派车 */
				case "2":
					StringUtils.setText(rescueStatus, "已派车");
					rescueIcon.setImageResource(R.drawable.rescue_doing_icon);
					break;
				/** 车前往中 */
				case "3":
					StringUtils.setText(rescueStatus, "车前往中");
					rescueIcon.setImageResource(R.drawable.rescue_doing_icon);
					break;
				/** 已完成 */
				case "4":
					StringUtils.setText(rescueStatus, "已完成");
					rescueStatus.setTextColor(getResources().getColor(R.color.obd_gray_text));
					rescueIcon.setImageResource(R.drawable.rescue_done_icon);
					break;
				/** 已取消 */
				case "5":
					StringUtils.setText(rescueStatus, "已取消");
					rescueStatus.setTextColor(getResources().getColor(R.color.obd_gray_text));
					rescueIcon.setImageResource(R.drawable.rescue_done_icon);
					break;
				default:
					break;
				}
				
				// Reached only after a RescueAppInfoVO answer has filled the views.
				GifUtils.hideGifAndTips(RescueInfoActivity.this);
			}
		}
	}
}
