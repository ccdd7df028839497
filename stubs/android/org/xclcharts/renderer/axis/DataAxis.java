// Stand-in for xclcharts DataAxis (not served by any registry).
package org.xclcharts.renderer.axis;

import org.xclcharts.common.IFormatterTextCallBack;

/**
 * The value axis: it runs from 0 to axisMax with a tick every axisSteps.
 */
public class DataAxis extends Axis {

	private double axisMax = 100;
	private double axisSteps = 10;
	private IFormatterTextCallBack labelFormatter;

	public void setAxisMax(double max) {
		axisMax = max;
	}

	public double getAxisMax() {
		return axisMax;
	}

	public void setAxisSteps(double steps) {
		axisSteps = steps;
	}

	public double getAxisSteps() {
		return axisSteps;
	}

	public void setLabelFormatter(IFormatterTextCallBack formatter) {
		labelFormatter = formatter;
	}

	public String getFormatterLabel(String value) {
		return labelFormatter == null ? value : labelFormatter.textFormatter(value);
	}
}
