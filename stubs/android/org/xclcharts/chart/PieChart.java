// Stand-in for xclcharts PieChart (not served by any registry).
package org.xclcharts.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.xclcharts.renderer.XChart;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie of PieData slices drawn clockwise from 12 o'clock; 100 percent is the full circle.
 */
public class PieChart extends XChart {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<PieData> dataSource = new ArrayList<PieData>();

	public void setDataSource(List<PieData> dataSource) {
		this.dataSource = dataSource;
	}

	public List<PieData> getDataSource() {
		return dataSource;
	}

	@Override
	public void render(Canvas canvas) throws Exception {
		float w = width - paddingLeft - paddingRight;
		float h = height - paddingTop - paddingBottom;
		if (w <= 0 || h <= 0) {
			return;
		}
		float radius = Math.min(w, h) / 2 * 0.9f;
		float cx = translateX + paddingLeft + w / 2;
		float cy = translateY + paddingTop + h / 2;
		float start = -90;
		// Only the slices are drawn in this stub: each PieData label is never read, unlike the
		// xclcharts PieChart, which also draws the slice labels.
		for (PieData d : dataSource) {
			float sweep = (float) (d.getPercentage() * 3.6);
			float ox = 0;
			float oy = 0;
			if (d.getSelected()) {
				double mid = Math.toRadians(start + sweep / 2);
				ox = (float) (Math.cos(mid) * radius * 0.1f);
				oy = (float) (Math.sin(mid) * radius * 0.1f);
			}
			paint.setColor(d.getSliceColor());
			canvas.drawArc(new RectF(cx + ox - radius, cy + oy - radius, cx + ox + radius, cy + oy + radius),
					start, sweep, true, paint);
			start += sweep;
		}
	}
}
