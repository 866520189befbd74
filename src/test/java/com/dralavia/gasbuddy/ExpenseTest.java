/*
 * Robolectric tests of the expense screens: the list tab, the editor and the preview. setUp seeds
 * two cars, the default car and a shown car "Van" with currency index 8, so inserted expenses
 * belong to Van unless another car is picked. insertExpense writes rows directly, and rows reads
 * them back in a fixed column order. openTypeDialog and press drive the editor's expense-type
 * dialog. The tests cover adding from the tab with date, time, a new type and the other car;
 * refusing a save without a type; the preview; editing; list order and colors; and showing an
 * edited type list on return.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.expense.ExpenseInfoActivity;
import com.dralavia.gasbuddy.expense.ExpenseInfoPerviewActivity;
import com.dralavia.gasbuddy.setting.EditPaymentTypeOrGasBrandActivity;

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
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExpenseTest {
	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Cleared before seeding, so loadDefaultCarSettings below sets it from the seeded cars.
		CommonUtils.defaultCarId = 0;
		BaseActivity.databaseUtil = new DatabaseUtil(ctx);
		BaseActivity.databaseUtil.addDefaultCar();
		ContentValues car = new ContentValues();
		car.put("name", "Van");
		car.put("money_unit", 8);
		car.put("default_show", 1);
		db().insert("car_info", null, car);
		// Moves default_show from car 1 to Van, making Van the shown car.
		db().execSQL("update car_info set default_show=0 where _id=1");
		BaseActivity.databaseUtil.loadDefaultCarSettings();
	}

	private SQLiteDatabase db() {
		return new GasDatabaseHelper(ctx).getWritableDatabase();
	}

	/**
	 * The note is "n" plus the cost, so 7.25 gives "n7.25", which the preview and edit tests
	 * check.
	 */
	private long insertExpense(long time, String type, float cost, int paid) {
		ContentValues v = new ContentValues();
		v.put("car_id", CommonUtils.defaultCarId);
		v.put("add_time", time);
		v.put("expense_type_name", type);
		v.put("cost", cost);
		v.put("note", "n" + cost);
		v.put("paid", paid);
		return db().insert("expense_detail", null, v);
	}

	/**
	 * Column indexes 0 to 5 in the assertions follow this select order.
	 */
	private Cursor rows() {
		return db().rawQuery("select car_id, add_time, expense_type_name, cost, note, paid from expense_detail", null);
	}

	private AlertDialog openTypeDialog(ExpenseInfoActivity a) {
		a.findViewById(R.id.expense_info_name_layout).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void addExpenseFromTabWithDateNewTypeAndOtherCar() {
		ExpenseActivity list = Robolectric.buildActivity(ExpenseActivity.class).setup().get();
		// With no expenses yet, the empty-state button is shown and opens the editor.
		assertTrue(list.findViewById(R.id.expense_please_add_new_record).isShown());
		list.findViewById(R.id.expense_please_add_new_record).performClick();
		Intent intent = shadowOf(list).getNextStartedActivity();
		ExpenseInfoActivity a = Robolectric.buildActivity(ExpenseInfoActivity.class, intent).setup().get();
		assertEquals("Van", ((TextView) a.findViewById(R.id.expense_info_car_name)).getText().toString());

		a.findViewById(R.id.expense_info_date_layout).performClick();
		// The date row shows two pickers at once: the time picker is second to last and the date
		// picker is last.
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		TimePickerDialog time = (TimePickerDialog) shown.get(shown.size() - 2);
		time.updateTime(8, 30);
		press(time, DialogInterface.BUTTON_POSITIVE);
		DatePickerDialog date = (DatePickerDialog) shown.get(shown.size() - 1);
		date.updateDate(2020, 0, 15);
		press(date, DialogInterface.BUTTON_POSITIVE);

		AlertDialog types = openTypeDialog(a);
		assertEquals(ctx.getString(R.string.expense_type_name_1), shadowOf(types).getItems()[0].toString());
		// The positive button opens a dialog for a new type, which is saved in list 3.
		press(types, DialogInterface.BUTTON_POSITIVE);
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.text_dialog_text)).setText("Ferry");
		press(add, DialogInterface.BUTTON_POSITIVE);
		assertTrue(BaseActivity.databaseUtil.getPaymentTypeOrGasBrand(3).contains("Ferry"));

		a.findViewById(R.id.expense_info_car_name_relative).performClick();
		// Item 0 is the default car, id 1, checked below as car_id.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) a.findViewById(R.id.expense_info_cost)).setText("12.5");
		((EditText) a.findViewById(R.id.expense_info_note)).setText("boat");
		// Tapping the paid row sets paid to 1.
		a.findViewById(R.id.expense_info_paid_layout).performClick();
		a.findViewById(R.id.right_button).performClick();

		assertTrue(a.isFinishing());
		Cursor c = rows();
		assertEquals(1, c.getCount());
		c.moveToFirst();
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(c.getLong(1));
		assertEquals(1, c.getInt(0));
		// The date and time pickers combine into 2020-01-15 08:30 local time; the month is
		// 0-based.
		assertEquals(Arrays.asList(2020, 0, 15, 8, 30), Arrays.asList(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
				cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));
		assertEquals("Ferry", c.getString(2));
		assertEquals(12.5f, c.getFloat(3), 0);
		assertEquals("boat", c.getString(4));
		assertEquals(1, c.getInt(5));
	}

	@Test
	public void saveWithoutTypeWarnsAndSavesNothing() {
		ExpenseInfoActivity a = Robolectric.buildActivity(ExpenseInfoActivity.class).setup().get();
		((EditText) a.findViewById(R.id.expense_info_cost)).setText("3");
		a.findViewById(R.id.right_button).performClick();
		assertEquals(ctx.getString(R.string.expense_please_select_expense_type), ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		assertEquals(0, rows().getCount());
	}

	@Test
	public void previewShowsExpenseWithCarCurrency() {
		long id = insertExpense(1600000000000L, "Tolls", 7.25f, 1);
		Intent intent = new Intent(ctx, ExpenseInfoPerviewActivity.class).putExtra("_id", id);
		ExpenseInfoPerviewActivity p = Robolectric.buildActivity(ExpenseInfoPerviewActivity.class, intent).setup().get();
		assertEquals(DateUtil.formatDateTime(ctx, 1600000000000L), ((TextView) p.findViewById(R.id.preview_date)).getText().toString());
		assertEquals("Tolls", ((TextView) p.findViewById(R.id.preview_expense_type)).getText().toString());
		assertEquals("7.25", ((TextView) p.findViewById(R.id.preview_total_cost)).getText().toString());
		// "GBP" comes from Van's money_unit 8 set in setUp.
		assertEquals("GBP", ((TextView) p.findViewById(R.id.preview_total_cost_unit)).getText().toString());
		assertEquals("n7.25", ((TextView) p.findViewById(R.id.preview_note)).getText().toString());
		assertTrue(((CheckBox) p.findViewById(R.id.expense_preview_paid)).isChecked());
	}

	@Test
	public void editFromPreviewUpdatesRow() {
		long id = insertExpense(1600000000000L, "Tolls", 7.25f, 0);
		Intent intent = new Intent(ctx, ExpenseInfoPerviewActivity.class).putExtra("_id", id);
		ExpenseInfoPerviewActivity p = Robolectric.buildActivity(ExpenseInfoPerviewActivity.class, intent).setup().get();
		// The preview's right button opens the editor for the same row.
		p.findViewById(R.id.right_button).performClick();
		ExpenseInfoActivity a = Robolectric.buildActivity(ExpenseInfoActivity.class,
				shadowOf(p).getNextStartedActivity()).setup().get();
		EditText cost = (EditText) a.findViewById(R.id.expense_info_cost);
		assertEquals("7.25", cost.getText().toString());
		assertEquals("Tolls", ((TextView) a.findViewById(R.id.expense_info_name)).getText().toString());
		cost.setText("9");
		a.findViewById(R.id.right_button).performClick();
		Cursor c = rows();
		// Still one row, so saving an edit updates the row instead of inserting; time and note
		// keep their old values.
		assertEquals(1, c.getCount());
		c.moveToFirst();
		assertEquals(9f, c.getFloat(3), 0);
		assertEquals(1600000000000L, c.getLong(1));
		assertEquals("n7.25", c.getString(4));
	}

	@Test
	public void listShowsNewestFirstMarksPaidAndReloads() {
		long older = insertExpense(1000L, "Parking", 2f, 1);
		long newer = insertExpense(2000L, "Tolls", 3f, 0);
		ActivityController<ExpenseActivity> ctl = Robolectric.buildActivity(ExpenseActivity.class).setup();
		ListView list = (ListView) ctl.get().findViewById(R.id.expense_listview);
		assertFalse(ctl.get().findViewById(R.id.expense_please_add_new_record).isShown());
		// Newest first: time 2000 comes before time 1000.
		assertEquals(newer, list.getAdapter().getItemId(0));
		assertEquals(older, list.getAdapter().getItemId(1));
		// The paid row uses the green background, and the unpaid row the plain one.
		int paidBg = shadowOf(list.getAdapter().getView(1, null, list).getBackground()).getCreatedFromResId();
		int openBg = shadowOf(list.getAdapter().getView(0, null, list).getBackground()).getCreatedFromResId();
		assertEquals(R.drawable.gas_list_backg_green_xml, paidBg);
		assertEquals(R.drawable.gas_list_backg_xml, openBg);

		insertExpense(3000L, "Fines", 4f, 0);
		// Pause and resume rereads the table, so the third row appears.
		ctl.pause().resume();
		list = (ListView) ctl.get().findViewById(R.id.expense_listview);
		assertEquals(3, list.getAdapter().getCount());
		// Position 2 is the oldest row, and the preview receives its id as a long extra.
		shadowOf(list).performItemClick(2);
		Intent started = shadowOf(ctl.get()).getNextStartedActivity();
		assertEquals(ExpenseInfoPerviewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(older, started.getLongExtra("_id", 0));
	}

	@Test
	public void editTypesFromTypeDialogShowsNewListOnReturn() {
		ActivityController<ExpenseInfoActivity> ctl = Robolectric.buildActivity(ExpenseInfoActivity.class).setup();
		// The negative button of the type dialog opens the list editor with type 3.
		press(openTypeDialog(ctl.get()), DialogInterface.BUTTON_NEGATIVE);
		Intent intent = shadowOf(ctl.get()).getNextStartedActivity();
		assertEquals(3, intent.getIntExtra("type", -1));
		ctl.pause();
		ActivityController<EditPaymentTypeOrGasBrandActivity> edit =
				Robolectric.buildActivity(EditPaymentTypeOrGasBrandActivity.class, intent).setup();
		edit.get().findViewById(R.id.right_button).performClick();
		AlertDialog add = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) add.findViewById(R.id.text_dialog_text)).setText("Ferry");
		press(add, DialogInterface.BUTTON_POSITIVE);
		edit.pause().stop().destroy();
		// After the editor is destroyed and the editor page resumes, the type dialog lists the new
		// name last.
		ctl.resume();
		CharSequence[] items = shadowOf(openTypeDialog(ctl.get())).getItems();
		assertEquals("Ferry", items[items.length - 1].toString());
	}
}
