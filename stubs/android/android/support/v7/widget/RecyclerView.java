// Stand-in for support-v7 RecyclerView (real AAR clashes with support-v4 r7 on the classpath).
package android.support.v7.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling list of adapter items laid out by a LinearLayoutManager. Items are (re)bound on the
 * main looper after setAdapter or notifyDataSetChanged, as a real layout pass would do. Each
 * position keeps its ViewHolder; views are not recycled.
 */
public class RecyclerView extends FrameLayout {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<ViewHolder> holders = new ArrayList<ViewHolder>();
	private Adapter mAdapter;
	private LayoutManager mLayout;
	private LinearLayout list;
	private boolean pending;

	private final Runnable rebind = new Runnable() {
		public void run() {
			pending = false;
			bindAll();
		}
	};

	public RecyclerView(Context context) {
		super(context);
	}

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.mRecyclerView = null;
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.mRecyclerView = this;
		}
		holders.clear();
		if (list != null) {
			list.removeAllViews();
		}
		scheduleBind();
	}

	public void setLayoutManager(LayoutManager layout) {
		mLayout = layout;
		removeAllViews();
		list = null;
		holders.clear();
		scheduleBind();
	}

	void scheduleBind() {
		if (!pending) {
			pending = true;
			handler.post(rebind);
		}
	}

	@SuppressWarnings("unchecked")
	private void bindAll() {
		// Any layout manager other than a LinearLayoutManager leaves the list empty in this stub,
		// whereas RecyclerView lays items out with whatever manager is set.
		if (mAdapter == null || !(mLayout instanceof LinearLayoutManager)) {
			return;
		}
		if (list == null) {
			int orientation = ((LinearLayoutManager) mLayout).getOrientation();
			list = new LinearLayout(getContext());
			list.setOrientation(orientation);
			FrameLayout scroller = orientation == LinearLayoutManager.HORIZONTAL
					? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
			scroller.addView(list);
			addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		int count = mAdapter.getItemCount();
		while (holders.size() > count) {
			holders.remove(holders.size() - 1);
			list.removeViewAt(holders.size());
		}
		for (int i = 0; i < count; i++) {
			if (i == holders.size()) {
				// The view type is always 0 in this stub, where RecyclerView passes the adapter's
				// getItemViewType for the position; a holder is made once per position and never
				// recycled.
				ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
				holder.mPosition = i;
				holders.add(holder);
				list.addView(holder.itemView);
			}
			mAdapter.onBindViewHolder(holders.get(i), i);
		}
	}

	public abstract static class Adapter<VH extends ViewHolder> {

		RecyclerView mRecyclerView;

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public final void notifyDataSetChanged() {
			if (mRecyclerView != null) {
				mRecyclerView.scheduleBind();
			}
		}
	}

	public abstract static class ViewHolder {

		public final View itemView;
		int mPosition = -1;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}

		public final int getPosition() {
			return mPosition;
		}
	}

	public abstract static class LayoutManager {
	}
}
