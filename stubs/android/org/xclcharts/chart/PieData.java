// Stand-in for xclcharts PieData (not served by any registry).
package org.xclcharts.chart;

/**
 * One pie slice: percentage is a share of 100, drawn in the given colour; a selected slice is
 * pulled out of the pie.
 */
public class PieData {

	private final String key;
	private final String label;
	private final double percentage;
	private final int sliceColor;
	private boolean selected;

	public PieData(String label, double percentage, int color) {
		this(label, label, percentage, color);
	}

	public PieData(String key, String label, double percentage, int color) {
		this.key = key;
		this.label = label;
		this.percentage = percentage;
		this.sliceColor = color;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}

	public double getPercentage() {
		return percentage;
	}

	public int getSliceColor() {
		return sliceColor;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean getSelected() {
		return selected;
	}
}
