/*
 * Shows one service type's reminder for the default car. onCreate loads the type's name and
 * intervals from service_type and wires the buttons, list and interval row. On every resume,
 * refreshRemindList reads the newest service_type_detial row to show days remaining, due and last
 * dates and next and last odometers, then rebuilds the record list. The interval fields and
 * dialogShowing are package-visible so the listener classes can read and change them, and
 * IntervalSaveListener calls both refresh methods after a save.
 */
package com.dralavia.gasbuddy.remind;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.adapter.RecordAdapter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;

public class NewRemindRecordActivity extends BaseActivity {
	/**
	 * Interval in months; 0 means no time interval, which makes the day and date fields show "-".
	 */
	int intervalMonth;
	/**
	 * Set in onCreate from the stored value passed through convertDistance and rounded to two
	 * decimals; 0 means no distance interval.
	 */
	float intervalOdometer;
	/**
	 * Taken from the service_type_id extra, or 0 when the extra is absent.
	 */
	int serviceTypeId = 0;
	private String serviceTypeName = "";
	private TextView daysText;
	private TextView dayUnitText;
	private TextView nextDueDateText;
	private TextView nextBigOdometerText;
	private TextView lastRecordDateText;
	private TextView lastBigOdometerText;
	private ListView recordList;
	private TextView updateTextView;
	private RelativeLayout updateLayout;
	/**
	 * Seven views per group that show a number digit by digit through
	 * CommonUtils.showNumberInViews.
	 */
	private TextView[] nextOdometerDigits = new TextView[7];
	private TextView[] lastOdometerDigits = new TextView[7];
	/**
	 * Set while the interval dialog is open so repeated taps can't open a second one; every
	 * listener that closes it resets the flag.
	 */
	boolean dialogShowing = false;
	@Override
	public void onStart() {
		// Logs a screen view on every start, before the superclass runs.
		Analytics.trackView(this, "\u63d0\u9192\u8be6\u60c5\u9875\u9762");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_new_remind_record);
		// The id is an int, so it can be joined into the SQL text below without quoting.
		serviceTypeId = this.getIntent().getIntExtra("service_type_id", 0);
		SQLiteDatabase db = null;
		Cursor c = null;
		GasDatabaseHelper helper = null;
		try {
			helper = new GasDatabaseHelper(this);
			db = helper.getReadableDatabase();
			// Only the first matching row is read. When none matches, the name stays empty and
			// both intervals stay 0.
			c = db.rawQuery("select * from service_type where _id="
					+ serviceTypeId, null);
			if (c.moveToNext()) {
				// Prefixing "" turns a null column into the text "null" rather than leaving a null
				// reference.
				serviceTypeName = ""
						+ c.getString(c.getColumnIndexOrThrow("service_type_name"));
				intervalMonth = c.getInt(c
						.getColumnIndexOrThrow("interval_month"));
				intervalOdometer = UnitConverter.convertDistance(
						c.getFloat(c
								.getColumnIndexOrThrow("interval_odometer")),
						false);
				intervalOdometer = CommonUtils.roundToScale(2,
						intervalOdometer);
			}

		} catch (Exception e) {
			// A failure is reported and the screen still builds with whatever values were set
			// before it.
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(this, "NewRemindRecordActivity/onCreate", e);
		} finally {
			// Cursor, database and helper are closed in that order whether or not the query
			// succeeded. Each is null-checked because the failure may come before it was created.
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (helper != null) {
				helper.close();
			}
		}

		Button leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setBackgroundResource(R.drawable.btn_back_xml);
		leftButton.setOnClickListener(new BackClickListener(this));

		TextView nameText = (TextView) findViewById(R.id.center_textview);
		nameText.setText(serviceTypeName);

		Button addButton = (Button) findViewById(R.id.right_button);
		addButton.setText(R.string.add);
		addButton.setBackgroundResource(R.drawable.btn_add_xml);
		addButton.setOnClickListener(new AddRecordClickListener(this));

		daysText = (TextView) findViewById(R.id.service_new_remind_days);
		dayUnitText = (TextView) findViewById(R.id.service_new_remind_day_unit);
		nextDueDateText = (TextView) findViewById(R.id.service_new_remind_next_due_date);
		lastRecordDateText = (TextView) findViewById(R.id.service_new_remind_last_record_date);
		// The lookup depends on each group's seven digit views having consecutive resource ids
		// that start at its _first id.
		for (int i = 0; i < 7; i++) {
			nextOdometerDigits[i] = (TextView) findViewById(R.id.service_new_remind_next_odometer_first
					+ i);
			lastOdometerDigits[i] = (TextView) findViewById(R.id.service_new_remind_last_odometer_first
					+ i);
		}
		nextBigOdometerText = (TextView) findViewById(R.id.service_new_remind_next_big_odometer);
		lastBigOdometerText = (TextView) findViewById(R.id.service_new_remind_last_big_odometer);

		recordList = (ListView) findViewById(R.id.service_new_remind_record_list);
		recordList.setOnItemClickListener(new NewRemindRecordItemClickListener(this));
		recordList.setOnItemLongClickListener(new NewRemindRecordItemLongClickListener(this));

