/*
 * Read-only screen for one expense record: onCreate takes the record id from the launching intent,
 * reads that row from expense_detail and fills the date, type, cost, currency, note and paid
 * views. The top-right edit button and a tap on any detail row both open ExpenseInfoActivity with
 * the same id and then finish this screen. Database, cursor and helper are opened and released
 * within onCreate, so no database state outlives it.
 */
package com.dralavia.gasbuddy.expense;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;

public class ExpenseInfoPerviewActivity extends BaseActivity implements View.OnClickListener {

	long expenseId;

	@Override
    public void onStart() {
		Analytics.trackView(this, "花费预览页面");
        super.onStart();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense_info_preview);

		// Defaults to 0 when the extra is missing; the id is forwarded unchanged to the edit
		// screen.
		expenseId = getIntent().getLongExtra("_id", 0);

		Button backButton = (Button) findViewById(R.id.left_button);
		backButton.setBackgroundResource(R.drawable.btn_back_xml);
		backButton.setOnClickListener(new FinishClickListener(this));

		TextView titleView = (TextView) findViewById(R.id.center_textview);
		titleView.setText(R.string.expense_info_perview_title);

		Button editButton = (Button) findViewById(R.id.right_button);
		editButton.setText(R.string.edit);
		editButton.setBackgroundResource(R.drawable.btn_edit_xml);
		editButton.setOnClickListener(new EditButtonClickListener(this));

		// Declared outside the try so the finally block can release whatever was opened, even when
		// a later step throws.
		SQLiteDatabase gDatabase = null;
		GasDatabaseHelper dbHelper = null;
		Cursor cursor = null;
		try {
			dbHelper = new GasDatabaseHelper(this);
			gDatabase = dbHelper.getReadableDatabase();
			// Query for items from the database and get a cursor back
			cursor = gDatabase
					.rawQuery(
							"SELECT * FROM expense_detail where _id="
									+ expenseId, null);
			// Only the first matching row is read. If none matches, the views keep their layout
			// defaults and no row listeners are set, so tapping the details does nothing.
			if (cursor.moveToNext()) {
				long date = cursor.getLong(cursor
						.getColumnIndexOrThrow("add_time"));
				String expenseTypeName = cursor.getString(cursor
						.getColumnIndexOrThrow("expense_type_name"));
				float cost = cursor.getFloat(cursor.getColumnIndexOrThrow("cost"));
				String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
				int paid = cursor.getInt(cursor.getColumnIndexOrThrow("paid"));
				
				TextView dateTextView=(TextView) findViewById(R.id.preview_date);
				dateTextView.setText(DateUtil.formatDateTime(
						ExpenseInfoPerviewActivity.this, date));
				
				TextView expenseTypeNameTextView=(TextView) findViewById(R.id.preview_expense_type);
				expenseTypeNameTextView.setText(expenseTypeName);
				
				TextView costTextView=(TextView) findViewById(R.id.preview_total_cost);
				// Cost passes through CommonUtils.roundToScale with scale 2 before formatting; the
				// currency symbol comes from the app-wide CommonUtils.moneyUnit, not from the
				// record.
				costTextView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, cost)));
				
				TextView currencyUnitTextView=(TextView) findViewById(R.id.preview_total_cost_unit);
				currencyUnitTextView.setText(UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit));
				
				TextView noteTextView=(TextView) findViewById(R.id.preview_note);
				noteTextView.setText(note);
				
				RelativeLayout paidLayout = (RelativeLayout) findViewById(R.id.expense_preview_paid_layout);
				paidLayout.setOnClickListener(this);
				CheckBox paidCheckBox = (CheckBox) findViewById(R.id.expense_preview_paid);
				// The checkbox is display-only: with no focus or clicks it does not consume taps,
				// so they reach paidLayout, whose listener opens the editor.
				paidCheckBox.setFocusable(false);
				paidCheckBox.setClickable(false);
				// Only the value 1 counts as paid; any other value leaves the checkbox unchecked
				// with the default background.
				if (paid == 1) {
					paidLayout.setBackgroundResource(R.drawable.remind_list_green_backg_xml);
					paidCheckBox.setChecked(true);
				}
				
				RelativeLayout dateLayout = (RelativeLayout) findViewById(R.id.expense_preview_date_layout);
				dateLayout.setOnClickListener(this);
				RelativeLayout expenseTypeLayout = (RelativeLayout) findViewById(R.id.expense_preview_type_layout);
				expenseTypeLayout.setOnClickListener(this);
				RelativeLayout costLayout = (RelativeLayout) findViewById(R.id.expense_preview_cost_layout);
				costLayout.setOnClickListener(this);
				RelativeLayout noteLayout = (RelativeLayout) findViewById(R.id.expense_preview_note_layout);
				noteLayout.setOnClickListener(this);
				
			}
		} catch (Exception e) {
			// A failure while reading or binding is printed, sent to CrashReporter and logged to
			// analytics; the screen stays open with whatever views were already filled.
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(this, "ExpenseInfoPerviewActivity/onCreate", e);
		} finally {
			// Each resource is checked for null first because the try may have failed before it
			// was created.
			if (gDatabase != null && gDatabase.isOpen()) {
				gDatabase.close();
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}

	}

	@Override
	public void onClick(View v) {
		// All five detail rows share one branch, which logs an event, reopens the record in
		// ExpenseInfoActivity and finishes this screen; other ids are ignored.
		switch (v.getId()) {
		case R.id.expense_preview_date_layout:
		case R.id.expense_preview_type_layout:
		case R.id.expense_preview_cost_layout:
		case R.id.expense_preview_note_layout:
		case R.id.expense_preview_paid_layout: {
			Analytics.trackEvent(this, "花费预览页面", "跳转到花费编辑页面", "点击页面内容");
			Intent intent = new Intent(ExpenseInfoPerviewActivity.this,
					ExpenseInfoActivity.class);
			intent.putExtra("_id", expenseId);
			startActivity(intent);
			finish();
		}
			break;
		}
	}

}
