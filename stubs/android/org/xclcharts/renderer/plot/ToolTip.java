// Stand-in for xclcharts ToolTip (not served by any registry).
package org.xclcharts.renderer.plot;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines of text drawn once at the given position on the next render.
 */
public class ToolTip {

	private final List<String> lines = new ArrayList<String>();
	private final List<Paint> paints = new ArrayList<Paint>();
	private float x;
	private float y;

	public void setCurrentXY(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void addToolTip(String text, Paint paint) {
		lines.add(text);
		paints.add(paint);
	}

	public void render(Canvas canvas) {
		float top = y;
		for (int i = 0; i < lines.size(); i++) {
			Paint p = paints.get(i);
			top += p.getTextSize();
			canvas.drawText(lines.get(i), x, top, p);
		}
		lines.clear();
		paints.clear();
	}
}
