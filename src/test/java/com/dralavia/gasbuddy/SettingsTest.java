/*
 * Robolectric tests of the settings screen and the screens it opens: date format, the editable
 * name lists, notification settings, the version summary and the ad banner. reset clears static
 * state shared between tests, namely the database helper, date format type and ad view. click
 * calls a preference's listener directly, and okDialog presses the latest dialog's positive button
 * and then runs posted work. List edits are checked after pause by reading the stored list back
 * through BaseActivity.databaseUtil.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.RingtoneManager;
import android.os.Looper;
import android.preference.Preference;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.NotificationSettings;
import com.dralavia.gasbuddy.setting.EditPaymentTypeOrGasBrandActivity;
import com.dralavia.gasbuddy.setting.NotificationSettingActivity;
import com.google.android.gms.ads.AdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	@Before
	public void reset() {
		BaseActivity.databaseUtil = null;
		DateUtil.dateFormatType = 0;
		AdActivity.adView = null;
	}

	static void click(SettingActivity a, String key) {
		// Calls the preference's click listener directly; a key with no listener would throw
		// NullPointerException.
		Preference p = a.findPreference(key);
		p.getOnPreferenceClickListener().onPreferenceClick(p);
	}

	static void okDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void dateFormatIsShownSavedAndReadBack() {
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		click(c.get(), "date_format");
		// Item 3 is expected to be the yyyy/MM/dd format, matched against today's date in that
		// pattern.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		assertEquals(today, c.get().findPreference("date_format").getSummary());
		// Pausing saves the choice; the static is then reset to 0 so loadDateFormat must restore 3
		// from storage.
		c.pause();
		DateUtil.dateFormatType = 0;
		new DatabaseUtil(RuntimeEnvironment.getApplication()).loadDateFormat();
		assertEquals(3, DateUtil.dateFormatType);
		assertEquals(today, DateUtil.formatDate(c.get(), System.currentTimeMillis()));
	}

	static ActivityController<EditPaymentTypeOrGasBrandActivity> openList(int type) {
		// The type extra picks the list: 0 payment types, 1 fuel brands, 2 service types, 3
		// expense types, matching the keys checked below.
		return Robolectric.buildActivity(EditPaymentTypeOrGasBrandActivity.class, new Intent().putExtra("type", type)).setup();
	}

	static void input(String text) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) d.findViewById(R.id.text_dialog_text)).setText(text);
		okDialog();
	}

	@Test
	public void listsAddRenameDeleteAndSave() {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		String[] keys = {"edit_payment_type", "edit_fuel_brand", "edit_service_type", "edit_expense_type"};
		for (int type = 0; type < 4; type++) {
			click(s, keys[type]);
			// Each key opens the editor with its own index.
			assertEquals(type, shadowOf(s).getNextStartedActivity().getIntExtra("type", -1));
		}
		ActivityController<EditPaymentTypeOrGasBrandActivity> c = openList(0);
		ListView lv = (ListView) c.get().findViewById(R.id.set_edit_payment_type_list);
		// A copy taken before editing, changed below into the expected result.
		Vector before = new Vector(BaseActivity.databaseUtil.getPaymentTypeOrGasBrand(0));
		c.get().findViewById(R.id.right_button).performClick();
		// The right button asks for a new name, which is expected at the end of the list.
		input("Voucher");
		// Clicking row 0 renames it.
		lv.performItemClick(null, 0, 0);
		input("Coins");
		// A long press on position 1 then OK deletes that entry.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 1, 0);
		okDialog();
		// Pausing saves the list to the database.
		c.pause();

		before.set(0, "Coins");
		before.remove(1);
		before.add("Voucher");
		assertEquals(before, BaseActivity.databaseUtil.getPaymentTypeOrGasBrand(0));
		assertEquals(before.size(), lv.getAdapter().getCount());
	}

	@Test
	public void renameToEmptyKeepsNameAndDeletingLastEntryEmptiesList() {
		ActivityController<EditPaymentTypeOrGasBrandActivity> c = openList(3);
		ListView lv = (ListView) c.get().findViewById(R.id.set_edit_payment_type_list);
		Vector before = new Vector(BaseActivity.databaseUtil.getPaymentTypeOrGasBrand(3));
		lv.performItemClick(null, 0, 0);
		// A blank name leaves the original name unchanged through a pause and resume.
		input("  ");
		c.pause().resume();
		assertEquals(before, BaseActivity.databaseUtil.getPaymentTypeOrGasBrand(3));
		// Deletes position 0 until the adapter is empty; each delete must shrink the adapter or
		// the loop never ends.
		while (lv.getAdapter().getCount() > 0) {
			lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 0);
			okDialog();
		}
		c.pause();
		assertEquals(0, BaseActivity.databaseUtil.getPaymentTypeOrGasBrand(3).size());
	}

	@Test
	public void notificationSettingsSaved() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(s, "notification_setting");
		NotificationSettingActivity a = Robolectric.buildActivity(NotificationSettingActivity.class, shadowOf(s).getNextStartedActivity()).setup().get();
		a.findViewById(R.id.layout_ringtone).performClick();
		Intent picker = shadowOf(a).getNextStartedActivity();
		assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
		// An empty result intent, with no ringtone chosen, is expected to save silent.
		shadowOf(a).receiveResult(picker, android.app.Activity.RESULT_OK, new Intent());
		// Toggles vibrate to false; the LED is not touched and stays true.
		a.findViewById(R.id.layout_vibrate).performClick();
		a.findViewById(R.id.right_button).performClick();
		assertTrue(a.isFinishing());
		JSONObject saved = new JSONObject(NotificationSettings.getNotificationSettingsJson(a));
		assertEquals("silent", saved.getString("ringtone"));
		assertFalse(saved.getBoolean("vibrate"));
		assertTrue(saved.getBoolean("led"));
	}

	@Test
	public void versionShowsManifestVersionName() {
		PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
		        .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
		// Set before the activity is built so the version summary reads 2.5.
		info.versionName = "2.5";
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertEquals("2.5", s.findPreference("version").getSummary());
	}

	@Test
	public void bannerPutInAdLayoutOnResume() {
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class).setup();
		LinearLayout ad = (LinearLayout) c.get().findViewById(R.id.ad_layout);
		assertEquals(1, ad.getChildCount());
		assertTrue(ad.getChildAt(0) instanceof AdView);
		// After pause and resume there is still one child, the shared AdActivity view, so resuming
		// does not add a second banner.
		c.pause().resume();
		assertEquals(1, ad.getChildCount());
		assertSame(AdActivity.getAdView(), ad.getChildAt(0));
	}
}
