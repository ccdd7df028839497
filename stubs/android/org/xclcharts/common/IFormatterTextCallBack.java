// Stand-in for xclcharts IFormatterTextCallBack (not served by any registry).
package org.xclcharts.common;

public interface IFormatterTextCallBack {

	String textFormatter(String value);
}
