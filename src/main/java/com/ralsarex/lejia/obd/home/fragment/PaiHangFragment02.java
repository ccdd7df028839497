/*
 * Lists car rankings page by page and also shows the current car's own ranking in the fragment's
 * layout. onCreateView resets the paging and calls doNet, and pulling up at the end of the list
 * calls doNet again for the next page. doNet asks for the own ranking only while pageIndex is 0,
 * and always asks for one page of the list. The generic callback answers both requests and picks
 * its branch by the runtime type of the body. pageIndex, rankList, isPull and loadingDialog are
 * shared between doNet and the callback.
 */
package com.ralsarex.lejia.obd.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.drivetrack.TerminalHttpRequest;
import com.ralsarex.lejia.obd.home.bean.RankingInfo;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.util.StringUtils;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;
import com.ralsarex.lejia.obd.view.LoadingDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 车型排名
 * 
 */
public class PaiHangFragment02 extends Fragment {

	private View pmLayout;
	private LoadingDialog loadingDialog;
	/**
	 * Index of the next page to request. It advances only after a non-empty page arrives, and the
	 * callback attaches the adapter while it is still 0.
	 */
	private int pageIndex = 0;
	private int showSize = 10;
	/**
	 * Collects every page loaded so far; after each page the adapter is given this same list.
	 */
	private ArrayList<RankingInfo> rankList = new ArrayList<RankingInfo>();
	private PullToRefreshListView mPullToRefreshListView;
	private ListView listView;
	/**
	 * True while a pull-triggered load is running, so the callback knows it must end the pull
	 * animation.
	 */
	private boolean isPull = false;
	rankingInfoAdapter rankingInfoAdapter;
	private RequestBuilder requestBuilder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
		pmLayout = inflater.inflate(R.layout.obd_paihang_fragment_02, container, false);
		// A new view starts again from the first page, so its list gets the adapter and the own
		// ranking is fetched again.
		pageIndex = 0;
		rankList.clear();
		rankingInfoAdapter = new rankingInfoAdapter();
		mPullToRefreshListView = (PullToRefreshListView) pmLayout
				.findViewById(R.id.obd_paihang_list);
		listView = mPullToRefreshListView.getRefreshableView();
		// Only pulling at the bottom of the list starts a load; there is no pull-down refresh.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				isPull = true;
				doNet();
			}
		});
		
		doNet();
		return pmLayout;
	}

	private void doNet() {
		// Each call replaces the dialog field. On the first page both requests share one dialog,
		// and whichever answers first dismisses it.
		loadingDialog = new LoadingDialog(getActivity());
		loadingDialog.show();
		CarInfo carInfo = CarInfo.getInstance();
		String carId = "1";
		if (carInfo.getCustomerCar() != null) {
			carId = carInfo.getCustomerCar().getCarId();
		}
		
		requestBuilder = RequestBuilder.getInstance();
		TerminalHttpRequest terminalHttpRequest = RequestBuilder
		        .getHttpRequest(TerminalHttpRequest.class);
		// own ranking is only fetched with the first page
		if(pageIndex==0){
			// The own ranking arrives as RankingInfo and the list page as Page<RankingInfo>. The
			// shared callback relies on this difference to route each answer.
			terminalHttpRequest.getMyRankingInfo(carId, new callback<RankingInfo>());
		}
		terminalHttpRequest.listRankingInfos(carId,pageIndex, showSize, new callback<Page<RankingInfo>>());
		
	}
	
	/**
	 * Sizes the rank label by its number of digits and parses pm in each branch, so a non-numeric
	 * pm throws. The >99 test must come before >9: "7" gets left padding 5 and size 28, "42" gets
	 * size 20 and "150" gets size 14. Text size is in scaled pixels and padding is in pixels.
	 */
	public void setTextNoSize(RankingInfo rankingInfo,TextView textView){
		if(Integer.parseInt(rankingInfo.getPm())<10){
			textView.setBackgroundResource(0);
			textView.setPadding(5, 0, 0, 0);
			textView.setTextSize(28);
		}else if(Integer.parseInt(rankingInfo.getPm())>99){
			textView.setBackgroundResource(0);
			textView.setPadding(0, 0, 0, 0);
			textView.setTextSize(14);
		}else if(Integer.parseInt(rankingInfo.getPm())>9){
			textView.setBackgroundResource(0);
			textView.setPadding(0, 0, 0, 0);
			textView.setTextSize(20);
		}
	}
	
	/**
	 * Fills one row from the given ranking; the row is either a list item or the fragment's
	 * own-ranking area. A fixed drawable is passed to IBitmap.showImage as the default image.
	 */
	public void setRankingInfoText(RankingInfo rankingInfo,View view){
		StringUtils.setTextView(rankingInfo.getPm(), R.id.obd_paihang_no, view);
		StringUtils.setTextView(rankingInfo.getBrandName(), R.id.obd_paihang_car_brandName, view);
		StringUtils.setTextView(rankingInfo.getSeriesName(), R.id.obd_paihang_car_seriesName, view);
		StringUtils.setTextView(rankingInfo.getAvgSafePoint()+"分", R.id.obd_paihang_car_avgSafePoint, view);
		ImageView iv_icon_img = (ImageView)view.findViewById(R.id.obd_paihang_car_iv);
		IBitmap.showImage(view.getContext(), iv_icon_img, rankingInfo.getIconPath(), R.drawable.obd_vehicle_brand_main_benz);
		 
	}
	
	
	class rankingInfoAdapter extends ArrayListAdapter<RankingInfo> {
		String[] textcolor = { "#fc3434", "#ff9600", "#0172ff" };
		int[] bg_res = { R.drawable.obd_paihang_icon_no1,
		        R.drawable.obd_paihang_icon_no2,
		        R.drawable.obd_paihang_icon_no3 };

		public rankingInfoAdapter() {
			super(getActivity());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call instead of reusing convertView. The top-three
			// color and badge are never reset, so a reused row would carry them down to lower
			// ranks.
			convertView = LayoutInflater.from(mContext).inflate(
			        R.layout.obd_paihang_item, parent, false);
			RankingInfo rankingInfo = getList().get(position);

			// top three get their own color and badge
			if (position < 3) {
				TextView textView = (TextView) convertView.findViewById(R.id.obd_paihang_car_brandName);
				textView.setTextColor(Color.parseColor(textcolor[position]));

				View bg = convertView
				        .findViewById(R.id.obd_paihang_icon_bg);
				bg.setBackgroundResource(bg_res[position]);
			}
			TextView paiHangNo = (TextView) convertView.findViewById(R.id.obd_paihang_no);
			setTextNoSize(rankingInfo, paiHangNo);
			setRankingInfoText(rankingInfo,convertView);
			return convertView;
		}

	}
	
	class callback<T> implements Callback<T> {

		@SuppressWarnings({ "unchecked", "rawtypes" })
        @Override
		public void success(T data, Response response) {
			loadingDialog.dismiss();
			if (data != null) {
				// Own-ranking answer: it writes into the rank fields of the fragment layout and
				// returns before any paging logic runs.
				if(data instanceof RankingInfo){
					RankingInfo rankingInfo = (RankingInfo)data;
					TextView paiHangNo = (TextView) pmLayout.findViewById(R.id.obd_paihang_no);
					setTextNoSize(rankingInfo, paiHangNo);
					setRankingInfoText(rankingInfo, pmLayout);
					return;
				}
				if(data instanceof Page){
					Page<RankingInfo> rankingPage = (Page) data;
					rankList.addAll(rankingPage.getContent());
					rankingInfoAdapter.setList(rankList);
					if (isPull) {
						mPullToRefreshListView.onRefreshComplete();
						isPull = false;
					}
					// On the first page the adapter is attached to the list; after that it only
					// needs to be told that the data changed.
					if (pageIndex > 0) {
						rankingInfoAdapter.notifyDataSetChanged();
					} else {
						mPullToRefreshListView.setAdapter(rankingInfoAdapter);
					}
					// An empty page leaves pageIndex unchanged, so the next pull asks for the same
					// page again. After pages 0 and 1 have loaded, an empty page 2 keeps pageIndex
					// at 2.
					if (rankingPage != null && rankingPage.getNumberOfElements() > 0) {
						pageIndex++;
					} else {
						Toast.makeText(pmLayout.getContext(), "已加载全部数据",Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

		@Override
        public void failure(RetrofitError error) {
			// Serves both requests: it dismisses the dialog, logs the failure, ends a running pull
			// animation and shows the network error text.
			loadingDialog.dismiss();
			L.e("error " + error.getUrl());
			L.e("error " + error.getMessage());
			error.fillInStackTrace();
			if (isPull) {
				mPullToRefreshListView.onRefreshComplete();
			}
			Toast.makeText(pmLayout.getContext(), R.string.net_error, Toast.LENGTH_SHORT).show();
        }
		
	}

}
