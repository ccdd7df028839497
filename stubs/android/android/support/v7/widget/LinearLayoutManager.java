// Stand-in for support-v7 LinearLayoutManager (real AAR clashes with support-v4 r7 on the classpath).
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Lays RecyclerView items out in one row or column.
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {

	public static final int HORIZONTAL = LinearLayout.HORIZONTAL;
	public static final int VERTICAL = LinearLayout.VERTICAL;

	private int orientation = VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}
}
