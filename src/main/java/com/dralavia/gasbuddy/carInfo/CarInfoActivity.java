/*
 * Adds a new car or edits one stored in the car_info table; the "carID" intent extra picks the
 * mode, with 0 meaning a new car. onCreate binds every row layout to onClick and fills the screen.
 * For an existing car it loads the stored row; for a new one it takes only the units of the
 * highest-_id row. It then renders the date and unit labels. onClick saves on either title button,
 * inserting or updating the row, then returns the units through setResult and finishes; the dialog
 * helpers and listener classes are all handed this activity, whose unit, time and open-flag fields
 * they work with.
 */
package com.dralavia.gasbuddy.carInfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.GasActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.util.Calendar;

public class CarInfoActivity extends BaseActivity implements View.OnClickListener{ 
	/**
	 * Index into UnitConverter.currencySymbols; it preselects the money dialog choice and is saved
	 * as money_unit.
	 */
	int moneyUnit = 0;
	/**
	 * Index into UnitConverter.unitNames; it must lie inside that array, since onCreate uses it
	 * directly as the label index.
	 */
	int mpgUnit = 0;
	/**
	 * Set before the time and date pickers open, so a repeat tap on the date row is ignored while
	 * it is true.
	 */
	boolean dateDialogOpen = false;
	/**
	 * One flag for both unit dialogs, so while it is set neither the money nor the mpg dialog can
	 * open a second copy.
	 */
	boolean unitDialogOpen = false;
	/**
	 * 0 selects add mode; any other value is the _id of the row to load and update.
	 */
	private int carId;
	/**
	 * Epoch milliseconds. It defaults to now, is replaced by the stored add_time when editing, and
	 * is written back on save.
	 */
	long addTime;
	TextView dateView;
	TextView moneyUnitView;
	TextView mpgUnitView;
	private EditText nameEdit;
	private EditText vinEdit;
	private EditText licensePlateEdit;
	private EditText insurancePolicyEdit;
	private EditText yearEdit;
	private EditText makeEdit;
	private EditText modelEdit;
	private EditText tireSizeEdit;
	private EditText recommendPressureEdit;
	private EditText noteEdit;
	@Override
	public void onStart() {
		Analytics.trackView(CarInfoActivity.this, "编辑车辆信息页面" );
		super.onStart();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.car_info);
		
		// A missing "carID" extra yields 0, which opens the screen in add mode.
		carId= getIntent().getIntExtra("carID", 0);
		Button left = (Button) this.findViewById(R.id.left_button);
		left.setBackgroundResource(R.drawable.btn_back_xml);
		left.setOnClickListener(this);
		TextView title = (TextView) this.findViewById(R.id.center_textview);
		if (carId==0) {
			title.setText(R.string.please_add_a_car_button);
		}else{
			title.setText(R.string.edit_car);
		}
		
		
		// The right button saves, but onClick sends the left back button through the same save
		// path.
		Button right = (Button) this.findViewById(R.id.right_button);
		right.setText(R.string.save);
		right.setBackgroundResource(R.drawable.btn_save_xml);
		
		right.setOnClickListener(this);
		
		RelativeLayout dateLayout = (RelativeLayout) findViewById(R.id.car_date_layout);
		dateLayout.setOnClickListener(this);
		dateView = (TextView) findViewById(R.id.car_date);
		// Default for new cars; the edit branch below overwrites it when the row is found.
		addTime=System.currentTimeMillis();
		
		RelativeLayout moneyLayout = (RelativeLayout) findViewById(R.id.car_money_unit_layout);
		moneyLayout.setOnClickListener(this);
		moneyUnitView = (TextView) findViewById(R.id.car_money_unit);
		
		
		RelativeLayout mpgLayout = (RelativeLayout) findViewById(R.id.car_mpg_unit_layout);
		mpgLayout.setOnClickListener(this);
		mpgUnitView = (TextView) findViewById(R.id.car_mpg_unit);
		
