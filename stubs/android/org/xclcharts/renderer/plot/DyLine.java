// Stand-in for xclcharts DyLine (not served by any registry).
package org.xclcharts.renderer.plot;

/**
 * The touch-following cross line; this stand-in only keeps the touch position.
 */
public class DyLine {

	private float x;
	private float y;

	public void setCurrentXY(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
