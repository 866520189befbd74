/*
 * Edits one expense_detail row: its type, cost, note, paid flag and time. An _id extra of 0 means
 * a new record for the default car, dated now; any other id loads that row and hides the car
 * chooser. Both the back button and Save write the row and then close the screen, provided a type
 * is set. Each dialog that opens from a row tap has a flag that stops a second copy from opening.
 * Each listener passed to a dialog receives this activity, so it can act on the fields here.
 */
package com.dralavia.gasbuddy.expense;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class ExpenseInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Expense type names, reloaded in onResume. Each element is cast to String when the type
	 * chooser is built.
	 */
	Vector expenseTypes = new Vector();
	/**
	 * Each of these three flags is set to true just before its dialog shows. While one is true,
	 * the tap that opens that dialog does nothing.
	 */
	boolean isDateDialogShowing = false;
	boolean isTypeDialogShowing = false;
	boolean isAddTypeDialogShowing = false;
	/**
	 * Starts from CommonUtils.defaultCarId, and is the value saved into car_id for new and
	 * existing records alike.
	 */
	int carId;
	private CheckBox paidCheckBox;
	/**
	 * Expense time in epoch milliseconds. It is shown in dateView and saved as add_time.
	 */
	long addTime;
	private long expenseId;
	RelativeLayout paidLayout;
	TextView dateView;
	private EditText costEdit;
	private EditText noteEdit;
	TextView expenseTypeView;
	TextView carNameView;

	@Override
	public void onStart() {
		Analytics.trackView(this, "花费编辑页面");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense_info);

		Intent intent = getIntent();
		// A missing extra also gives 0, so it is treated as a new record.
		expenseId = intent.getLongExtra("_id", 0);

		carId = CommonUtils.defaultCarId;

		Button leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setBackgroundResource(R.drawable.btn_back_xml);
		leftButton.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.center_textview);
		if (expenseId == 0) {
			title.setText(R.string.new_record);
		} else {
			title.setText(R.string.update_record);
		}

		Button save = (Button) findViewById(R.id.right_button);
		save.setText(R.string.save);
		save.setBackgroundResource(R.drawable.btn_save_xml);
		save.setOnClickListener(this);

		RelativeLayout carNameRel = (RelativeLayout) findViewById(R.id.expense_info_car_name_relative);
		carNameRel.setOnClickListener(this);
		carNameView = (TextView) findViewById(R.id.expense_info_car_name);
		carNameView.setText(databaseUtil.getCarNameById(carId));

		RelativeLayout dateRel = (RelativeLayout) findViewById(R.id.expense_info_date_layout);
		dateRel.setOnClickListener(this);
		dateView = (TextView) findViewById(R.id.expense_info_date);

		RelativeLayout typeRel = (RelativeLayout) findViewById(R.id.expense_info_name_layout);
		typeRel.setOnClickListener(this);
		expenseTypeView = (TextView) findViewById(R.id.expense_info_name);

		costEdit = (EditText) findViewById(R.id.expense_info_cost);

		noteEdit = (EditText) findViewById(R.id.expense_info_note);

		paidLayout = (RelativeLayout) findViewById(R.id.expense_info_paid_layout);
		paidLayout.setOnClickListener(this);
		paidCheckBox = (CheckBox) findViewById(R.id.expense_info_paid);
		paidCheckBox.setOnCheckedChangeListener(new ExpensePaidCheckListener(this));

		if (expenseId == 0) {
			addTime = System.currentTimeMillis();
		} else {
			// Hiding the car row keeps an existing expense from being moved to another car from
			// this screen.
			carNameRel.setVisibility(View.GONE);

			Cursor cursor = null;
			GasDatabaseHelper dbHelper = null;
			SQLiteDatabase db = null;
			try {
				dbHelper = new GasDatabaseHelper(this);
				db = dbHelper.getReadableDatabase();
				cursor = db.rawQuery("select * from expense_detail where _id=" + expenseId, null);
				// A fresh cursor starts before the first row, so moveToNext reads the first match.
				// If no row matches, the fields stay blank and addTime keeps 0.
				if (cursor.moveToNext()) {
					addTime = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
					expenseTypeView.setText("" + cursor.getString(
							cursor.getColumnIndexOrThrow("expense_type_name")));
					// Rounded to two places and printed without grouping, so 1234.5 shows as
					// "1234.5" and parses back unchanged on save.
					costEdit.setText(CommonUtils.formatNumberNoGrouping(
							CommonUtils.roundToScale(2, cursor.getFloat(
									cursor.getColumnIndexOrThrow("cost")))));
					noteEdit.setText("" + cursor.getString(
							cursor.getColumnIndexOrThrow("note")));
					// paid is stored as 1 or 0. A paid row gets the green background to match the
					// checked box.
					if (cursor.getInt(cursor.getColumnIndexOrThrow("paid")) == 1) {
						paidLayout.setBackgroundResource(R.drawable.remind_list_green_backg_xml);
						paidCheckBox.setChecked(true);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReporter.report(e);
				Analytics.trackException(this, "ExpenseInfoActivity/onCreate", e);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (db != null && db.isOpen()) {
					db.close();
				}
				if (dbHelper != null) {
					dbHelper.close();
				}
			}
		}

		// Runs for both new and loaded records, after addTime has its final value.
		dateView.setText(DateUtil.formatDateTime(this, addTime));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading here means types added or edited on another screen show up when the user
		// returns.
		expenseTypes = databaseUtil.getPaymentTypeOrGasBrand(3);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// The back button falls through to the save path, so leaving also saves. Without a type, a
		// toast shows and the screen stays open.
		case R.id.left_button:
		case R.id.right_button:
			boolean valid = true;
			if (expenseTypeView.getText().toString().trim().equals("")) {
				valid = false;
				Toast.makeText(ExpenseInfoActivity.this, R.string.expense_please_select_expense_type, Toast.LENGTH_SHORT)
						.show();
			}
			if (valid) {
				Analytics.trackEvent(this, "花费编辑页面", "保存信息", "");
				GasDatabaseHelper dbHelper = null;
				SQLiteDatabase db = null;
				try {
					dbHelper = new GasDatabaseHelper(this);
					db = dbHelper.getWritableDatabase();
					ContentValues values = new ContentValues();
					values.put("car_id", carId);
					values.put("add_time", addTime);
					values.put("expense_type_name",
							expenseTypeView.getText().toString().trim() + "");
					if (paidCheckBox.isChecked()) {
						values.put("paid", 1);
					} else {
						values.put("paid", 0);
					}
					// An empty field or a lone "." leaves cost at 0. Other text that cannot be
					// parsed is reported, and 0 is still saved.
					float cost = 0;
					try {
						String costStr = costEdit.getText().toString().trim();
						if (costStr != null) {
							if (!costStr.equals("") && !costStr.equals(".")) {
								cost = Float.parseFloat(costStr);
							}
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
						CrashReporter.report(e);
						Analytics.trackException(this, "ExpenseInfoActivity/save", e);
					}
					values.put("cost", cost);
					values.put("note", noteEdit.getText().toString().trim() + "");
					// insert returns -1 on failure, and update returns the number of rows changed,
					// here 0 when no row matched. Either case only shows a toast.
					if (expenseId == 0) {
						if (db.insert("expense_detail", null, values) == -1) {
							Toast.makeText(this, R.string.insert_fail, Toast.LENGTH_SHORT).show();
						}
					} else {
						if (db.update("expense_detail", values,
								"_id=" + expenseId, null) == 0) {
							Toast.makeText(this, R.string.update_fail, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReporter.report(e);
					Analytics.trackException(this, "ExpenseInfoActivity/save", e);
				} finally {
					if (db != null && db.isOpen()) {
						db.close();
					}
					if (dbHelper != null) {
						dbHelper.close();
					}
				}

				// The screen closes after any save attempt, including a failed one.
				ExpenseInfoActivity.this.finish();
			}

			break;

		case R.id.expense_info_car_name_relative:
			Analytics.trackEvent(this, "花费编辑页面", "弹出切换车辆对话框", "点击车辆按钮");
			ArrayList carInfoList = databaseUtil.getAllCarInfo();
			if (carInfoList.size() != 0) {
				String[] carNameArray = new String[carInfoList.size()];
				for (int i = 0; i < carInfoList.size(); i++) {
					// carNameArray keeps the same order as carInfoList, so the listener can map a
					// tapped index back to its car map.
					carNameArray[i] = ((HashMap) carInfoList.get(i)).get("name").toString();
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setItems(carNameArray, new VehicleSelectListener(this, carInfoList, carNameArray));
				builder.show();
			}
			break;

		case R.id.expense_info_date_layout:
			Analytics.trackEvent(this, "花费编辑页面", "弹出输入时间对话框", "点击时间按钮");
			// Both pickers start from addTime. The date picker is shown second, so it appears on
			// top and is answered before the time picker.
			if (!isDateDialogShowing) {
				isDateDialogShowing = true;
				Calendar tc = Calendar.getInstance();
				tc.setTimeInMillis(addTime);
				int hour = tc.get(Calendar.HOUR_OF_DAY);
				int minute = tc.get(Calendar.MINUTE);
				TimePickerDialog picker = new TimePickerDialog(this, new ExpenseTimeSetListener(this), hour, minute,
						true);
				picker.setOnDismissListener(new ExpenseDismissListener(this));
				picker.show();

				Calendar c = Calendar.getInstance();
				c.setTimeInMillis(addTime);

				int year = c.get(Calendar.YEAR);
				int month = c.get(Calendar.MONTH);
				int date = c.get(Calendar.DATE);
				DatePickerDialog dialog = new DatePickerDialog(this, new ExpenseDateSetListener(this), year, month,
						date);
				dialog.setOnDismissListener(new PickerDismissListener(this));
				dialog.show();
			}
			break;

		case R.id.expense_info_name_layout:
			Analytics.trackEvent(this, "花费编辑页面", "弹出选择花费类型对话框", "点击花费类型按钮");
			int typeSize = expenseTypes.size();
			// With no types stored yet, the add dialog opens straight away with an empty field.
			if (typeSize == 0) {
				showAddExpenseTypeDialog("");
			} else if (!isTypeDialogShowing) {
				isTypeDialogShowing = true;
				String[] typeStrings = new String[typeSize];
				for (int i = 0; i < typeSize; i++) {
					typeStrings[i] = (String) expenseTypes.get(i);
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.select_type);
				builder.setItems(typeStrings, new ExpenseTypeSelectListener(this));
				builder.setPositiveButton(R.string.add, new AddTypeClickListener(this));
				builder.setNegativeButton(R.string.edit, new OpenTypeSettingListener(this));
				builder.setOnCancelListener(new TypeCancelListener(this));
				builder.show();
			}
			break;

		case R.id.expense_info_paid_layout:
			// Tapping the row flips the checkbox and switches between the green paid background
			// and the plain one.
			if (paidCheckBox.isChecked()) {
				paidCheckBox.setChecked(false);
				Analytics.trackEvent(this, "花费编辑页面", "是否已支付", "支付");
				paidLayout.setBackgroundResource(R.drawable.gas_info_location_backg_xml);
			} else {
				Analytics.trackEvent(this, "花费编辑页面", "是否已支付", "没支付");
				paidCheckBox.setChecked(true);
				paidLayout.setBackgroundResource(R.drawable.remind_list_green_backg_xml);
			}
			break;
		}
	}

	/**
	 * Pre-fills a single-line field with text and brings up the keyboard before showing the
	 * dialog. The flag keeps a second copy from opening while one is up.
	 */
	final void showAddExpenseTypeDialog(String text) {
		if (!isAddTypeDialogShowing) {
			isAddTypeDialogShowing = true;
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle(R.string.expense_please_add_new);
			View addTypeView = LayoutInflater.from(this).inflate(R.layout.input_text_dialog, null);
			alert.setView(addTypeView);
			final EditText editText = (EditText) addTypeView.findViewById(R.id.text_dialog_text);
			editText.setText(text);
			editText.setSingleLine();
			alert.setPositiveButton(R.string.ok, new AddNewItemClickListener(this, editText));
			alert.setNegativeButton(R.string.cancel, new EditTextCancelClickListener(this, editText));
			alert.setOnCancelListener(new ExpenseCancelListener(this));
			CommonUtils.toggleKeyboard(this);
			alert.show();
		}
	}
}
