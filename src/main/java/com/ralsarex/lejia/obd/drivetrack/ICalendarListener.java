/*
 * Callback that receives a selected date as a string.
 */
package com.ralsarex.lejia.obd.drivetrack;

public interface ICalendarListener {
	void selectDate(String date);
}
