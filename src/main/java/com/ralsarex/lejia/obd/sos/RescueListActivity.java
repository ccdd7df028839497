/*
 * Shows the current car's rescue requests in a list and opens a detail screen for a tapped row.
 * onCreate builds the views, then doNet asks RescueHttpRequest for the records of the car id held
 * by CarInfo. The Retrofit callback netCallBack passes the returned list to RescueAdapter and
 * refreshes it. RescueAdapter turns each RescueInfoVO's fault type and order status codes into
 * labels, an icon and a status colour. A row click hands the chosen RescueInfoVO to
 * RescueInfoActivity as an intent extra.
 */
package com.ralsarex.lejia.obd.sos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.sos.bean.RescueInfoReturnVO;
import com.ralsarex.lejia.obd.sos.bean.RescueInfoVO;
import com.ralsarex.lejia.obd.sos.http.RescueHttpRequest;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.GifUtils;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.LoadingDialogView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的救援列表
 */
public class RescueListActivity extends Activity {
	/**
	 * Pull-to-refresh is switched off in initView, so the rows change only when the success
	 * callback gives the adapter a new list.
	 */
	private PullToRefreshListView pullToRefreshListView;
    private RescueAdapter rescueAdapter;
    /**
     * Fetched again from RequestBuilder on every doNet call rather than kept from the first one.
     */
    private RescueHttpRequest rescueHttpRequest;
    private LoadingDialogView loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.obd_activity_rescue_list);
		initView();
		doNet();
	}
	
	/**
	 * Sets up the title bar, with the back button wired to FinishListener, and attaches
	 * RescueAdapter to the list with all pull modes disabled. GifUtils.loadGif is called before
	 * any request is sent.
	 */
	private void initView() {
		GifUtils.loadGif(this);
    	ImageButton btn_left = (ImageButton)findViewById(R.id.btn_left);
    	btn_left.setVisibility(View.VISIBLE);
    	btn_left.setOnClickListener(new FinishListener());
    	TextView title =(TextView)findViewById(R.id.text_title);
    	title.setText(R.string.myrescueactivity_title);
    	loadingDialog = new LoadingDialogView(this, "");
    	rescueAdapter = new RescueAdapter(this);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.rescue_list);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        pullToRefreshListView.setAdapter(rescueAdapter);
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The click position is one higher than the adapter index, so tapping the first
				// record (position 1) reads index 0. The record is then sent to RescueInfoActivity
				// as a Serializable extra under the RESCUEINFO key.
				RescueInfoVO info = rescueAdapter.getList().get(position-1);
				L.d("devtag","info:" + info.toString());
				Intent intent = new Intent(RescueListActivity.this, RescueInfoActivity.class);
				intent.putExtra(RescueInfoActivity.RESCUEINFO, info);
				startActivity(intent);
			}
        });
        
        doNet();
	}
	

	/**
	 * Calls GifUtils.showGif, then queries rescue records for the customer car's id without
	 * blocking; the result arrives in netCallBack. CarInfo must already hold a customer car,
	 * because getCarId is called on it directly.
	 */
	private void doNet() {
		GifUtils.showGif(this);
		rescueHttpRequest=RequestBuilder.getInstance().getHttpRequest(RescueHttpRequest.class);
		rescueHttpRequest.queryRescueInfos(CarInfo.getInstance().getCustomerCar().getCarId(), new netCallBack<RescueInfoReturnVO>());
	}
	
	/**
	 * The callback is generic, but success only acts when the body is a RescueInfoReturnVO. A null
	 * body shows the server-error tip and then stops, because null fails the instanceof check.
	 */
	class netCallBack<T> implements Callback<T>{

		@Override
		public void success(T t, Response response) {
			L.e("----------netCallback t:" + t);
			if(t==null){
				GifUtils.showTips(RescueListActivity.this, GifUtils.SERVER_ERROR);
			}
			if(t instanceof RescueInfoReturnVO){
				L.d("devtag", t.toString());
				GifUtils.hideGifAndTips(RescueListActivity.this);
				RescueInfoReturnVO  vo = (RescueInfoReturnVO) t;
				// For a null or empty list the no-records tip is shown, but the list is still
				// passed to setList and the adapter is still notified.
				if(vo.getRescueInfoVOs()==null || vo.getRescueInfoVOs().size()==0){
					GifUtils.showTips(RescueListActivity.this, "没有救援记录");
				}
				rescueAdapter.setList(vo.getRescueInfoVOs());
				rescueAdapter.notifyDataSetChanged();
			}
		}

		@Override
		public void failure(RetrofitError error) {
			// Retrofit sends network, HTTP and conversion errors here, and each one shows the same
			// server-error tip used for a null body.
			GifUtils.showTips(RescueListActivity.this, GifUtils.SERVER_ERROR);
		}
		
	}
	
    /**
     * Keeps a row's child views in the convertView tag, so a recycled row skips the findViewById
     * lookups.
     */
    class ViewHolder {
		TextView tv_rescue_car_no;//车牌号
		TextView tv_rescue_type_name; //救援类型
		TextView tv_rescue_time;//请求时间
        TextView tv_rescue_status;//救援状态
        TextView tv_rescue_no;//救援编号
        ImageView tv_rescue_type_image;
    }
    
    
   /**
    * Maps codes to what a row shows. rescueType gives each fault type code a label and a resource
    * id stored as decimal text. rescueStatus gives each order status code a label.
    */
   class RescueAdapter extends ArrayListAdapter<RescueInfoVO>{
    	private Map<String,String[]> rescueType = new HashMap<String, String[]>();
    	private Map<String,String> rescueStatus = new HashMap<String, String>();
    	private Activity context;
    	/**
    	 * rv and list are overwritten on every getView call and hold only the last row bound.
    	 */
    	private RescueInfoVO rv;
    	private ArrayList<RescueInfoVO> list;
		public RescueAdapter(Activity context) {
			super(context);
			this.context=context;
			// Keys are the fault type codes "0" to "5" as strings, with labels for a flat battery,
			// no fuel, a burst tyre, towing, being stuck and other. The second array entry is
			// parsed to an int in getView and used as the icon.
			rescueType.put("0", new String[]{"亏电求援","2130837868"});
			rescueType.put("1", new String[]{"无油求援","2130837869"});
			rescueType.put("2", new String[]{"爆胎求援","2130837870"});
			rescueType.put("3", new String[]{"拖车求援","2130837871"});
			rescueType.put("4", new String[]{"困境救援","2130837872"});
			rescueType.put("5", new String[]{"其他求援","2130837873"});
			// Status codes "0" to "5" run from awaiting acceptance through accepted, vehicle
			// dispatched, vehicle en route, completed and cancelled.
			rescueStatus.put("0", "待受理");
			rescueStatus.put("1", "已受理");
			rescueStatus.put("2", "已派车");
			rescueStatus.put("3", "车前往中");
			rescueStatus.put("4", "已完成");
			rescueStatus.put("5", "已取消");
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Re-read from the adapter on each call, so it always follows the list that setList
			// last stored.
			list = getList();
			L.e("==========position======" + position);
			ViewHolder holder = null;
			// A new row is inflated with a null parent only when no recycled view is offered;
			// otherwise the holder stored in the view's tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.obd_item_my_rescue, null);
				holder = new ViewHolder();
				
				holder.tv_rescue_car_no = (TextView)convertView.findViewById(R.id.tv_rescue_car_no);
				holder.tv_rescue_type_name = (TextView) convertView.findViewById(R.id.tv_rescue_type_name);
				holder.tv_rescue_time = (TextView) convertView.findViewById(R.id.tv_rescue_time);
				holder.tv_rescue_status = (TextView) convertView.findViewById(R.id.tv_rescue_status);
				holder.tv_rescue_no = (TextView) convertView.findViewById(R.id.tv_rescue_no);
				holder.tv_rescue_type_image = (ImageView) convertView.findViewById(R.id.tv_rescue_type_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			rv = list.get(position);
			holder.tv_rescue_no.setText(rv.getOrderId());
			holder.tv_rescue_car_no.setText(rv.getCarNo());
			// Example: faultType "2" selects the burst-tyre label, and that entry's id text is
			// parsed with Integer.parseInt and passed to setImageResource.
			String[] rescueTypeArray = rescueType.get(rv.getFaultType());
			holder.tv_rescue_type_name.setText(rescueTypeArray[0]);
			holder.tv_rescue_type_image.setImageResource(Integer.parseInt(rescueTypeArray[1]));
			holder.tv_rescue_time.setText(IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd_hh_mm_ss(rv.getCallTime()));
			holder.tv_rescue_status.setText(rescueStatus.get(rv.getOrderStatus()));
			// Completed ("4") and cancelled ("5") orders use the obd_gray_text colour, and every
			// other status uses red #fc3434. Both branches set a colour, so a recycled row never
			// keeps the previous row's colour.
			if(rv.getOrderStatus().equals("4")||rv.getOrderStatus().equals("5")){
				holder.tv_rescue_status.setTextColor(getResources().getColor(R.color.obd_gray_text));
			} else {
				holder.tv_rescue_status.setTextColor(Color.parseColor("#fc3434"));
			}
			return convertView;
		}
    } 
}
