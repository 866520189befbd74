/*
 * Robolectric tests for the home screen and the tab host. They cover the first-run dialog with no
 * car stored (cancel, add a car, restore a backup) and the summary of the shown car. They also
 * cover switching cars from the car name and the tab icons that follow the current tab. Rows are
 * seeded straight through GasDatabaseHelper, and static app state is reset before each test.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.dralavia.gasbuddy.backup.BackupData;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.carInfo.CarInfoActivity;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	private Context context;
	private DatabaseUtil db;

	/**
	 * Clears the shared DatabaseUtil and the unit, date-format and refresh statics, so the home
	 * screen starts as on a new install.
	 */
	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		BaseActivity.databaseUtil = null;
		CommonUtils.defaultCarId = 0;
		CommonUtils.mpgUnit = 0;
		DateUtil.dateFormatType = 0;
		GasActivity.isRefreshNeeded = false;
		db = new DatabaseUtil(context);
	}

	/**
	 * Takes name and value pairs and stores each value as a string, so a call must pass an even
	 * count of arguments. Returns the new row id.
	 */
	private long insert(String table, Object... pairs) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < pairs.length; i += 2) {
			cv.put((String) pairs[i], String.valueOf(pairs[i + 1]));
		}
		SQLiteDatabase sql = new GasDatabaseHelper(context).getWritableDatabase();
		long id = sql.insert(table, null, cv);
		sql.close();
		return id;
	}

	private HomeActivity startHome() {
		return Robolectric.buildActivity(HomeActivity.class).setup().get();
	}

	private String text(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getText().toString();
	}

	@Test
	public void cancellingFirstRunAddsAndShowsTheDefaultCar() {
		HomeActivity home = startHome();
		// With no car stored, home opens a first-run dialog; cancelling it adds the default car
		// and shows its name.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, db.getAllCarInfo().size());
		assertEquals(context.getString(R.string.default_car), text(home, R.id.home_car_name));
		assertTrue(CommonUtils.defaultCarId > 0);
	}

	@Test
	public void firstRunAddCarOpensCarInfo() {
		HomeActivity home = startHome();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.home_add_car_button).performClick();
		assertEquals(CarInfoActivity.class.getName(),
		        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void firstRunRestoresABackupAndRejectsAFileThatIsNotOne() throws Exception {
		// The car is saved to a backup, then deleted, so the first-run dialog appears and the
		// restore can bring the car back.
		insert("car_info", "name", "Saved car", "default_show", 1, "mpg_unit", 7, "money_unit", 0);
		String backup = new BackupData(context).exportBackup();
		SQLiteDatabase sql = new GasDatabaseHelper(context).getWritableDatabase();
		sql.delete("car_info", null, null);
		sql.close();
		// Writes a file with the backup's extension into the same folder, so it is listed next to
		// the real backup.
		File junk = new File(new File(backup).getParent(), "0000-junk.gas");
		try (FileWriter w = new FileWriter(junk)) {
			w.write("not a backup");
		}

		HomeActivity home = startHome();
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		first.findViewById(R.id.home_restore_button).performClick();
		AlertDialog files = ShadowAlertDialog.getLatestAlertDialog();
		String[] items = CommonUtils.listFileNames(CommonUtils.getBackupDirectory(context));
		// The restore list is expected to hold only these two files, so the other entry is 1 −
		// junkIndex.
		int junkIndex = java.util.Arrays.asList(items).indexOf(junk.getName());
		shadowOf(files).clickOnItem(junkIndex);
		// Picking the junk file restores nothing, and a first-run dialog is still showing.
		assertEquals(0, db.getAllCarInfo().size());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.home_restore_button).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1 - junkIndex);
		assertEquals("Saved car", ((HashMap) db.getAllCarInfo().get(0)).get("name"));
		assertEquals("Saved car", text(home, R.id.home_car_name));
	}

	@Test
	public void summaryShowsTheShownCarAndTheCarChoiceSwitchesIt() {
		// Blue is shown (default_show 1). Its newest row, at 1500, gives the odometer and last
		// fill-up date; its only non-zero economy is 12.5.
		long first = insert("car_info", "name", "Blue", "default_show", 1, "mpg_unit", 7, "money_unit", 0);
		long second = insert("car_info", "name", "Red", "default_show", 0, "mpg_unit", 7, "money_unit", 0);
		insert("fill_up_info", "car_id", first, "add_time", 1000000000000L, "odometer", 1000, "add_capacity", 40, "jjkl", 12.5);
		insert("fill_up_info", "car_id", first, "add_time", 1300000000000L, "odometer", 1500, "add_capacity", 40, "jjkl", 0);
		insert("fill_up_info", "car_id", second, "add_time", 1100000000000L, "odometer", 800, "add_capacity", 30, "jjkl", 8);

		HomeActivity home = startHome();
		assertEquals("Blue", text(home, R.id.home_car_name));
		assertTrue(text(home, R.id.home_odometer).contains("1500"));
		assertTrue(text(home, R.id.home_economy).contains("12.5"));
		assertTrue(text(home, R.id.home_last_fill_up).contains(DateUtil.formatDate(context, 1300000000000L)));

		home.findViewById(R.id.home_car_name).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		// Picking Red makes it the default car and raises the gas tab's refresh flag.
		assertEquals(second, CommonUtils.defaultCarId);
		assertTrue(GasActivity.isRefreshNeeded);
		assertEquals("Red", text(home, R.id.home_car_name));
		assertTrue(text(home, R.id.home_odometer).contains("800"));
		assertTrue(text(home, R.id.home_economy).contains("8"));
	}

	@Test
	public void settingsButtonOpensSettings() {
		db.addDefaultCar();
		HomeActivity home = startHome();
		home.findViewById(R.id.right_button).performClick();
		assertEquals(SettingActivity.class.getName(),
		        shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tabChangeSwapsTheTabIcons() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		android.widget.TabWidget widget = main.getTabWidget();
		// Five plain views stand in as tab indicators, so the icons can be read from their
		// backgrounds.
		for (int i = 0; i < 5; i++) {
			widget.addView(new View(main));
		}
		MainActivity.tabHost.setCurrentTab(1);
		// Only the current tab gets the "on" icon; tab 0 goes back to its plain one.
		assertEquals(R.drawable.menu_btn_home, shadowOf(widget.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.menu_btn_gas_on, shadowOf(widget.getChildAt(1).getBackground()).getCreatedFromResId());
	}
}
