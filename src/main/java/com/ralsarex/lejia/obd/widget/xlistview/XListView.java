/*
 * A ListView whose header stretches as the user drags down at the top, to start a refresh, and
 * whose footer starts loading more on a click or on a pull-up past a threshold. onTouchEvent
 * follows the drag by raw y. At the top it grows the header height; at the last row it builds up
 * pullUp. On release it starts a refresh through listener.onRefresh, starts loading through
 * onLoadMore, or springs back. refreshing and loading are set here and cleared only when the
 * caller calls stopRefresh or stopLoadMore. setHeaderHeight and updateFooter are the only places
 * that show this state in the header and footer views.
 */
package com.ralsarex.lejia.obd.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralsarex.lejia.obd.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新 / 上拉(或点击底部)加载更多的 ListView。
 * 头部在 init 后总占第 0 行（隐藏时高度为 0）。
 * hideHeader(true) / hideMore(true) 表示显示（启用）头部下拉刷新 / 底部加载更多，false 表示隐藏。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/**
	 * Finger movement is damped, so 90 px of drag changes the header height or pullUp by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener listener;
	/**
	 * A value of -1 means no drag is being tracked.
	 */
	private float lastY = -1;

	private View header;
	private TextView headerHint;
	private TextView headerTime;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	/**
	 * The full height of the header content. A header pulled taller than this is ready to refresh,
	 * and the header is held at this height while refreshing.
	 */
	private int headerHeight;
	private boolean refreshEnable = true;
	private boolean refreshing;

	private View footer;
	private View footerContent;
	private TextView footerHint;
	private ProgressBar footerProgress;
	/**
	 * Load-more stays off until setPullLoadEnable(true), while showMore starts on. The footer
	 * shows only when both are true.
	 */
	private boolean loadEnable;
	private boolean showMore = true;
	private boolean loading;
	/**
	 * Pixels pulled up at the bottom, after damping. It goes back to 0 when loading starts or when
	 * a release falls short of pullUpReady.
	 */
	private float pullUp;
	/**
	 * 50 dp converted to pixels. For example, at density 2 this is 100 px.
	 */
	private int pullUpReady;

	public XListView(Context context) {
		super(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 加入头部和底部（type 为底部样式，目前只有 1）。须在 setAdapter 之前调用。
	 */
	public void init(int type) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		header = inflater.inflate(R.layout.obd_xlistview_header, this, false);
		headerHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		headerArrow = (ImageView) header.findViewById(R.id.xlistview_header_arrow);
		headerProgress = (ProgressBar) header.findViewById(R.id.xlistview_header_progressbar);
		// Taken from the layout params, so this is a real pixel size only when the layout gives
		// the content a fixed height.
		headerHeight = header.findViewById(R.id.xlistview_header_content).getLayoutParams().height;
		// The header joins the list with zero height, so it holds position 0 but stays invisible
		// until pulled.
		header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		footer = inflater.inflate(R.layout.obd_xlistview_footer, this, false);
		footerContent = footer.findViewById(R.id.xlistview_footer_content);
		footerHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgress = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		footerContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer is added as a non-selectable item.
		addFooterView(footer, null, false);
		pullUpReady = (int) (50 * getResources().getDisplayMetrics().density);
		// Because loadEnable is still false here, the footer content starts hidden.
		updateFooter();
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnable = enable;
		if (!enable) {
			// Disabling refresh also closes a header that is open.
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnable = enable;
		updateFooter();
	}

	/** true: 启用下拉刷新；false: 隐藏头部。 */
	public void hideHeader(boolean show) {
		setPullRefreshEnable(show);
	}

	/** true: 显示"查看更多"；false: 已全部加载，隐藏底部。 */
	public void hideMore(boolean show) {
		showMore = show;
		updateFooter();
	}

	/** 结束刷新；HealthRecordActivity 加载更多后也只调用它，所以同时结束加载。 */
	public void stopRefresh() {
		// Only a refresh that was running records the update time. A call made after a load-more
		// leaves the time unchanged.
		if (refreshing) {
			refreshing = false;
			headerTime.setText("上次更新时间：" + new SimpleDateFormat("HH:mm").format(new Date()));
		}
		// The header closes on every call, whatever the state.
		setHeaderHeight(0);
		stopLoadMore();
	}

	public void stopLoadMore() {
		loading = false;
		updateFooter();
	}

	private void updateFooter() {
		// Before init the footer views are null, so updates are skipped.
		if (footerContent == null) {
			return;
		}
		footerContent.setVisibility(loadEnable && showMore ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(loading ? View.VISIBLE : View.INVISIBLE);
		footerHint.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
		// The hint changes at the threshold. With pullUpReady at 100, a pullUp of 120 shows the
		// release text.
		footerHint.setText(pullUp > pullUpReady ? "松开载入更多" : "查看更多");
	}

	private int getHeaderHeight() {
		// Returns 0 before init, so touch handling treats the header as closed.
		return header == null ? 0 : header.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		if (header == null) {
			return;
		}
		ViewGroup.LayoutParams lp = header.getLayoutParams();
		// Negative heights are clamped to 0, so dragging back past the top closes the header
		// completely.
		lp.height = Math.max(0, height);
		header.setLayoutParams(lp);
		// Runs on every height change during a drag, which keeps the arrow and hint in step with
		// the height.
		if (refreshing) {
			headerArrow.setVisibility(View.INVISIBLE);
			headerProgress.setVisibility(View.VISIBLE);
			headerHint.setText("正在加载...");
		} else {
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.INVISIBLE);
			// The header is ready only when strictly taller than full height. With headerHeight
			// 60, a height of 61 turns the arrow by 180 degrees and shows the release text.
			boolean ready = lp.height > headerHeight;
			headerArrow.setRotation(ready ? 180 : 0);
			headerHint.setText(ready ? "松开刷新数据" : "下拉刷新");
		}
	}

	private void startLoadMore() {
		// This guard blocks a second onLoadMore while one is running, and also after
		// hideMore(false) or while load-more is disabled.
		if (loading || !loadEnable || !showMore) {
			return;
		}
		loading = true;
		pullUp = 0;
		updateFooter();
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// If no DOWN was seen here first, the drag starts at this event with dy equal to 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The header takes the drag only while the first row is visible. Once the header is
			// open it follows the finger both ways, so pulling back up shrinks it.
			if (refreshEnable && !refreshing && getFirstVisiblePosition() == 0 && (getHeaderHeight() > 0 || dy > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + dy / OFFSET_RADIO));
				// Keeps the list pinned to the header so the rows do not scroll while the header
				// resizes.
				setSelection(0);
			} else if (loadEnable && showMore && !loading && getLastVisiblePosition() == getCount() - 1 && (pullUp > 0 || dy < 0)) {
				pullUp = Math.max(0, pullUp - dy / OFFSET_RADIO);
				updateFooter();
			}
			break;
		// UP, CANCEL and every other action end the drag here.
		default:
			lastY = -1;
			// A release past full height starts a refresh and snaps the header to full height. A
			// shorter release closes the header. While a refresh is running, the header stays
			// where it is.
			if (refreshEnable && !refreshing && getHeaderHeight() > headerHeight) {
				refreshing = true;
				setHeaderHeight(headerHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			// The pull-up check runs separately from the header check, so releasing at the bottom
			// past the threshold starts loading.
			if (pullUp > pullUpReady) {
				startLoadMore();
			} else {
				pullUp = 0;
				updateFooter();
			}
			break;
		}
		// Every event still reaches ListView, so scrolling and item clicks keep working.
		return super.onTouchEvent(ev);
	}
}
