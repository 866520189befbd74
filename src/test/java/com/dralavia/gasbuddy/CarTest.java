/*
 * Robolectric tests of car management: adding a car with a date and economy unit from the car
 * list, refusing a car with no name, editing the name and currency, and deleting cars together
 * with their records. q runs a query and flattens the rows to text, and BackupTest uses it too.
 * addDefaultCar seeds the default car through DatabaseUtil. The tests drive the real activities
 * and check both the result intents and the table contents.
 */
package com.dralavia.gasbuddy;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.carInfo.CarInfoActivity;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.setting.EditCarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarTest {
	/**
	 * Tables that hold per-car rows, which deleting a car must remove for that car only.
	 */
	static final String[] RECORDS = {"fill_up_info", "expense_detail", "service_type", "service_type_detial"};

	@Before
	public void reset() {
		BaseActivity.databaseUtil = null;
		CommonUtils.defaultCarId = 0;
		GasActivity.isRefreshNeeded = false;
	}

	/**
	 * Joins columns with ',' and ends each row with ';', so two rows give "My car,0,0;Van,1,3;". A
	 * NULL column appears as "null" and an empty result as "".
	 */
	static String q(String sql) {
		Cursor c = new GasDatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null);
		StringBuilder sb = new StringBuilder();
		while (c.moveToNext()) {
			for (int i = 0; i < c.getColumnCount(); i++) {
				sb.append(c.getString(i)).append(i < c.getColumnCount() - 1 ? "," : ";");
			}
		}
		c.close();
		return sb.toString();
	}

	static void addDefaultCar() {
		new DatabaseUtil(RuntimeEnvironment.getApplication()).addDefaultCar();
	}

	@Test
	public void addCarWithDateAndUnitBecomesShownCar() {
		addDefaultCar();
		EditCarActivity list = Robolectric.buildActivity(EditCarActivity.class).setup().get();
		list.findViewById(R.id.right_button).performClick();
		// Builds the editor from the intent the list actually started, as the app would.
		CarInfoActivity a = Robolectric.buildActivity(CarInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		((EditText) a.findViewById(R.id.car_name)).setText("Van");
		a.findViewById(R.id.car_date_layout).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2020, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles the main looper so work posted by the date dialog runs before the next step.
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.car_mpg_unit_layout).performClick();
		// Economy unit item 3 must reach both the result intent and the mpg_unit column.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		a.findViewById(R.id.right_button).performClick();

		assertTrue(a.isFinishing());
		assertEquals(3, shadowOf(a).getResultIntent().getIntExtra("mpg_unit", -1));
		// Saving a car flags the gas list for reload.
		assertTrue(GasActivity.isRefreshNeeded);
		// The new car becomes the shown one: default_show moves from "My car" to "Van".
		assertEquals("My car,0,0;Van,1,3;", q("select name,default_show,mpg_unit from car_info order by _id"));
		// add_time is in milliseconds, so it is divided by 1000 for SQLite's unixepoch and read as
		// a local date.
		assertEquals("2020-01-15;", q("select date(add_time/1000,'unixepoch','localtime') from car_info where name='Van'"));
	}

	@Test
	public void emptyNameSavesNothing() {
		CarInfoActivity a = Robolectric.buildActivity(CarInfoActivity.class).setup().get();
		a.findViewById(R.id.right_button).performClick();
		assertEquals(a.getString(R.string.please_input_car_name), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals("", q("select _id from car_info"));
	}

	@Test
	public void editCarTappedInListAndOpenedForCurrencyPastIndexTen() {
		addDefaultCar();
		EditCarActivity list = Robolectric.buildActivity(EditCarActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.set_edit_car_list);
		lv.performItemClick(null, 0, lv.getAdapter().getItemId(0));
		CarInfoActivity a = Robolectric.buildActivity(CarInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		EditText name = (EditText) a.findViewById(R.id.car_name);
		assertEquals("My car", name.getText().toString());
		name.setText("Sedan");
		a.findViewById(R.id.right_button).performClick();

		// Opening car 1 this way shows the currency dialog at once; item 12 checks a choice past
		// index 10 and is saved as money_unit 12.
		CommonUtils.openCarInfoForResult(list, 1, CommonUtils.getUnitTypeGallon());
		a = Robolectric.buildActivity(CarInfoActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(12);
		a.findViewById(R.id.right_button).performClick();
		assertEquals(12, shadowOf(a).getResultIntent().getIntExtra("money_unit", -1));
		assertEquals("Sedan,12,0;", q("select name,money_unit,mpg_unit from car_info"));
	}

	@Test
	public void listMarksShownCarAndDeleteMovesItWithTheCarsRecords() {
		addDefaultCar();
		SQLiteDatabase db = new GasDatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		// Second car, id 2, not shown.
		db.execSQL("insert into car_info(name,default_show,money_unit,mpg_unit) values('Van',0,0,0)");
		for (String t : RECORDS) {
			// Each record table gets one row for each car.
			db.execSQL("insert into " + t + "(car_id) values(1)");
			db.execSQL("insert into " + t + "(car_id) values(2)");
		}
		EditCarActivity list = Robolectric.buildActivity(EditCarActivity.class).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.set_edit_car_list);
		assertEquals(2, lv.getAdapter().getCount());
		// The shown car is drawn in the main color and the others in white.
		assertEquals(Color.parseColor(list.getString(R.color.main_color)), ((TextView) lv.getAdapter().getView(0, null, lv)).getCurrentTextColor());
		assertEquals(Color.WHITE, ((TextView) lv.getAdapter().getView(1, null, lv)).getCurrentTextColor());

		// Long-clicking id 1 and confirming deletes car 1 and its records; the shown flag moves to
		// car 2.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 1);
		SettingsTest.okDialog();
		assertEquals("2,1;", q("select _id,default_show from car_info"));
		assertEquals(2, CommonUtils.defaultCarId);
		for (String t : RECORDS) {
			assertEquals(t, "2;", q("select car_id from " + t));
		}
		assertEquals(1, lv.getAdapter().getCount());

		// Deleting the last car resets defaultCarId to 0 and empties the list.
		lv.getOnItemLongClickListener().onItemLongClick(lv, null, 0, 2);
		SettingsTest.okDialog();
		assertEquals(0, CommonUtils.defaultCarId);
		assertEquals(0, lv.getAdapter().getCount());
	}
}
