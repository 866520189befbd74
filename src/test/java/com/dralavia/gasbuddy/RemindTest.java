/*
 * Robolectric tests drive the service-reminder screens against a real SQLite database. They cover
 * creating a reminder type, the state-ordered type list, a type's detail screen, recording and
 * editing service records, changing intervals, deletion, and the alarm-to-notification path. setUp
 * installs a new DatabaseUtil as the static BaseActivity.databaseUtil and adds a default car, and
 * every helper keys its rows to CommonUtils.defaultCarId. Helpers write rows straight through
 * GasDatabaseHelper and row reads them back, so assertions check what the screens stored. The
 * dialog helpers act on the most recently shown AlertDialog and then idle the main looper, so a
 * test must open dialogs in the order it reads them.
 */
package com.dralavia.gasbuddy;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.remind.CreateRemindActivity;
import com.dralavia.gasbuddy.remind.EditRemindRecordActivity;
import com.dralavia.gasbuddy.remind.NewRemindRecordActivity;
import com.dralavia.gasbuddy.service.RemindUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemindTest {
	private Context ctx;
	private DatabaseUtil db;
	/**
	 * Captured once per test instance so inserted rows and expected values such as now - 3 * day
	 * share one reference time.
	 */
	private final long now = System.currentTimeMillis();
	private final long day = CommonUtils.getOneDayMillis();

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Assigned to the static field as well as kept locally, so code reaching the database
		// through BaseActivity.databaseUtil and the test's own calls use one instance.
		BaseActivity.databaseUtil = db = new DatabaseUtil(ctx);
		// Reset because static fields outlive a single test.
		MainActivity.remindBadge = null;
		// The default car is added before its settings are loaded; every helper below writes
		// CommonUtils.defaultCarId as car_id.
		db.addDefaultCar();
		db.loadDefaultCarSettings();
	}

	/**
	 * Builds a row from alternating column and value arguments, storing each value as its String
	 * form; for example insert("t", "a", 1, "b", 2.5f) stores a="1" and b="2.5". An odd argument
	 * count throws ArrayIndexOutOfBoundsException. It returns the new row id, or -1 if SQLite
	 * rejects the row, and opens and closes its own helper on each call.
	 */
	private long insert(String table, Object... kv) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < kv.length; i += 2) {
			cv.put((String) kv[i], String.valueOf(kv[i + 1]));
		}
		GasDatabaseHelper h = new GasDatabaseHelper(ctx);
		long id = h.getWritableDatabase().insert(table, null, cv);
		h.close();
		return id;
	}

	/**
	 * Adds a reminder type with the given month and distance intervals and every ahead or spacing
	 * field at zero, returning its id narrowed to int. Tests pass 0 for the interval they do not
	 * exercise, as type("Tires", 0, 1000) does.
	 */
	private int type(String name, int months, float km) {
		return (int) insert("service_type", "car_id", CommonUtils.defaultCarId, "service_type_name", name, "add_date", now,
		        "interval_month", months, "interval_odometer", km, "ahead_month", 0, "remind_sapce_day", 0, "ahead_odometer", 0);
	}

	/**
	 * Adds one zero-cost service record for typeId, spanning start to end in time and startKm to
	 * endKm on the odometer.
	 */
	private long record(int typeId, long start, long end, float startKm, float endKm) {
		return insert("service_type_detial", "car_id", CommonUtils.defaultCarId, "service_type_id", typeId,
		        "start_date", start, "end_date", end, "start_odometer", startKm, "end_odometer", endKm, "cost", 0);
	}

	/**
	 * Adds a fill-up at the given time and odometer, with a fixed volume of 30 and a cost of 40.
	 */
	private void fillUp(long time, float km) {
		insert("fill_up_info", "car_id", CommonUtils.defaultCarId, "add_time", time, "odometer", km, "add_type", 0,
		        "add_capacity", 30, "total_cost", 40);
	}

	/** Values of the first row of a query, or null when there is none. */
	private String[] row(String sql) {
		GasDatabaseHelper h = new GasDatabaseHelper(ctx);
		Cursor c = h.getReadableDatabase().rawQuery(sql, null);
		String[] r = null;
		// Only the first row is read, and every column comes back through getString, so callers
		// parse numbers themselves, as in Long.parseLong(d[0]).
		if (c.moveToNext()) {
			r = new String[c.getColumnCount()];
			for (int i = 0; i < r.length; i++) {
				r[i] = c.getString(i);
			}
		}
		// The cursor and helper are closed on each call so no database handle stays open between
		// reads.
		c.close();
		h.close();
		return r;
	}

	/**
	 * Steps by calendar months in the default time zone rather than a fixed day count; Calendar
	 * clamps the day, so January 31 plus one month lands on the last day of February.
	 */
	private long plusMonths(long time, int months) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		c.add(Calendar.MONTH, months);
		return c.getTimeInMillis();
	}

	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void click(int which) {
		dialog().getButton(which).performClick();
		// Runs work the click posted to the main looper, such as showing a follow-up dialog,
		// before the test looks again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start and resume; a null intent leaves
		// Robolectric's default one.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void createAddsTypeAndStartsFromLatestFillUp() {
		// A fill-up three days back at 1000 km; the new record is expected to take its start time
		// and start odometer from it.
		fillUp(now - 3 * day, 1000);
		CreateRemindActivity a = start(CreateRemindActivity.class, null);
		// The screen shows a dialog as soon as it opens, and its negative button starts the list
		// editor for type 2, the same list that getPaymentTypeOrGasBrand(2) reads back.
		click(AlertDialog.BUTTON_NEGATIVE); // Edit types
		assertEquals(2, shadowOf(a).getNextStartedActivity().getIntExtra("type", -1));
		// Clicking the type row reopens the picker; its positive button leads to the name dialog.
		a.findViewById(R.id.service_create_type_relative).performClick();
		click(AlertDialog.BUTTON_POSITIVE); // Add a type
		((EditText) dialog().findViewById(R.id.text_dialog_text)).setText("Tire check");
		click(AlertDialog.BUTTON_POSITIVE);
		assertTrue(db.getPaymentTypeOrGasBrand(2).contains("Tire check"));
		assertEquals(View.VISIBLE, a.findViewById(R.id.service_create_layout).getVisibility());
		((EditText) a.findViewById(R.id.service_create_month)).setText("6");
		// With a 6-month interval, the right button asks whether the service was done before; the
		// negative answer saves and finishes.
		a.findViewById(R.id.right_button).performClick();
		click(AlertDialog.BUTTON_NEGATIVE); // not done before
		assertTrue(a.isFinishing());
		String[] t = row("select _id, interval_month from service_type where service_type_name='Tire check'");
		assertEquals("6", t[1]);
		String[] d = row("select start_date, end_date, start_odometer from service_type_detial where service_type_id=" + t[0]);
		assertEquals(now - 3 * day, Long.parseLong(d[0]));
		// Expected end date is the fill-up time plus six calendar months, so a fill-up on March 10
		// gives September 10.
		assertEquals(plusMonths(now - 3 * day, 6), Long.parseLong(d[1]));
		assertEquals(1000, Float.parseFloat(d[2]), 0.01);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		// peekNextScheduledAlarm reads the alarm without removing it; it is compared with the
		// stored end_date.
		assertEquals(Long.parseLong(d[1]) - 30 * day, alarms.peekNextScheduledAlarm().triggerAtTime); // 30 days ahead
	}

	@Test
	public void createBackRefusesNoIntervalAndSavesValidForm() {
		CreateRemindActivity a = start(CreateRemindActivity.class, null);
		// Picks the first preset type in the opening list dialog, which fills in the form.
		shadowOf(dialog()).clickOnItem(0);
		((EditText) a.findViewById(R.id.service_create_month)).setText(""); // emptied with the keyboard
		((EditText) a.findViewById(R.id.service_create_odometer)).setText("");
		// With both fields empty, the back button stores no type.
		a.findViewById(R.id.left_button).performClick();
		assertNull(row("select * from service_type"));
		((EditText) a.findViewById(R.id.service_create_month)).setText("0");
		((EditText) a.findViewById(R.id.service_create_odometer)).setText("0");
		// Zeros in both fields also count as no interval and produce the toast instead of a saved
		// row.
		a.findViewById(R.id.left_button).performClick();
		assertEquals(ctx.getString(R.string.service_create_please_least_one_value), ShadowToast.getTextOfLatestToast());
		assertNull(row("select * from service_type"));
		((EditText) a.findViewById(R.id.service_create_month)).setText("6");
		// One nonzero interval is enough for the back button to save the type.
		a.findViewById(R.id.left_button).performClick();
		assertEquals("6", row("select interval_month from service_type")[0]);
	}

	@Test
	public void createDoneBeforeOpensRecordEditor() {
		CreateRemindActivity a = start(CreateRemindActivity.class, null);
		shadowOf(dialog()).clickOnItem(0);
		a.findViewById(R.id.right_button).performClick();
		// The positive answer hands the new type's id to the record editor instead of saving a
		// record on this screen.
		click(AlertDialog.BUTTON_POSITIVE); // done before
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EditRemindRecordActivity.class.getName(), next.getComponent().getClassName());
		String[] t = row("select _id, service_type_name from service_type");
		assertEquals(Integer.parseInt(t[0]), next.getIntExtra("service_type_id", 0));
		// The first preset item is stored under the name in R.string.service_types_1.
		assertEquals(ctx.getString(R.string.service_types_1), t[1]);
	}

	@Test
	public void listShowsStatesRedGreenGray() {
		// Gray has no record, Green ends in 30 days and Red ended 35 days ago. The list is
		// expected in the order Red, Green, Gray, which differs from insertion order.
		type("Gray", 12, 0);
		record(type("Green", 12, 0), now - day, now + 30 * day, 0, 0);
		record(type("Red", 12, 0), now - 400 * day, now - 35 * day, 0, 0);
		RemindActivity a = start(RemindActivity.class, null);
		ListView list = a.serviceList;
		String[] names = {"Red", "Green", "Gray"};
		String[] states = {ctx.getString(R.string.overdue_by), ctx.getString(R.string.due_in),
		        ctx.getString(R.string.service_list_adapter_add_new_record)};
		for (int i = 0; i < 3; i++) {
			// getView is called with no recycled view, so each row is built without laying out the
			// ListView.
			View v = list.getAdapter().getView(i, null, list);
			assertEquals(names[i], ((TextView) v.findViewById(R.id.service_list_adapter_name)).getText().toString());
			assertTrue(((TextView) v.findViewById(R.id.service_list_adapter_state)).getText().toString().startsWith(states[i]));
		}
		// With types present the add-record button is hidden; deleteRecordThenReminder checks that
		// it shows once the list is empty.
		assertEquals(View.GONE, a.addRecordButton.getVisibility());
	}

	@Test
	public void detailShowsDueDateOdometerAndRecords() {
		int id = type("Oil", 12, 0);
		// Half a day past 30 days, so the one-decimal days-left text reads 30.5.
		long end = now + 30 * day + day / 2;
		// 1610 km is just over 1000 miles (1609.344 km), so in the car's miles the odometer digits
		// read 1000.
		record(id, now - 300 * day, end, 1610, 1610);
		RemindActivity list = start(RemindActivity.class, null);
		// The click only records an intent in Robolectric, so that intent is replayed to build the
		// detail screen.
		list.serviceList.performItemClick(null, 0, list.serviceList.getAdapter().getItemId(0));
		Activity a = start(NewRemindRecordActivity.class, shadowOf(list).getNextStartedActivity());
		assertEquals("30.5", ((TextView) a.findViewById(R.id.service_new_remind_days)).getText().toString());
		assertEquals(DateUtil.formatDate(ctx, end),
		        ((TextView) a.findViewById(R.id.service_new_remind_next_due_date)).getText().toString());
		String digits = "";
		// The digit view ids are taken as consecutive from service_new_remind_last_odometer_first;
		// concatenating seven views to 1000 means three of them are blank.
		for (int i = 0; i < 7; i++) {
			digits += ((TextView) a.findViewById(R.id.service_new_remind_last_odometer_first + i)).getText();
		}
		assertEquals("1000", digits);
		assertEquals(1, ((ListView) a.findViewById(R.id.service_new_remind_record_list)).getCount());
	}

	@Test
	public void recordServiceThenEditIt() {
		int id = type("Oil", 6, 0);
		Intent detail = new Intent(ctx, NewRemindRecordActivity.class).putExtra("service_type_id", id);
		NewRemindRecordActivity d = start(NewRemindRecordActivity.class, detail);
		// The right button on the detail screen opens a blank record editor.
		d.findViewById(R.id.right_button).performClick();
		Activity e = start(EditRemindRecordActivity.class, shadowOf(d).getNextStartedActivity());
		((EditText) e.findViewById(R.id.service_edit_cost)).setText("25");
		e.findViewById(R.id.right_button).performClick();
		assertTrue(e.isFinishing());
		String[] r = row("select start_date, end_date, cost from service_type_detial");
		// With only the cost entered, the saved end date is the start date plus the 6-month
		// interval.
		assertEquals(plusMonths(Long.parseLong(r[0]), 6), Long.parseLong(r[1]));
		assertEquals(25f, Float.parseFloat(r[2]), 0);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		// Unlike peek, getNextScheduledAlarm removes the alarm it returns.
		assertEquals(Long.parseLong(r[1]), alarms.getNextScheduledAlarm().triggerAtTime);

		// Second pass: clicking the first record on a new detail screen must edit it in place,
		// leaving one row at cost 30 and none at 25.
		d = start(NewRemindRecordActivity.class, detail);
		ListView records = (ListView) d.findViewById(R.id.service_new_remind_record_list);
		records.performItemClick(null, 0, records.getAdapter().getItemId(0));
		e = start(EditRemindRecordActivity.class, shadowOf(d).getNextStartedActivity());
		EditText cost = (EditText) e.findViewById(R.id.service_edit_cost);
		assertEquals("25", cost.getText().toString());
		cost.setText("30");
		e.findViewById(R.id.right_button).performClick();
		assertEquals(30f, Float.parseFloat(row("select cost from service_type_detial")[0]), 0);
		assertNull(row("select * from service_type_detial where cost=25"));
	}

	@Test
	public void recordOdometerBelowEarlierFillUpIsRefused() {
		fillUp(now - day, 1609.344f); // 1000 miles
		Intent intent = new Intent(ctx, EditRemindRecordActivity.class).putExtra("service_type_id", type("Oil", 6, 0));
		Activity e = start(EditRemindRecordActivity.class, intent);
		// 900 is lower than the 1000-mile fill-up from a day earlier, so the save is expected to
		// be refused.
		e.findViewById(R.id.service_edit_odometer_layout).performClick();
		((EditText) dialog().findViewById(R.id.odometer_dialog_text)).setText("900");
		click(AlertDialog.BUTTON_POSITIVE);
		e.findViewById(R.id.right_button).performClick();
		assertFalse(e.isFinishing());
		assertTrue(dialog().isShowing()); // the range error
		assertNull(row("select * from service_type_detial"));
	}

	@Test
	public void changeIntervalRecomputesRecords() {
		int id = type("Oil", 12, 0);
		long start = now - 10 * day;
		// An existing 12-month record starting at 1000 miles, which is 1609.344 km in the
		// database.
		record(id, start, plusMonths(start, 12), 1609.344f, 1609.344f);
		Activity d = start(NewRemindRecordActivity.class,
		        new Intent(ctx, NewRemindRecordActivity.class).putExtra("service_type_id", id));
		d.findViewById(R.id.service_new_remind_update).performClick();
		((EditText) dialog().findViewById(R.id.dialog_interval_month)).setText("3");
		((EditText) dialog().findViewById(R.id.dialog_interval_odometer)).setText("500");
		// The update dialog sets 3 months and 500 in the car's distance unit.
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("3", row("select interval_month from service_type")[0]);
		String[] r = row("select end_date, end_odometer from service_type_detial");
		// Both ends are recomputed from the record's start. The end date becomes the start plus 3
		// months, and the end odometer becomes the start plus UnitConverter.convertDistance(500,
		// true), so 500 is compared after conversion to the database's unit.
		assertEquals(plusMonths(start, 3), Long.parseLong(r[0]));
		assertEquals(1609.344f + UnitConverter.convertDistance(500, true), Float.parseFloat(r[1]), 0.01);
	}

	@Test
	public void deleteRecordThenReminder() {
		int id = type("Oil", 12, 0);
		record(id, now - 400 * day, now - 35 * day, 0, 0);
		// Position 0 of the detail list is expected to be this newer record, because the long
		// press on position 0 removes the row with start_date now - day.
		record(id, now - day, now + 300 * day, 0, 0);
		Activity d = start(NewRemindRecordActivity.class,
		        new Intent(ctx, NewRemindRecordActivity.class).putExtra("service_type_id", id));
		ListView records = (ListView) d.findViewById(R.id.service_new_remind_record_list);
		// The listener is called directly; a true return means the long press was consumed.
		assertTrue(records.getOnItemLongClickListener().onItemLongClick(records, null, 0, records.getAdapter().getItemId(0)));
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, records.getCount());
		assertNull(row("select * from service_type_detial where start_date=" + (now - day)));

		RemindActivity a = start(RemindActivity.class, null);
		// The type's id is passed as the row id. Deleting the type also removes its records, and
		// with no types left the add-record button shows.
		assertTrue(a.serviceList.getOnItemLongClickListener().onItemLongClick(a.serviceList, null, 0, id));
		click(AlertDialog.BUTTON_POSITIVE);
		assertNull(row("select * from service_type"));
		assertNull(row("select * from service_type_detial"));
		assertEquals(View.VISIBLE, a.addRecordButton.getVisibility());
	}

	@Test
	public void alarmBroadcastPostsNotificationWithSettings() {
		long end = now + 5 * day;
		record(type("Oil", 12, 0), now - 100 * day, end, 0, 0);
		// Notification settings are stored as JSON in the gas_sp preferences: silent ringtone, LED
		// off and vibration on.
		ctx.getSharedPreferences("gas_sp", 0).edit().putString("notification_settings_json",
		        "{\"ringtone\":\"silent\",\"led\":false,\"vibrate\":true}").commit();
		// insertAllRemind schedules alarms from the stored records; the one for Oil is expected at
		// its end date.
		new RemindUtil(ctx).insertAllRemind();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(end, alarm.triggerAtTime);
		// fireAlarm sends the alarm's PendingIntent, and idling the looper lets the receiver post
		// the notification.
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getAllNotifications().get(0);
		assertEquals(db.getCarNameById(CommonUtils.defaultCarId) + ":Oil",
		        n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// Each setting is checked on the notification: silent leaves sound null, led false leaves
		// FLAG_SHOW_LIGHTS clear, and vibrate produces a vibrator pattern.
		assertNull(n.sound);
		assertEquals(0, n.flags & Notification.FLAG_SHOW_LIGHTS);
		assertTrue(shadowOf((Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE)).getPattern().length > 0);
		assertEquals(end, alarms.getNextScheduledAlarm().triggerAtTime); // rescheduled
	}

	@Test
	public void notificationOfAnotherCarCountsItsOwnOdometer() {
		// The default car is at 5000 km and the van at 1000 km; the due distance must come from
		// the van's 1000.
		fillUp(now, 5000); // the default car
		int van = (int) insert("car_info", "name", "Van", "default_show", 0, "money_unit", 0, "mpg_unit", 0);
		insert("fill_up_info", "car_id", van, "add_time", now, "odometer", 1000, "add_type", 0, "add_capacity", 30, "total_cost", 40);
		// The van's record ends at 1200 km; this test inserts no service_type row for it.
		long id = insert("service_type_detial", "car_id", van, "service_type_id", 0, "start_date", now, "end_date", now,
		        "start_odometer", 0, "end_odometer", 1200, "cost", 0);
		RemindUtil.remindNotification(ctx, (int) id, van, 0, db);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		String text = shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
		// Expected text is due_in followed by the 200 km gap converted through
		// convertDistance(..., false) and rounded to 2 decimals.
		String due = ctx.getString(R.string.due_in) + " " + CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2,
		        UnitConverter.convertDistance(1200, false) - UnitConverter.convertDistance(1000, false)));
		assertTrue(text, text.startsWith(due));
	}

	@Test
	public void fillUpPastDueDistanceNotifiesAndCounts() {
		// A distance-only type due at 1000 km, with the record already ended by time.
		record(type("Tires", 0, 1000), now - day, now - day, 0, 1000);
		assertEquals(0, db.getRemindNum(CommonUtils.defaultCarId));
		// The old maximum must be read before fillUp; read afterwards, it would already be 1200.
		float before = db.getMaxOdometer(CommonUtils.defaultCarId);
		fillUp(now, 1200);
		db.checkRemindStateOdometer(before, CommonUtils.defaultCarId);
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		// The count goes from 0 to 1 once the 1200 km fill-up passes the 1000 km due distance.
		assertEquals(1, db.getRemindNum(CommonUtils.defaultCarId));
	}
}