		updateLayout = (RelativeLayout) findViewById(R.id.service_new_remind_update);
		updateTextView = (TextView) findViewById(R.id.service_new_remind_update_text);
		// Called before the listener is attached so the row shows the loaded interval straight
		// away.
		refreshIntervalText();
		updateLayout.setOnClickListener(new IntervalDialogOpenListener(this));

	}

	/**
	 * Builds the interval label from months and distance. For example, 1 month alone gives the
	 * number, the month string and a space. 6 months with a nonzero distance gives "6", the months
	 * string, the "or" string between spaces, then the distance rounded to one decimal and the
	 * unit name. 0 and 0 gives empty text.
	 */
	final void refreshIntervalText() {
		StringBuilder sb = new StringBuilder();
		if (intervalMonth != 0) {
			// Exactly 1 takes the singular string; any other nonzero count takes the plural.
			if (intervalMonth == 1) {
				sb.append(intervalMonth);
				sb.append(getString(R.string.month));
				sb.append(" ");
			} else {
				sb.append(intervalMonth);
				sb.append(getString(R.string.months));
			}
		}

		if (intervalMonth != 0 && intervalOdometer != 0) {
			sb.append(" ");
			sb.append(getString(R.string.or));
			sb.append(" ");
		}

		if (intervalOdometer != 0) {
			sb.append(CommonUtils.roundToScale(1, intervalOdometer));
			// The unit name is indexed by CommonUtils.mpgUnit.
			sb.append(UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]);
		}
		updateTextView.setText(sb.toString());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on each resume, so changes made in the record editor opened from this screen
		// show on return.
		refreshRemindList();
	}

	/**
	 * Resets every field to its default, then reads only the newest detail row for the default car
	 * and this type, ordered by start_date descending. With no rows the days field shows "-". When
	 * intervalMonth is 0 all date fields show "-". Otherwise the days left are (end_date minus
	 * now) in days, rounded to one decimal. The odometer views are filled from any row found, and
	 * the record list adapter is rebuilt at the end.
	 */
	final void refreshRemindList() {
		// Defaults are set first, so a failed query leaves zeros rather than values from an
		// earlier refresh.
		daysText.setText("0");
		dayUnitText.setText(R.string.day);
		nextDueDateText.setText("");
		lastRecordDateText.setText("");
		CommonUtils.showNumberInViews(0, nextOdometerDigits, nextBigOdometerText);
		CommonUtils.showNumberInViews(0, lastOdometerDigits, lastBigOdometerText);

		SQLiteDatabase db = null;
		Cursor c = null;
		GasDatabaseHelper helper = null;
		try {
			helper = new GasDatabaseHelper(this);
			db = helper.getReadableDatabase();

			c = db.rawQuery(
					"select * from service_type_detial where car_id="
							+ CommonUtils.defaultCarId
							+ " and service_type_id=" + serviceTypeId
							+ " order by start_date desc", null);

			// col -- _id service_type_id car_id start_odometer end_odometer
			// start_date end_date
			if (c.getCount() == 0) {
				// With no records the days field shows "-", while the dates stay empty and the
				// odometers stay 0.
				daysText.setText("-");
				dayUnitText.setText("");
			} else if (c.moveToNext()) {
				if (intervalMonth == 0) {
					daysText.setText("-");
					dayUnitText.setText("");
					nextDueDateText.setText("-");
					lastRecordDateText.setText("-");
				} else {
					long endDate = c.getLong(c.getColumnIndexOrThrow("end_date"));
					// An end_date two and a half days ahead gives about 2.5; an end_date in the
					// past gives a negative count.
					float timeDiff = (endDate - System.currentTimeMillis())
							* 1.0f;
					float dayDiff = timeDiff
							/ CommonUtils.getOneDayMillis();
					dayDiff = CommonUtils.roundToScale(1, dayDiff);
					daysText.setText("" + dayDiff);
					// The plural unit is used outside the range -1 to 1: 1.0 and -0.5 show the
					// singular, 1.1 shows the plural.
					if (dayDiff > 1 || dayDiff < -1) {
						dayUnitText.setText(R.string.days);
					} else {
						dayUnitText.setText(R.string.day);
					}
					nextDueDateText.setText(DateUtil.formatDate(this,
							endDate));
					lastRecordDateText.setText(DateUtil.formatDate(this,
							c.getLong(c.getColumnIndexOrThrow("start_date"))));
				}
				// These lines run for any row found, including when intervalMonth is 0, so the
				// odometers still show.
				CommonUtils.showNumberInViews(
						UnitConverter.convertDistance(
								c.getFloat(c
										.getColumnIndexOrThrow("end_odometer")),
								false), nextOdometerDigits,
						nextBigOdometerText);
				CommonUtils.showNumberInViews(
						UnitConverter.convertDistance(
								c.getFloat(c
										.getColumnIndexOrThrow("start_odometer")),
								false), lastOdometerDigits, lastBigOdometerText);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(this, "NewRemindRecordActivity/updateRemindList", e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (helper != null) {
				helper.close();
			}
		}

		// The adapter is rebuilt on every refresh, even after a failed query, using the inherited
		// static databaseUtil.
		recordList.setAdapter(new RecordAdapter(this, databaseUtil,
				serviceTypeId, serviceTypeName));
	}
}
