/*
 * Robolectric tests of backup and restore, driven through BackupAndRestoreActivity's list and
 * choice dialog, plus the bug-report mail sent from settings. fillData writes one known row into
 * each backed-up table, and dump reads chosen columns back as text through CarTest.q. Comparing
 * dumps before and after shows that a restore brings the data back, or that a failed one leaves it
 * alone. Results arrive asynchronously, so the tests poll with waitFor for a toast or a started
 * activity.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListView;

import com.dralavia.gasbuddy.backup.BackupData;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.setting.BackupAndRestoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.BooleanSupplier;

import static com.dralavia.gasbuddy.CarTest.q;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
	/**
	 * Tables that the restore test empties before restoring.
	 */
	static final String[] TABLES = {"car_info", "fill_up_info", "setting_info", "service_type", "service_type_detial", "expense_detail"};
	/**
	 * One query per table, separated by ';' for dump to split.
	 */
	static final String ROWS = "select _id,name,default_show,money_unit from car_info;select _id,car_id,odometer,add_capacity,total_cost from fill_up_info;"
	        + "select date_format,payment_type from setting_info;select _id,car_id,service_type_name,interval_month from service_type;"
	        + "select service_type_id,car_id,start_odometer,end_date from service_type_detial;select car_id,expense_type_name,cost,paid from expense_detail";

	@Before
	public void reset() {
		// These statics outlive each test's activities, and a restore changes them, so they are
		// cleared before every test.
		BaseActivity.databaseUtil = null;
		CommonUtils.defaultCarId = 0;
		DateUtil.dateFormatType = 0;
	}

	/**
	 * Gives one line per query, for example "3,Van,1,2;" for car_info after fillData.
	 */
	static String dump() {
		StringBuilder sb = new StringBuilder();
		for (String sql : ROWS.split(";")) {
			sb.append(q(sql)).append('\n');
		}
		return sb.toString();
	}

	static SQLiteDatabase db() {
		return new GasDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	static void fillData() {
		SQLiteDatabase db = db();
		db.execSQL("insert into car_info(_id,name,default_show,money_unit,mpg_unit) values(3,'Van',1,2,0)");
		db.execSQL("insert into fill_up_info(car_id,odometer,add_capacity,total_cost) values(3,1200.5,40.5,60.25)");
		db.execSQL("update setting_info set date_format=6, payment_type='Cash'");
		db.execSQL("insert into service_type(car_id,service_type_name,interval_month) values(3,'Oil',6)");
		db.execSQL("insert into service_type_detial(service_type_id,car_id,start_odometer,end_date) values(1,3,1000.5,1700000000000)");
		db.execSQL("insert into expense_detail(car_id,expense_type_name,cost,paid) values(3,'Parking',12.5,1)");
	}

	/**
	 * Polls up to 200 times at 25 ms each, about 5 seconds, idling the main looper each round so
	 * posted callbacks run; fails if the condition still does not hold.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/**
	 * item is the row in the settings list (0 backup, 1 restore); dialogItem is the row in the
	 * dialog that opens, and a negative value skips the dialog.
	 */
	static BackupAndRestoreActivity choose(int item, int dialogItem) {
		BackupAndRestoreActivity a = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup().get();
		((ListView) a.findViewById(R.id.setting_listview)).performItemClick(null, item, item);
		if (dialogItem >= 0) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(dialogItem);
		}
		return a;
	}

	@Test
	public void backupToFile() throws Exception {
		fillData();
		BackupAndRestoreActivity a = choose(0, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.backup_sdcard_success), ShadowToast.getTextOfLatestToast());
		// The backup file is named by today's date in yyyy-MM-dd form plus ".gas".
		String name = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".gas";
		assertTrue(new File(CommonUtils.getBackupDirectory(a), name).length() > 0);
	}

	@Test
	public void backupOfAnUnreadableTableFails() throws Exception {
		fillData();
		// Without this table the backup cannot read all its data and must report failure.
		db().execSQL("drop table expense_detail");
		BackupAndRestoreActivity a = choose(0, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.backup_sdcard_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backupChoiceOpensAgainAfterLeavingTheScreen() {
		ActivityController<BackupAndRestoreActivity> c = Robolectric.buildActivity(BackupAndRestoreActivity.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.setting_listview);
		list.performItemClick(null, 0, 0);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		// After pause and resume, the same list row must open a new dialog that is showing.
		c.pause().resume();
		list.performItemClick(null, 0, 0);
		assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void restoreGivesBackAllTablesIntoEmptiedDatabase() throws Exception {
		fillData();
		String before = dump();
		// Writes a backup file so the restore dialog has an entry at index 0.
		assertNotNull(new BackupData(RuntimeEnvironment.getApplication()).exportBackup());
		for (String t : TABLES) {
			db().delete(t, null, null);
		}
		BackupAndRestoreActivity a = choose(1, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
		// A successful restore finishes the activity.
		assertTrue(a.isFinishing());
		assertEquals(before, dump());
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, String.valueOf(item.msg).contains("Parking")); // no backed-up data in the log
		}
		// Restore also reloads the statics from the restored settings: date format 6 and car 3
		// from fillData.
		assertEquals(6, DateUtil.dateFormatType);
		assertEquals(3, CommonUtils.defaultCarId);
	}

	@Test
	public void restoreOfNoFileOrNotABackupFailsAndKeepsData() throws Exception {
		fillData();
		// With no backup file, restore shows the no-data toast at once and opens no dialog.
		BackupAndRestoreActivity a = choose(1, -1);
		assertEquals(a.getString(R.string.no_backup_data), ShadowToast.getTextOfLatestToast());
		// A .gas file that is not a backup gives the dialog one entry whose restore must fail.
		FileWriter w = new FileWriter(new File(CommonUtils.getBackupDirectory(a), "notes.gas"));
		w.write("not a backup");
		w.close();
		String before = dump();
		ShadowToast.reset();
		a = choose(1, 0);
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(a.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
		assertEquals(before, dump());
	}

	@Test
	public void emailBackupSendsTheFile() throws Exception {
		fillData();
		BackupAndRestoreActivity a = choose(0, 1);
		// Emailing first writes the backup and then starts a send intent carrying the file.
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent send = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("application/octet-stream", send.getType());
		assertEquals(a.getString(R.string.backup_gmail_title), send.getStringExtra(Intent.EXTRA_SUBJECT));
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(file.getPath().endsWith(".gas") && new File(file.getPath()).exists());
	}

	@Test
	public void bugReportSendsLogWithSystemInfo() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SettingsTest.click(s, "bug_report");
		waitFor(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent send = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("support@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The mail text carries system info, including the app version 1.0.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(s.getString(R.string.version) + ":1.0"));
		Uri file = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(file.getPath().endsWith(".log") && new File(file.getPath()).exists());
	}
}
