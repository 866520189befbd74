/*
 * Robolectric tests for fill-up recording. They drive the gas tab, the fill-up form and its
 * dialogs, and the fill-up preview. Each test checks what lands in the fill_up_info table:
 * odometer in km, volume in litres and money as entered, whatever units the car shows. They also
 * check economy, list order and unit conversion. Every test starts from the default car that setUp
 * adds. The test reads and seeds rows through its own GasDatabaseHelper, so that access runs
 * beside the app's DatabaseUtil.
 */
package com.dralavia.gasbuddy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.gasinfo.GasInfoActivity;
import com.dralavia.gasbuddy.gasinfo.GasInfoPerviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in a Robolectric sandbox, so activities, dialogs, the main looper and SQLite are
 * simulated in the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class GasTest {
	/**
	 * The DatabaseUtil that setUp also installs as BaseActivity.databaseUtil, so the test and the
	 * activities share one instance.
	 */
	private DatabaseUtil db;

	/**
	 * Static fields carry state between tests, so the default car id and the gas tab's refresh
	 * flag are reset before a fresh DatabaseUtil is made.
	 */
	@Before
	public void setUp() {
		CommonUtils.defaultCarId = 0;
		GasActivity.isRefreshNeeded = false;
		BaseActivity.databaseUtil = db = new DatabaseUtil(RuntimeEnvironment.getApplication());
		db.addDefaultCar(); // units 0: miles, US gallons, MPG(US)
		// Must follow addDefaultCar, because it reads the settings of the car just added;
		// CommonUtils.defaultCarId is then used by insert().
		db.loadDefaultCarSettings();
	}

	@Test
	public void addsFillUpFromGasTab() {
		// Seeds the list read with flag 0 (payment types); index 1, "Card", is picked further
		// down.
		db.updatePaymentTypeOrGasBrand(new Vector(Arrays.asList("Cash", "Card")), 0);
		ActivityController<GasActivity> tab = Robolectric.buildActivity(GasActivity.class).setup();
		// With no rows yet, the gas tab shows its "please add" hint.
		assertEquals(View.VISIBLE, tab.get().findViewById(R.id.gas_please_add_new_record).getVisibility());
		tab.get().findViewById(R.id.right_button).performClick();
		GasInfoActivity a = open(GasInfoActivity.class, shadowOf(tab.get()).getNextStartedActivity());

		click(a, R.id.add_gas_date_relative);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// The month is zero-based, so 4 is May; the stored time formats as 2020-05-17 below.
		date.updateDate(2020, 4, 17);
		press(date, DialogInterface.BUTTON_POSITIVE);
		enter(a, R.id.add_gas_odometer_relative, R.id.odometer_dialog_text, "1000");
		click(a, R.id.add_gas_total_cost_linear);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText total = (EditText) d.findViewById(R.id.dialog_gas_info_total_cost);
		total.requestFocus();
		total.setText("30");
		EditText liter = (EditText) d.findViewById(R.id.dialog_gas_info_liter);
		liter.requestFocus();
		liter.setText("10");
		// Price is derived as total over volume: 30 / 10 = 3.
		assertEquals("3", ((EditText) d.findViewById(R.id.dialog_gas_info_price)).getText().toString());
		press(d, DialogInterface.BUTTON_POSITIVE);
		click(a, R.id.add_gas_partial);
		click(a, R.id.gas_info_add_oil_type);
		click(a, R.id.add_gas_fuel_additives_text);
		enter(a, R.id.add_gas_brand_relative, R.id.text_dialog_text, "Shell"); // no brand yet: new entry
		click(a, R.id.add_gas_payment_type_relative);
		// The payment-type list offers the seeded entries, so item 1 is "Card".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		enter(a, R.id.add_gas_location_relative, R.id.text_dialog_text, "Main St");
		enter(a, R.id.add_gas_note_relative, R.id.text_dialog_text, "trip");
		click(a, R.id.right_button);

		assertTrue(a.isFinishing());
		// The brand typed in is kept in the list read with flag 1, apart from the payment types.
		assertEquals(Arrays.asList("Shell"), db.getPaymentTypeOrGasBrand(1));
		Cursor c = query("select * from fill_up_info");
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals("2020-05-17", new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.getLong(c.getColumnIndex("add_time")))));
		// The car shows miles, but the row holds km: 1000 mi × 1.609344 = 1609.344.
		assertEquals(1609.344f, c.getFloat(c.getColumnIndex("odometer")), 0.01f);
		// 10 US gallons is stored as litres: 10 × 3.785 ≈ 37.854.
		assertEquals(37.854f, c.getFloat(c.getColumnIndex("add_capacity")), 0.01f);
		assertEquals(30f, c.getFloat(c.getColumnIndex("total_cost")), 0.001f);
		// One click on the partial row turns add_type into 1, the partial fill-up code used
		// elsewhere in these tests.
		assertEquals(1, c.getInt(c.getColumnIndex("add_type")));
		assertEquals(94, c.getInt(c.getColumnIndex("gas_type_value")));
		assertEquals(1, c.getInt(c.getColumnIndex("fuel_additives")));
		assertEquals("Shell|Card|Main St|trip", c.getString(c.getColumnIndex("gas_brand")) + "|" + c.getString(c.getColumnIndex("payment_type"))
				+ "|" + c.getString(c.getColumnIndex("location")) + "|" + c.getString(c.getColumnIndex("note")));
		c.close();

		// Saving raises the gas tab's static refresh flag; the tab reloads on resume and clears
		// the flag.
		assertTrue(GasActivity.isRefreshNeeded);
		tab.pause().resume();
		assertEquals(1, ((ListView) tab.get().findViewById(R.id.gas_list)).getCount());
		assertFalse(GasActivity.isRefreshNeeded);
	}

	@Test
	public void priceDialogDerivesTheThirdField() {
		// A null intent opens the form for a new fill-up.
		GasInfoActivity a = open(GasInfoActivity.class, null);
		click(a, R.id.add_gas_price_linear);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText total = (EditText) d.findViewById(R.id.dialog_gas_info_total_cost);
		EditText price = (EditText) d.findViewById(R.id.dialog_gas_info_price);
		EditText liter = (EditText) d.findViewById(R.id.dialog_gas_info_liter);
		// Focus picks which field the user is typing in, and so which of the other two the dialog
		// fills in.
		price.requestFocus();
		price.setText("2");
		liter.requestFocus();
		liter.setText("10");
		assertEquals("20", total.getText().toString()); // total = price x volume
		press(d, DialogInterface.BUTTON_NEGATIVE);

		click(a, R.id.add_gas_total_cost_linear);
		d = ShadowAlertDialog.getLatestAlertDialog();
		total = (EditText) d.findViewById(R.id.dialog_gas_info_total_cost);
		price = (EditText) d.findViewById(R.id.dialog_gas_info_price);
		total.requestFocus();
		total.setText("30");
		price.requestFocus();
		price.setText("1.5");
		assertEquals("20", ((EditText) d.findViewById(R.id.dialog_gas_info_liter)).getText().toString()); // volume = total / price
		// After clearing the price, a leading "." typed alone comes out as "0.", so typing "5"
		// next gives "0.5".
		price.setText("");
		price.getText().insert(price.getSelectionStart(), ".");
		price.getText().insert(price.getSelectionStart(), "5"); // typed on after a leading point
		assertEquals("0.5", price.getText().toString());
	}

	@Test
	public void editsFillUpFromPreview() {
		// Both rows are full fill-ups of 10 gallons: one at 1000 mi in January, one at 2000 mi in
		// February.
		insert(time(2020, 0, 1), 1609.344f, 0, 37.854118f, 30, 0);
		long id = insert(time(2020, 1, 1), 3218.688f, 0, 37.854118f, 30, 0);
		// The preview finds the row by the int extra "_id", so the long row id is narrowed.
		GasInfoPerviewActivity preview = open(GasInfoPerviewActivity.class, new Intent().putExtra("_id", (int) id));
		assertEquals("Back", text(preview, R.id.left_button)); // the title bar's buttons name what they do
		assertEquals("Edit", text(preview, R.id.right_button));
		click(preview, R.id.right_button);
		GasInfoActivity a = open(GasInfoActivity.class, shadowOf(preview).getNextStartedActivity());
		assertEquals("Save", text(a, R.id.right_button));
		assertEquals("30", text(a, R.id.add_gas_total_cost));
		// Stored litres come back in the car's units: 37.854118 L shows as 10 gal.
		assertEquals("10", text(a, R.id.add_gas_liter));

		click(a, R.id.add_gas_date_relative); // moved later: the range must not hold the row against itself
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Month 2 is March, after both stored rows, so the odometer must still pass the range
		// check.
		date.updateDate(2020, 2, 1);
		press(date, DialogInterface.BUTTON_POSITIVE);
		enter(a, R.id.add_gas_total_cost_linear, R.id.dialog_gas_info_total_cost, "45");
		click(a, R.id.right_button);

		assertTrue(a.isFinishing());
		Cursor c = query("select * from fill_up_info where _id=" + id);
		c.moveToFirst();
		assertEquals(45f, c.getFloat(c.getColumnIndex("total_cost")), 0.001f);
		// This exact equality holds because time() fixes noon with zero milliseconds, as the date
		// dialog does here.
		assertEquals(time(2020, 2, 1), c.getLong(c.getColumnIndex("add_time")));
		c.close();
		// Still two rows: saving an edit updates the row found by _id and adds none.
		assertEquals(2, query("select * from fill_up_info").getCount());
	}

	@Test
	public void rejectsOdometerOutOfRangeAndZeroTotal() {
		// The only row holds 3218.688 km, which is 2000 mi in the car's units.
		insert(time(2020, 0, 1), 3218.688f, 0, 37.854118f, 30, 0);
		GasInfoActivity a = open(GasInfoActivity.class, null);
		// Saving with no total cost is stopped first, with a toast.
		click(a, R.id.right_button);
		assertEquals(a.getString(R.string.please_input_total_cost), ShadowToast.getTextOfLatestToast());

		enter(a, R.id.add_gas_total_cost_linear, R.id.dialog_gas_info_total_cost, "20");
		enter(a, R.id.add_gas_odometer_relative, R.id.odometer_dialog_text, "1500");
		click(a, R.id.right_button);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// 1500 mi is below the newest stored reading of 2000 mi, so a dialog rejects it, the form
		// stays open and nothing is written.
		assertTrue(message, message.startsWith("Your value should be more than 2000"));
		assertFalse(a.isFinishing());
		assertEquals(1, query("select * from fill_up_info").getCount());
	}

	@Test
	public void viewsFillUpInCarUnits() {
		// A partial fill-up (type 1) at 1000 mi for 10 gal, with a stored economy of 10 km/L.
		long id = insert(time(2020, 0, 1), 1609.344f, 1, 37.854118f, 30, 10);
		GasInfoPerviewActivity p = open(GasInfoPerviewActivity.class, new Intent().putExtra("_id", (int) id));
		// The odometer shows as separate digit views; num_3 to num_6 together spell the reading.
		assertEquals("1000", text(p, R.id.num_3) + text(p, R.id.num_4) + text(p, R.id.num_5) + text(p, R.id.num_6));
		assertEquals("3", text(p, R.id.preview_fule_cost));
		assertEquals("/gal", text(p, R.id.preview_price_unit));
		assertEquals("30", text(p, R.id.preview_total_cost));
		// The stored value shows converted: 10 km/L × 2.352 ≈ 23.52 MPG(US).
		assertEquals("23.52", text(p, R.id.preview_mpg)); // 10 km/L in MPG(US)
		// The helper insert() always stores 93, "Shell" and "Card".
		assertEquals("93|Shell|Card", text(p, R.id.preview_octane) + "|" + text(p, R.id.preview_gas_brand) + "|" + text(p, R.id.preview_payment_type));
	}

	@Test
	public void listsFillUpsNewestFirstWithEconomy() {
		// Rows go in out of time order: 1000 mi in January, 2000 mi in March for $40, 1500 mi in
		// February.
		insert(time(2020, 0, 1), 1609.344f, 0, 37.854118f, 30, 0);
		long newest = insert(time(2020, 2, 1), 3218.688f, 0, 37.854118f, 40, 0);
		insert(time(2020, 1, 1), 2414.016f, 0, 37.854118f, 20, 0);
		GasActivity tab = Robolectric.buildActivity(GasActivity.class).setup().get();
		ListView list = (ListView) tab.findViewById(R.id.gas_list);
		assertEquals(3, list.getCount());
		assertEquals(View.GONE, tab.findViewById(R.id.gas_please_add_new_record).getVisibility());
		// The adapter builds each row view directly, so the test reads its fields without a layout
		// pass.
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("$40 $4/gal", ((TextView) first.findViewById(R.id.gas_adapter_price)).getText().toString());
		// The newest fill-up has no later one to pair with, so its economy field stays invisible.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.gas_adapter_jjkl).getVisibility());
		// Economy is figured on setup, though every row was inserted with 0. The February row
		// pairs with March: 2000 − 1500 = 500 mi on 10 gal = 50.
		assertEquals("50", ((TextView) second.findViewById(R.id.gas_adapter_jjkl)).getText().toString()); // 500 mi on 10 gal

		// Tapping a row opens its preview, with the row's _id as an int extra.
		list.performItemClick(first, 0, list.getAdapter().getItemId(0));
		Intent preview = shadowOf(tab).getNextStartedActivity();
		assertEquals(GasInfoPerviewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals((int) newest, preview.getIntExtra("_id", 0));
	}

	@Test
	public void computesEconomyCountingFullPartialReset() {
		// mpg_unit 7 stores no conversion, so the odometers and litres below are used as they are.
		update("update car_info set mpg_unit=7"); // km, litres, km/L
		db.loadDefaultCarSettings();
		// 0 is full, 1 partial, 2 reset. Each row's economy is distance to the next reading over
		// that next fill-up's litres: 500/50 = 10 for the first pair, 400/32 = 12.5 after the
		// reset, 300/20 = 15 for the last full pair.
		int[] types = {0, 0, 1, 0, 2, 0, 0};
		float[] odometers = {1000, 1500, 1800, 2200, 2600, 3000, 3300};
		float[] litres = {40, 50, 20, 30, 25, 32, 20};
		long[] ids = new long[7];
		for (int i = 0; i < 7; i++)
			ids[i] = insert(time(2020, i, 1), odometers[i], types[i], litres[i], 50, 0);
		// Setting up the gas tab fills in the jjkl column for every row.
		Robolectric.buildActivity(GasActivity.class).setup();

		// full->full, reset->full count (on the older one); partial on either side, or a reset ending the pair, do not
		float[] expected = {10, 0, 0, 0, 12.5f, 15, 0};
		for (int i = 0; i < 7; i++) {
			Cursor c = query("select jjkl from fill_up_info where _id=" + ids[i]);
			c.moveToFirst();
			assertEquals("fill-up " + i, expected[i], c.getFloat(0), 0.001f);
			c.close();
		}
		assertEquals(11.8f, db.getAverageJJKL(CommonUtils.defaultCarId), 0.001f); // 1200 km / 102 L
		// Recent economy is the newest non-zero one, fill-up 5's 15.
		assertEquals(15f, db.getRecentJJKL(CommonUtils.defaultCarId), 0.001f);
		update("delete from fill_up_info where _id=" + ids[6]); // the newest one now still holds its economy
		assertEquals(11f, db.getAverageJJKL(CommonUtils.defaultCarId), 0.001f); // 900 km / 82 L
	}

	@Test
	public void leavingNewFillUpStopsLocating() {
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// GPS must be enabled, or the new fill-up form registers no location listener to check.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ActivityController<GasInfoActivity> c = Robolectric.buildActivity(GasInfoActivity.class).setup();
		assertFalse(shadowOf(lm).getLocationUpdateListeners().isEmpty());
		// Leaving the form and running the rest of its life cycle must take its listener off.
		c.get().onBackPressed();
		c.pause().stop().destroy();
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void switchesCarAndConvertsUnitsOnReturn() {
		// The Van is the second car, with id 2, and shows km and litres (mpg_unit 7).
		update("insert into car_info (name, default_show, money_unit, mpg_unit) values ('Van', 0, 0, 7)");
		GasInfoActivity a = open(GasInfoActivity.class, null);
		click(a, R.id.add_gas_car_name_relative);
		// Item 1 of the car list is the Van; the volume unit switches to litres.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("Van", text(a, R.id.gas_info_car_name));
		assertEquals("L", text(a, R.id.add_gas_liter_unit));

		// Entered in the Van's km.
		enter(a, R.id.add_gas_odometer_relative, R.id.odometer_dialog_text, "1609.344");
		click(a, R.id.add_gas_odometer_relative);
		// Tapping the unit inside the odometer dialog starts the car info screen for a result.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.odometer_dialog_unit).performClick();
		Intent carInfo = shadowOf(a).getNextStartedActivity();
		// Sends back request code 1 with US units, as if the user changed the car's units there.
		shadowOf(a).receiveResult(carInfo, 1, new Intent().putExtra("mpg_unit", 0).putExtra("money_unit", 0));
		assertEquals("gal", text(a, R.id.add_gas_liter_unit));
		// The km reading already entered is shown again in miles: 1609.344 / 1.609344 = 1000.
		assertEquals("1000", text(a, R.id.num_3) + text(a, R.id.num_4) + text(a, R.id.num_5) + text(a, R.id.num_6));

		enter(a, R.id.add_gas_total_cost_linear, R.id.dialog_gas_info_total_cost, "20");
		click(a, R.id.right_button);
		Cursor c = query("select car_id, odometer from fill_up_info");
		c.moveToFirst();
		// The row goes to the car picked in the form, not to the default car.
		assertEquals(2, c.getInt(0));
		assertEquals(1609.344f, c.getFloat(1), 0.01f);
		c.close();
	}

	/**
	 * Runs create, start and resume, so the activity's views can be used at once.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// opens a dialog by clicking the row, types into its field and presses OK
	private static void enter(Activity a, int row, int field, String value) {
		click(a, row);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		EditText input = (EditText) d.findViewById(field);
		input.requestFocus();
		input.setText(value);
		press(d, DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * A button click can post its work to the main looper, so idling it runs that work before the
	 * test asserts.
	 */
	private static void press(AlertDialog d, int button) {
		d.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Fixes noon with zero milliseconds, so the same date always gives the same millis and stored
	 * times can be compared exactly.
	 */
	private static long time(int year, int month, int day) {
		Calendar c = Calendar.getInstance();
		c.set(year, month, day, 12, 0, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/**
	 * Opens a new helper on each call, beside the app's own DatabaseUtil.
	 */
	private static SQLiteDatabase database() {
		return new GasDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
	}

	private static Cursor query(String sql) {
		return database().rawQuery(sql, null);
	}

	private static void update(String sql) {
		database().execSQL(sql);
	}

	/**
	 * Writes a row straight into fill_up_info for the default car, in storage units (km, litres).
	 * The fixed octane, brand and payment fields let tests check how they are shown.
	 */
	private static long insert(long time, float km, int type, float litres, float cost, float jjkl) {
		ContentValues v = new ContentValues();
		v.put("add_time", time);
		v.put("car_id", CommonUtils.defaultCarId);
		v.put("odometer", km);
		v.put("add_type", type);
		v.put("add_capacity", litres);
		v.put("total_cost", cost);
		v.put("gas_type_value", 93);
		v.put("gas_brand", "Shell");
		v.put("location", "");
		v.put("payment_type", "Card");
		v.put("note", "");
		v.put("jjkl", jjkl);
		v.put("fuel_additives", 0);
		return database().insert("fill_up_info", null, v);
	}
}