		RelativeLayout nameLayout = (RelativeLayout) findViewById(R.id.car_name_layout);
		nameLayout.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.car_name);
		nameEdit.requestFocus();
		
	
		RelativeLayout vinLayout = (RelativeLayout) findViewById(R.id.car_vin_layout);
		vinLayout.setOnClickListener(this);
		vinEdit = (EditText) findViewById(R.id.car_vin);
		RelativeLayout licensePlateLayout = (RelativeLayout) findViewById(R.id.car_lisense_plate_layout);
		licensePlateLayout.setOnClickListener(this);
		licensePlateEdit = (EditText) findViewById(R.id.car_license_plate);
		RelativeLayout insurancePolicyLayout = (RelativeLayout) findViewById(R.id.car_insurance_policy_layout);
		insurancePolicyLayout.setOnClickListener(this);
		insurancePolicyEdit = (EditText) findViewById(R.id.car_insurance_policy);
		RelativeLayout yearLayout = (RelativeLayout) findViewById(R.id.car_year_layout);
		yearLayout.setOnClickListener(this);
		yearEdit = (EditText) findViewById(R.id.car_year);

		RelativeLayout makeLayout = (RelativeLayout) findViewById(R.id.car_make_layout);
		makeLayout.setOnClickListener(this);
		makeEdit = (EditText) findViewById(R.id.car_make);
		RelativeLayout modelLayout = (RelativeLayout) findViewById(R.id.car_model_layout);
		modelLayout.setOnClickListener(this);
		modelEdit = (EditText) findViewById(R.id.car_model);
		RelativeLayout tireSizeLayout = (RelativeLayout) findViewById(R.id.car_tire_size_layout);
		tireSizeLayout.setOnClickListener(this);
		tireSizeEdit = (EditText) findViewById(R.id.car_tire_size);
		RelativeLayout recommendedPressureLayout = (RelativeLayout) findViewById(R.id.car_recommended_pressure_layout);
		recommendedPressureLayout.setOnClickListener(this);
		recommendPressureEdit = (EditText) findViewById(R.id.car_recommend_pressure);
		RelativeLayout noteLayout = (RelativeLayout) findViewById(R.id.car_note_layout);
		noteLayout.setOnClickListener(this);
		noteEdit = (EditText) findViewById(R.id.car_note);

		
		if (carId==0) {
			// A new car takes the units of the most recently added car
			GasDatabaseHelper databaseHelper = null;
			SQLiteDatabase database = null;
			Cursor cursor = null;
			try {
				databaseHelper = new GasDatabaseHelper(this);
				database = databaseHelper.getReadableDatabase();
				// Sorting by _id descending puts the newest car first; on an empty table both
				// units stay 0.
				cursor = database.rawQuery("SELECT * FROM car_info order by _id desc", null);
				if (cursor.moveToNext()) {
					moneyUnit=cursor.getInt(cursor.getColumnIndex("money_unit"));
					mpgUnit=cursor.getInt(cursor.getColumnIndexOrThrow("mpg_unit"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReporter.report(e);
				Analytics.trackException(CarInfoActivity.this, "CarInfoActivity/onCreate2", e);
			} finally {
				// Closes cursor, database and helper in reverse order of opening; each is
				// null-checked because any earlier step may have thrown.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (database != null && database.isOpen()) {
					database.close();
				}
				if (databaseHelper != null) {
					databaseHelper.close();
				}
			}
		}else{
			GasDatabaseHelper databaseHelper = null;
			SQLiteDatabase database = null;
			Cursor cursor = null;
			try {
				
				databaseHelper = new GasDatabaseHelper(this);
				database = databaseHelper.getReadableDatabase();
				// carId is an int, so the concatenation yields a plain numeric literal in the
				// WHERE clause.
				cursor = database.rawQuery("SELECT * FROM car_info WHERE _id="
						+ carId, null);
				// If no row matches, the fields stay empty and addTime keeps the current time.
				if (cursor.moveToNext()) {
					addTime=cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
					nameEdit.setText(cursor.getString(cursor.getColumnIndex("name"))+"");
					vinEdit.setText(cursor.getString(cursor.getColumnIndex("vin"))+"");
					licensePlateEdit.setText(cursor.getString(cursor.getColumnIndex("license_plate"))+"");
					insurancePolicyEdit.setText(cursor.getString(cursor.getColumnIndex("insurance_policy"))+"");
					yearEdit.setText(cursor.getString(cursor.getColumnIndex("year"))+"");
					makeEdit.setText(cursor.getString(cursor.getColumnIndex("make"))+"");
					modelEdit.setText(cursor.getString(cursor.getColumnIndex("model"))+"");
					tireSizeEdit.setText(cursor.getString(cursor.getColumnIndex("tire_size"))+"");
					recommendPressureEdit.setText(cursor.getString(cursor.getColumnIndex("tire_pressure"))+"");
					noteEdit.setText(cursor.getString(cursor.getColumnIndex("note"))+"");
					
					// These units feed the labels at the end of onCreate and preselect the unit
					// dialogs.
					moneyUnit=cursor.getInt(cursor.getColumnIndex("money_unit"));
					mpgUnit=cursor.getInt(cursor.getColumnIndexOrThrow("mpg_unit"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				CrashReporter.report(e);
				Analytics.trackException(CarInfoActivity.this, "CarInfoActivity/onCreate1", e);
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
				if (database != null && database.isOpen()) {
					database.close();
				}
				if (databaseHelper != null) {
					databaseHelper.close();
				}
			}
			
			
			// Lets the caller open a unit dialog at once when editing: the gallon type opens the
			// money dialog and the liter type the mpg dialog. Any other value opens neither.
			int unitType=getIntent().getIntExtra(CommonUtils.getUnitExtraKey(), 0);
			if (unitType==CommonUtils.getUnitTypeGallon()) {
				showMoneyUnitDialog();
			}else if (unitType==CommonUtils.getUnitTypeLiter()) {
				showMpgUnitDialog();
			}
		}
		
		// Runs in both modes, after any database load, so the labels show loaded or default
		// values.
		dateView.setText(DateUtil.formatDateTime(CarInfoActivity.this, addTime));
		moneyUnitView.setText(UnitConverter.getCurrencySymbol(moneyUnit));
		mpgUnitView.setText(UnitConverter.unitNames[mpgUnit]);
		
	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and save share one path; with a blank name a toast appears and the screen stays
		// open, even for the back button.
		case R.id.left_button:
		case R.id.right_button:
			SQLiteDatabase database = null;
			boolean save=false;
			// Trimming first means a name of only spaces counts as empty.
			if(nameEdit.getText().toString().trim().equals("")){
				Toast.makeText(this, R.string.please_input_car_name, Toast.LENGTH_SHORT).show();
			}else{
				save=true;
			}
			if (save) {
				GasDatabaseHelper databaseHelper = null;
				try {
					databaseHelper = new GasDatabaseHelper(CarInfoActivity.this);
					database = databaseHelper.getWritableDatabase();
					ContentValues value = new ContentValues();
					// In add mode a transaction wraps clearing the old default and the insert, so
					// they commit together or not at all.
					if (carId==0) {
						database.beginTransaction();
						// A newly added car becomes the one shown by default
						ContentValues defaultCar = new ContentValues();
						defaultCar.put("default_show", 0);
						// Clears default_show on every row currently flagged, so only the new car
						// keeps the flag.
						database.update("car_info", defaultCar, "default_show=1", null);
						value.put("default_show", 1);
					}
					value.put("add_time", addTime);
					value.put("name", nameEdit.getText().toString().trim()+"");
					value.put("vin", vinEdit.getText().toString().trim()+"");
					value.put("license_plate", licensePlateEdit.getText().toString().trim()+"");
					value.put("insurance_policy", insurancePolicyEdit.getText().toString().trim()+"");
					value.put("year", yearEdit.getText().toString().trim()+"");
					value.put("make", makeEdit.getText().toString().trim()+"");
					value.put("model", modelEdit.getText().toString().trim()+"");
					value.put("tire_size", tireSizeEdit.getText().toString().trim()+"");
					value.put("tire_pressure", recommendPressureEdit.getText().toString().trim()+"");
					value.put("note", noteEdit.getText().toString().trim()+"");
					value.put("money_unit", moneyUnit);
					value.put("mpg_unit", mpgUnit);
					if (carId==0) {
						// insert returns -1 on failure; setTransactionSuccessful is then skipped,
						// so endTransaction rolls back the cleared default too.
						if (database.insert("car_info", null, value) == -1) {
							Toast.makeText(CarInfoActivity.this, R.string.insert_fail, Toast.LENGTH_SHORT).show();
						}else{
							// Only a successful insert sets this flag; the update path leaves it
							// unchanged.
							GasActivity.isRefreshNeeded = true;
							database.setTransactionSuccessful();
						}
					}else{
						// Updates run without a transaction; 0 affected rows means no row has this
						// _id.
						int affectRow = database.update("car_info", value, "_id="
								+ carId, null);
						if (affectRow==0) {
							Toast.makeText(CarInfoActivity.this, R.string.update_fail, Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					CrashReporter.report(e);
					Analytics.trackException(CarInfoActivity.this, "CarInfoActivity/save", e);
					// The message follows the mode, insert failure for new cars and update failure
					// otherwise.
					Toast.makeText(CarInfoActivity.this, carId==0 ? R.string.insert_fail : R.string.update_fail, Toast.LENGTH_SHORT).show();
				} finally {
					// The inTransaction check skips the update path, which never began one; for
					// inserts, endTransaction commits only if marked successful.
					if (database != null && database.inTransaction()) {
						database.endTransaction();
					}
					if (database !=null && database.isOpen()) {
						database.close();
					}
					if (databaseHelper != null) {
						databaseHelper.close();
					}
				}
				// Runs after any save attempt, failed or not: the units go back with result code 1
				// and the screen closes.
				Intent intent = new Intent();
				intent.putExtra("money_unit", moneyUnit);
				intent.putExtra("mpg_unit", mpgUnit);
				setResult(1, intent);
				finish();
				Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "保存", "");
			}
			break;

		case R.id.car_date_layout:
			if (dateDialogOpen) {
				break;
			} else {
				dateDialogOpen = true;
			}

			// Both pickers start from addTime, each with its own Calendar. The time picker is
			// shown first and the date picker after it, so the date picker sits on top.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(addTime);
			TimePickerDialog timePickerDialog = new TimePickerDialog(CarInfoActivity.this, new TimeSetListener(CarInfoActivity.this, calendar),
					calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
			timePickerDialog.setOnDismissListener(new TimeDialogDismissListener(CarInfoActivity.this));
			timePickerDialog.show();

			calendar = Calendar.getInstance();
			calendar.setTimeInMillis(addTime);
			DatePickerDialog datePickerDialog = new DatePickerDialog(CarInfoActivity.this, new DateSetListener(CarInfoActivity.this, calendar),
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setOnDismissListener(new DateDialogDismissListener(CarInfoActivity.this));
			datePickerDialog.show();
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入日期", "");
			break;
		case R.id.car_name_layout:
			// Each field row focuses its own EditText and toggles the soft keyboard, so tapping
			// anywhere on the row starts input.
			nameEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入车名", "");
			break;
		case R.id.car_money_unit_layout:
			// A tap on the money unit row opens the dialog, and the event is logged after it is
			// shown.
			showMoneyUnitDialog();
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "选择金钱单位", "");
			break;
		case R.id.car_mpg_unit_layout:
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "选择MPG单位", "");
			showMpgUnitDialog();
			break;
		case R.id.car_vin_layout:
			vinEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入车辆识别代码", "");
			break;
		case R.id.car_lisense_plate_layout:
			licensePlateEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入车牌号", "");
			break;
		case R.id.car_insurance_policy_layout:
			insurancePolicyEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入车辆保险", "");
			break;
		case R.id.car_year_layout:
			yearEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入年份", "");
			break;
		case R.id.car_make_layout:
			makeEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入汽车品牌", "");
			break;
		case R.id.car_model_layout:
			modelEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入车型", "");
			break;
		case R.id.car_tire_size_layout:
			tireSizeEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入轮胎尺寸", "");
			break;
		case R.id.car_recommended_pressure_layout:
			recommendPressureEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入轮胎压力", "");
			break;
		case R.id.car_note_layout:
			noteEdit.requestFocus();
			CommonUtils.toggleKeyboard(CarInfoActivity.this);
			Analytics.trackEvent(CarInfoActivity.this, "编辑车辆信息页面", "输入备注", "");
			break;
		default:
			break;
		}
	}

	private void showMoneyUnitDialog() {
		// Returns at once while either unit dialog holds the shared flag, otherwise claims it
		// before building the dialog.
		if (unitDialogOpen) {
			return;
		} else {
			unitDialogOpen = true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(CarInfoActivity.this);
		// The current moneyUnit index preselects the matching entry in the currency list.
		builder.setSingleChoiceItems(UnitConverter.currencySymbols, moneyUnit, new MoneyUnitClickListener(CarInfoActivity.this));
		// Cancelling goes to PickerCancelListener, which, like the click listener, is given this
		// activity.
		builder.setOnCancelListener(new PickerCancelListener(CarInfoActivity.this));
		builder.show();

	}
	
	

	private void showMpgUnitDialog() {
		if (unitDialogOpen) {
			return;
		} else {
			unitDialogOpen = true;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(CarInfoActivity.this);
		// Only the mpg dialog has a title; its list preselects the current mpgUnit entry.
		builder.setTitle(R.string.set_please_select_unit_title);
		builder.setSingleChoiceItems(UnitConverter.unitNames, mpgUnit, new ChoiceClickListener(CarInfoActivity.this));
		builder.setOnCancelListener(new ChoiceCancelListener(CarInfoActivity.this));
		builder.show();
	}
	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard for every edit field, since any one of them may hold focus when the
		// activity pauses.
		CommonUtils.hideKeyboard(this, nameEdit);
		CommonUtils.hideKeyboard(this, vinEdit);
		CommonUtils.hideKeyboard(this, licensePlateEdit);
		CommonUtils.hideKeyboard(this, insurancePolicyEdit);
		CommonUtils.hideKeyboard(this, yearEdit);
		CommonUtils.hideKeyboard(this, makeEdit);
		CommonUtils.hideKeyboard(this, modelEdit);
		CommonUtils.hideKeyboard(this, tireSizeEdit);
		CommonUtils.hideKeyboard(this, recommendPressureEdit);
		CommonUtils.hideKeyboard(this, noteEdit);
	}
}
