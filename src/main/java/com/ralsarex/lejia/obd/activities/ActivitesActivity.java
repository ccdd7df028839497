/*
 * Builds an activities screen: it fetches the news types, turns them into a horizontal tab bar,
 * and for the chosen type loads hot news into an auto-playing banner and pages of regular news
 * into a pull-to-refresh list. The requests are chained through callbacks: newsTypeCallback calls
 * initTab, initTab calls getNews, and the hot-news callback calls getNormalNews. The tab listener,
 * the callbacks and the list all read and write shared fields such as nowType, typesName,
 * pageIndex, showTipFlag and isPull. Tapping a banner image or a list row opens NewsPageActivity
 * with the item's location as "url" and the current type name as "title".
 */
package com.ralsarex.lejia.obd.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.AbPlayView;
import com.ant.liao.GifView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsarex.lejia.obd.R;
import com.ralsarex.lejia.obd.activities.bean.HotNews;
import com.ralsarex.lejia.obd.activities.bean.News;
import com.ralsarex.lejia.obd.activities.bean.NewsType;
import com.ralsarex.lejia.obd.bean.Page;
import com.ralsarex.lejia.obd.bitmap.IBitmap;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.util.FinishListener;
import com.ralsarex.lejia.obd.util.IDateFormat;
import com.ralsarex.lejia.obd.util.L;
import com.ralsarex.lejia.obd.view.ArrayListAdapter;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 活动
 * 
 */
public class ActivitesActivity extends Activity {

