// Stand-in for xclcharts XEnum (not served by any registry).
package org.xclcharts.renderer;

public class XEnum {

	public enum LineStyle {
		DASH
	}

	public enum AxisLocation {
		LEFT, BOTTOM
	}

	public enum DotStyle {
		RING
	}
}
