/*
 * Robolectric tests for three smaller screens. The insurance calculator's totals follow from the
 * car price, the seat class and the tiers picked in selection dialogs. The health record list
 * loads a first page of ten and loads the next page from its footer, and a page that fails to load
 * ends the spinner and can be asked for again. The sample fault lists have fixed row counts, and
 * the popup window closes from its button.
 */
package com.ralsarex.lejia.obd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsarex.lejia.obd.car.CarInfo;
import com.ralsarex.lejia.obd.carcheck.CarCheckFaultListActivity;
import com.ralsarex.lejia.obd.carcheck.FlucutateWindowctivity;
import com.ralsarex.lejia.obd.health.HealthRecordActivity;
import com.ralsarex.lejia.obd.http.RequestBuilder;
import com.ralsarex.lejia.obd.insurance.CalculateInsuranceActivity;
import com.ralsarex.lejia.obd.bean.CustomerCar;
import com.ralsarex.lejia.obd.drivetrack.bean.HealthRecord;
import com.ralsarex.lejia.obd.widget.xlistview.XListView;

import host.Backend;
import host.Drive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J37 insurance calculator, J38 health record, J40 the fault sample list and the popup window. */
@RunWith(RobolectricTestRunner.class)
public class LeftoverScreensTest {

	@Before
	public void fresh() throws Exception {
		Backend.start();
		Reset.all();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Opens the selection dialog behind a button and clicks the row at the given index in its
	 * list, as a user picking a tier would.
	 */
	private static void pick(int button, Activity a, int index) {
		a.findViewById(button).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		ListView list = (ListView) d.findViewById(R.id.select_list);
		list.performItemClick(list.getChildAt(index), index, index);
	}

	@Test
	public void insuranceIsCalculatedFromThePriceSeatsAndPickedTiers() {
		Activity a = Robolectric.buildActivity(CalculateInsuranceActivity.class).setup().get();
		// Calculating with no price entered must only show the prompt toast.
		a.findViewById(R.id.calculate).performClick();
		assertEquals("请输入车俩价格", ShadowToast.getTextOfLatestToast());
		// a scratch tier picked before any price computes nothing yet
		pick(R.id.scratch_insurance_btn, a, 0);
		assertEquals("", text(a, R.id.total));

		((TextView) a.findViewById(R.id.car_price)).setText("200000");
		((TextView) a.findViewById(R.id.car_mumber_num)).setText("5");
		// With a price of 200000 and 5 seats, the commercial items add up to 10151. The total of
		// 11101 adds 950 of compulsory cover.
		a.findViewById(R.id.calculate).performClick();
		// 2400 loss + 801 third + 2000 theft + 500 glass + 3000 fire + 640 + 160 + 250 seats + 400 scratch
		assertEquals("10151", text(a, R.id.business_total));
		assertEquals("11101", text(a, R.id.total));

		// Switching to the six-or-more seat class raises the compulsory cover to 1100 and
		// third-party cover to 890, and the totals are computed again.
		a.findViewById(R.id.six_more_seats).performClick();
		a.findViewById(R.id.calculate).performClick();
		assertEquals("1100", text(a, R.id.compulsory_insurance));
		assertEquals("890", text(a, R.id.third_insurance));
		assertEquals("11376", text(a, R.id.total));

		// Picking a tier recomputes that line and the total at once, with no further press of
		// calculate.
		pick(R.id.third_insurance_btn, a, 5);
		assertEquals("100万", text(a, R.id.third_insurance_type));
		assertEquals("1470", text(a, R.id.third_insurance));
		pick(R.id.glass_insurance_btn, a, 1);
		assertEquals("300", text(a, R.id.glass_insurance));
		pick(R.id.scratch_insurance_btn, a, 3);
		assertEquals("1140", text(a, R.id.scratch_insurance));
		// 2400 + 1470 + 2000 + 300 + 3000 + 774 + 294 + 250 + 1140, plus 1100 compulsory
		assertEquals("12728", text(a, R.id.total));
	}

	@Test
	public void healthRecordPagesTheCarsChecksAndServicesNewestFirst() {
		CustomerCar car = new CustomerCar();
		// The activity loads the records of the current car, so car 1 is set in CarInfo before it
		// is built.
		car.setCarId("1");
		CarInfo.getInstance().setCustomerCar(car);
		Activity a = Robolectric.buildActivity(HealthRecordActivity.class).setup().get();
		XListView list = (XListView) a.findViewById(R.id.drivetrack_list);
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The first page holds ten records, newest first, so item 0 carries the latest check score
		// and experience gain.
		Drive.until(() -> rows.getCount() == 10, 5000);
		HealthRecord newest = (HealthRecord) rows.getItem(0);
		assertEquals("95", newest.getCheckScore());
		assertEquals("449", newest.getGainExp());
		// a page that fails to come ends the loading and is asked for again
		RequestBuilder.setUrl("http://127.0.0.1:1");
		// A footer click asks for the next page from the unreachable address. When that request
		// fails, the progress bar must stop showing.
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(Drive.until(() -> list.findViewById(R.id.xlistview_footer_progressbar).getVisibility() != View.VISIBLE, 5000));
		// With the backend's address restored, a second footer click loads the next page, and the
		// list grows to 12 rows.
		RequestBuilder.setUrl("http://127.0.0.1:" + Backend.PORT);
		list.findViewById(R.id.xlistview_footer_content).performClick();
		assertTrue(Drive.until(() -> rows.getCount() == 12, 5000));
		assertEquals("480", ((HealthRecord) rows.getItem(11)).getServerCost());
	}

	@Test
	public void sampleFaultListAndPopupOpen() {
		Activity list = Robolectric.buildActivity(CarCheckFaultListActivity.class).setup().get();
		// The fault screen fills its two lists with fixed samples of 2 and 11 rows.
		assertEquals(2, ((ListView) list.findViewById(R.id.lv_fault)).getAdapter().getCount());
		assertEquals(11, ((ListView) list.findViewById(R.id.lv_fault2)).getAdapter().getCount());

		// The popup is built with an empty intent and must finish when its close button is
		// pressed.
		Activity popup = Robolectric.buildActivity(FlucutateWindowctivity.class, new Intent()).setup().get();
		popup.findViewById(R.id.ib_close).performClick();
		assertTrue(popup.isFinishing());
	}
}
