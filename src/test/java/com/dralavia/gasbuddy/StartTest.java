/*
 * Checks with Robolectric that MainActivity's static tab host holds five tabs, tagged tab0 to
 * tab4, whose content intents open the home, gas, expense, remind and report-chart activities in
 * that order. It then checks that a HomeActivity built with the static database helper cleared
 * shows an alert dialog with a visible add-car button while no car is stored.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void startsWithFiveTabsAndHomeOffersFirstRunChoice() {
		Robolectric.buildActivity(MainActivity.class).setup();
		ShadowTabHost tabs = shadowOf(MainActivity.tabHost);
		String[] activities = {"HomeActivity", "GasActivity", "ExpenseActivity", "RemindActivity", "ReportChartActivity"};
		for (int i = 0; i < 5; i++) {
			assertTrue(shadowOf(tabs.getSpecByTag("tab" + i)).getContentAsIntent().getComponent().getClassName()
			        .endsWith(activities[i]));
		}

		// Clearing the shared static helper means the car count check below passes only if
		// building HomeActivity assigns a new helper; if it does not, that call throws
		// NullPointerException.
		BaseActivity.databaseUtil = null;
		Robolectric.buildActivity(HomeActivity.class).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.home_add_car_button).getVisibility());
		assertEquals(0, BaseActivity.databaseUtil.getAllCarInfo().size());
	}
}
