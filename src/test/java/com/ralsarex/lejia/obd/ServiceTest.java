package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.bean.Menu;
import com.ralsarex.lejia.obd.maintenance.MtaReservation2Activity;
import com.ralsarex.lejia.obd.maintenance.MtaReservation3Activity;
import com.ralsarex.lejia.obd.maintenance.MtaReservationListActivity;

import host.Backend;
import host.Drive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J28 maintenance booking, J29 nearby places and navigation, J35 designated driver, J36 activities and news. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {

	@Before
	public void fresh() throws Exception {
		Backend.start();
		Reset.all();
	}

	/** Logs in with the sample account and opens the home grid's entry with this text. */
	static Activity fromGrid(String text) {
		StartTest.saveAccount("13800000001", "123456");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		Activity main = Drive.follow(8000);
		GridView grid = (GridView) main.findViewById(R.id.grid_menu);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (((Menu) grid.getAdapter().getItem(i)).getText().equals(text)) {
				grid.performItemClick(null, i, i);
			}
		}
		return Drive.follow(3000);
	}

	static String tip(Activity a) {
		return ((TextView) a.findViewById(R.id.error_text)).getText().toString();
	}

	@Test
	public void bookingARepairAtTheNearestShopShowsItInTheList() {
		Activity list = fromGrid("维保服务");
		assertTrue(Drive.until(() -> list.findViewById(R.id.data_alert).getVisibility() == View.VISIBLE, 5000));
		assertEquals("暂无预约单", tip(list));

		list.findViewById(R.id.btn_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.mta_res1_type1).performClick();
		Activity shops = Drive.open(shadowOf(list).getNextStartedActivityForResult().intent);
		ListView rows = (ListView) shops.findViewById(R.id.mta_res_list);
		assertTrue(Drive.until(() -> rows.getAdapter().getCount() == 3, 5000));
		assertEquals("大众4S店河西店", ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_mta_res2_name)).getText());

		rows.performItemClick(null, 0, 0);
		Activity form = Drive.open(shadowOf(shops).getNextStartedActivityForResult().intent);
		form.findViewById(R.id.tv_mta_res3_appointTime).performClick();
		Dialog calendar = ShadowDialog.getLatestDialog();
		day(calendar.getWindow().getDecorView(), "1").performClick();
		String date = ((TextView) form.findViewById(R.id.tv_mta_res3_appointTime)).getText().toString();
		assertTrue(date.endsWith("-01"));
		form.findViewById(R.id.mta_res3_submit).performClick();
		assertTrue(Drive.until(() -> form.isFinishing(), 5000));
		assertEquals("预约单提交成功", ShadowToast.getTextOfLatestToast());

		shadowOf(shops).receiveResult(shadowOf(shops).getNextStartedActivityForResult().intent, 1, null);
		assertTrue(shops.isFinishing());
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, 1, null);
		ListView booked = (ListView) list.findViewById(R.id.mta_res_list);
		assertTrue(Drive.until(() -> booked.getAdapter().getCount() == 1, 5000));
		View row = booked.getAdapter().getView(0, null, booked);
		assertEquals("大众4S店河西店", ((TextView) row.findViewById(R.id.tv_mta_res_companyName)).getText());
		assertEquals(date, ((TextView) row.findViewById(R.id.tv_mta_res_appointTime)).getText());
		assertEquals("维修", ((TextView) row.findViewById(R.id.tv_mta_res_type)).getText());
	}

	/** The calendar cell of this day in the shown month. */
	static View day(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && ((TextView) v).getCurrentTextColor() == Color.BLACK) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = day(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