	private AbPlayView mAbAutoPlayView = null;
	private GridView top_tab;
	/**
	 * One fifth of the screen width, used as the width of each tab column; a 1080 px wide screen
	 * gives 216.
	 */
	private int offset;// 偏移量
	private newsTypeAdapter typeAdapter;
	private NewsHttpRequest newsHttpRequest;
	private ArrayList<NewsType> newsTypes;
	private RequestBuilder requestBuilder;
	private LayoutInflater mInflater;
	/**
	 * Item code of the selected type, sent as the path segment of the hotNews and news requests.
	 */
	public String nowType;
	private String typesName;
	/**
	 * Set to true before each type load and cleared once the banner or a news page has content; if
	 * it is still true after a page arrives, the empty-data message replaces the list.
	 */
	public boolean showTipFlag = true;
	public boolean canClick = true;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * True while a pull-from-end refresh is in flight, so the news callbacks know to stop the
	 * refresh indicator.
	 */
	private boolean isPull = false;
	private newsListAdapter newsAdapter;
	private ArrayList<News> newsList = new ArrayList<News>();
	private ListView newsListView;
	/**
	 * Next page number to request; reset to 0 on a tab change and increased after each page that
	 * has elements.
	 */
	private int pageIndex = 0;
	private int showSize = 5;
	private int selectedTab = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.obd_main_tab_03);
		newsAdapter = new newsListAdapter(this);
		onCreateView();
	}

	public void onCreateView() {
		ImageButton btn_left = (ImageButton) findViewById(R.id.btn_left);
		btn_left.setVisibility(View.VISIBLE);
		btn_left.setOnClickListener(new FinishListener());

		((TextView) findViewById(R.id.text_title)).setText("活动");

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.news_list);
		// Only pulling from the end is allowed, so a pull loads the next page and does not reload
		// the list.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		newsListView = mPullToRefreshListView.getRefreshableView();

		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						isPull = true;
						getNormalNews();
					}
				});

		newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent news_intent = new Intent(ActivitesActivity.this,
						NewsPageActivity.class);
				// The list positions are one ahead of the adapter list, so position 1 maps to the
				// first news item.
				news_intent.putExtra("url",
						newsAdapter.getList().get(position - 1).getLocation());
				news_intent.putExtra("title", typesName);
				startActivity(news_intent);
			}
		});
		mAbAutoPlayView = (AbPlayView) findViewById(R.id.mAbAutoPlayView);
		mInflater = LayoutInflater.from(this);
		mAbAutoPlayView.setPageLineHorizontalGravity(Gravity.RIGHT);
		mAbAutoPlayView.startPlay();
		// The loading animation is shown before the first request starts, and showErrorText hides
		// it again.
		initGif();
		doNet();

	}

	private void initGif() {
		findViewById(R.id.data_loading3).setVisibility(View.VISIBLE);
		GifView loadingGif = (GifView) findViewById(R.id.loading_gif3);
		loadingGif.setGifImage(R.drawable.obd_dialog_loading);
		loadingGif.setGifImageType(GifView.GifImageType.COVER);
	}

	private void showErrorText(int textSource) {
		findViewById(R.id.data_loading3).setVisibility(View.GONE);
		findViewById(R.id.data_alert).setVisibility(View.VISIBLE);
		TextView textView = (TextView) findViewById(R.id.error_text);
		textView.setText(textSource);
	}

	private void initTab() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = screenW / 5;// 计算偏移量

		top_tab = (GridView) findViewById(R.id.top_tab);
		typeAdapter = new newsTypeAdapter();
		top_tab.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 之前选中的tab恢复未选中样式
				View beforview = top_tab.getChildAt(selectedTab);
				// Finds the previously highlighted tab by its child index within the grid.
				TextView textView = (TextView) beforview
						.findViewById(R.id.news_tab);
				textView.setTextColor(Color.parseColor("#666666"));
				beforview.findViewById(R.id.cursor).setVisibility(View.INVISIBLE);
				// A new type starts again from page 0, so the first page re-attaches the list
				// adapter.
				pageIndex = 0;
				textView = (TextView) view.findViewById(R.id.news_tab);
				textView.setTextColor(Color.parseColor("#fc3434"));
				view.findViewById(R.id.cursor).setVisibility(View.VISIBLE);
				selectedTab = position;
				nowType = newsTypes.get(position).getItemCode();
				typesName = newsTypes.get(position).getItemName();
				getNews();
			}
		});
		// With a null or empty list the tab bar is left unset and no news is requested.
		if (newsTypes != null && !newsTypes.isEmpty()) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					newsTypes.size() * (offset + 6), LinearLayout.LayoutParams.WRAP_CONTENT);
			top_tab.setLayoutParams(params);
			top_tab.setColumnWidth(offset);
			top_tab.setStretchMode(GridView.NO_STRETCH);
			// One column per type keeps every tab in a single row.
			top_tab.setNumColumns(newsTypes.size());
			typeAdapter.setList(newsTypes);
			top_tab.setAdapter(typeAdapter);
			// Requires at least one type. The first tab matches selectedTab's starting value of 0,
			// so the adapter highlights it.
			nowType = newsTypes.get(0).getItemCode();
			typesName = newsTypes.get(0).getItemName();
			getNews();
		}
	}

	private void doNet() {
		requestBuilder = RequestBuilder.getInstance();
		// Gets an implementation of the NewsHttpRequest interface; the type list arrives in
		// newsTypeCallback.
		newsHttpRequest = RequestBuilder
				.getHttpRequest(NewsHttpRequest.class);
		newsHttpRequest.newsType(new newsTypeCallback());
	}

	private void getNews() {
		// Clears the items of the previous type before the new type's items are loaded.
		if (newsAdapter.getList() != null) {
			newsAdapter.getList().clear();
			newsAdapter.notifyDataSetChanged();
		}
		showTipFlag = true;
		// The banner stays hidden until the hot-news response shows that there is something to
		// play.
		mAbAutoPlayView.setVisibility(View.GONE);
		findViewById(R.id.data_loading3).setVisibility(View.VISIBLE);
		newsHttpRequest.hotNews(nowType, new hotNewsCallBack<ArrayList<HotNews>>());
	}

	private void getNormalNews() {
		// Requests page pageIndex with showSize (5) items for the current type.
		newsHttpRequest.news(nowType, pageIndex, showSize,
				new newsCallback<Page<News>>());
	}

	class newsTypeCallback implements Callback<ArrayList<NewsType>> {

		@Override
		public void success(ArrayList<NewsType> types, Response arg1) {
			newsTypes = types;
			initTab();
		}

		@Override
		public void failure(RetrofitError arg0) {
			showErrorText(R.string.net_failure);
		}

	}

	class hotNewsCallBack<T> implements Callback<T> {

		@Override
		public void success(T result, Response response) {
			ArrayList<HotNews> list = (ArrayList<HotNews>) result;
			// The regular list is requested after every successful hot-news response, whatever the
			// banner content; if hot news fails, no list request is made.
			getNormalNews();
			// Clears the earlier banner pages so that switching tabs does not stack old ones.
			mAbAutoPlayView.removeAllViews();
			if (list != null && list.size() >= 1) {
				mAbAutoPlayView.setVisibility(View.VISIBLE);
				showTipFlag = false;
				mAbAutoPlayView.setVisibility(View.VISIBLE);
				for (final HotNews hotNews : list) {
					View mPlayView = mInflater.inflate(
							R.layout.obd_play_view_item, null);
					ImageView mPlayImage = (ImageView) mPlayView
							.findViewById(R.id.mPlayImage);
					TextView mPlayText = (TextView) mPlayView
							.findViewById(R.id.mPlayText);
					mPlayText.setText(hotNews.getNewsTitle());
					IBitmap.showImage(ActivitesActivity.this, mPlayImage,
							hotNews.getHotImage(),
							R.drawable.obd_default_news_hot);
					mAbAutoPlayView.addView(mPlayView);
					// Only the image reacts to taps; the title text does not.
					mPlayImage.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent news_intent = new Intent(
									ActivitesActivity.this,
									NewsPageActivity.class);
							news_intent.putExtra("url", hotNews.getLocation());
							news_intent.putExtra("title", typesName);
							startActivity(news_intent);
						}
					});
				}
			} else {
				mAbAutoPlayView.setVisibility(View.GONE);
			}
		}

		@Override
		public void failure(RetrofitError error) {
			showErrorText(R.string.net_failure);
			L.e("HJOBD", "request failure:" + error.getUrl());
		}

	}

	class newsCallback<T> implements Callback<T> {

		@Override
		public void success(T result, Response response) {
			Page<News> page = (Page<News>) result;
			L.e("page.getContent() " + page.getContent().size());
			if (page.getContent().size() > 0) {
				showTipFlag = false;
			}
			findViewById(R.id.news_layout).setVisibility(View.VISIBLE);
			// Pages are appended to newsList, so the list keeps growing across pulls.
			newsList.addAll(page.getContent());
			newsAdapter.setList(newsList);
			if (isPull) {
				mPullToRefreshListView.onRefreshComplete();
				isPull = false;
			}
			// The first page attaches the adapter, and later pages only refresh it.
			if (pageIndex > 0)
				newsAdapter.notifyDataSetChanged();
			else {
				newsListView.setAdapter(newsAdapter);
			}
			// After page 0 returns 5 items, pageIndex becomes 1; an empty later page leaves it
			// unchanged and shows the all-loaded toast.
			if (page != null && page.getNumberOfElements() > 0) {
				pageIndex++;
			} else {
				if (pageIndex > 0) {
					Toast.makeText(ActivitesActivity.this
							.getApplicationContext(), "已加载全部数据",
							Toast.LENGTH_SHORT).show();
				}
			}
			if (showTipFlag) {
				findViewById(R.id.news_layout).setVisibility(View.GONE);
				showErrorText(R.string.net_data_empty);
			} else {
				findViewById(R.id.data_alert).setVisibility(View.GONE);
			}
		}

		@Override
		public void failure(RetrofitError error) {
			L.e("HJOBD", "request failure:" + error.getUrl());
			// A failed pull keeps the current list and only shows a toast; a failed first load
			// replaces the view with the error panel.
			if (isPull) {
				Toast.makeText(ActivitesActivity.this.getApplicationContext(),
						R.string.net_error, Toast.LENGTH_SHORT).show();
				mPullToRefreshListView.onRefreshComplete();
				isPull = false;
			} else {
				findViewById(R.id.data_loading3).setVisibility(View.GONE);
				findViewById(R.id.data_alert).setVisibility(View.VISIBLE);
				TextView textView = (TextView) findViewById(R.id.error_text);
				textView.setText(R.string.net_error);
			}
		}
	}

	/**
	 * Inflates a new tab view on every call and highlights the one at selectedTab in red with its
	 * cursor visible.
	 */
	class newsTypeAdapter extends ArrayListAdapter<NewsType> {

		public newsTypeAdapter() {
			super(ActivitesActivity.this);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.obd_news_top_item, null);
			TextView textView = (TextView) v.findViewById(R.id.news_tab);
			if (selectedTab == position) {
				textView.setTextColor(Color.parseColor("#fc3434"));
				v.findViewById(R.id.cursor).setVisibility(View.VISIBLE);
			}
			textView.setText(getList().get(position).getItemName());
			return v;
		}

	}

	/**
	 * Inflates one row per news item, loads its image through IBitmap with a default drawable, and
	 * reformats the publish time for display.
	 */
	class newsListAdapter extends ArrayListAdapter<News> {

		public newsListAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(mContext).inflate(
					R.layout.obd_news_list_item, null);
			News news = getList().get(position);
			ImageView imageView = (ImageView) v
					.findViewById(R.id.iv_news_image);
			IBitmap.showImage(mContext, imageView, news.getTitleImage(),
					R.drawable.obd_default_news);
			TextView title = (TextView) v.findViewById(R.id.tv_news_title);
			title.setText(news.getNewsTitle());
			TextView type = (TextView) v.findViewById(R.id.tv_news_type);
			type.setText(news.getNewsTypeName());
			TextView time = (TextView) v.findViewById(R.id.tv_news_time);
			time.setText(IDateFormat.yyyyMMddhhmmssToyyyy_MM_dd(news
					.getPublicTime()));
			return v;
		}

	}

}
