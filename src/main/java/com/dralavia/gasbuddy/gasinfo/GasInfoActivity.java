/*
 * Screen for adding a new fuel fill-up or editing an existing row of the fill_up_info table,
 * chosen by the "_id" intent extra (0 means new). onCreate binds the views. A new record is then
 * prefilled from the car's latest fill-up and starts location updates; an edit loads its row
 * instead. Taps open dialogs whose listener objects are built with this activity, and the
 * package-visible fields (odometer, pricePerUnit, totalCost, liters, the *Showing flags) hold the
 * form's values. Saving converts them back to stored units and inserts or updates. A location fix
 * goes to a LocationThread, and resolveAddress posts to locationHandler.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.dralavia.gasbuddy.range.RangeValidator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class GasInfoActivity extends BaseActivity implements LocationListener, OnClickListener {
	/**
	 * Odometer in the currently displayed distance unit; loading converts from the stored unit
	 * with convertDistance(..., false, distanceUnit), and saving converts back with true.
	 */
	float odometer;
	/**
	 * Derived as totalCost / liters, and set to 0 when liters is 0.
	 */
	float pricePerUnit;
	float totalCost;
	float liters;
	/**
	 * 0 when the intent has no "_id" extra, which makes this a new record; any other value is the
	 * row updated on save.
	 */
	private int recordId;
	/**
	 * add_time as loaded from the edited row; it stays 0 for new records and is passed with
	 * addTime to getLastNextOdometer.
	 */
	private long originalAddTime;
	int carId;
	/**
	 * Fill-up time in epoch milliseconds, shown through DateUtil.formatDateTime and also used to
	 * seed both pickers.
	 */
	long addTime;
	TextView carNameView;
	TextView dateView;
	/**
	 * Seven digit cells that CommonUtils.showAnimatedNumber fills together with bigOdometerView.
	 */
	TextView odometerDigitViews[] = new TextView[7];
	TextView bigOdometerView;

	TextView priceView;
	TextView totalCostView;
	TextView literView;
	
	private TextView priceUnitView;
	private TextView priceMoneyUnitView;
	private TextView literUnitTitleView;
	private TextView literUnitView;
	private TextView totalCostUnitView;

	private Button gasTypeButton;
	TextView brandView;
	TextView locationView;
	TextView paymentTypeView;
	TextView noteView;
	private CheckBox fuelAdditivesBox;

	/**
	 * 0 full, 1 partial, 2 reset; used directly as an index into addTypeButtons, so it must stay
	 * within 0..2.
	 */
	private int addType = 0;
	private int grayColor;
	private Button[] addTypeButtons = new Button[3];

	/**
	 * One setting selects both the distance names and the volume codes
	 * (unitVolumeCodes[distanceUnit]), so distance and volume units change together.
	 */
	int distanceUnit;
	int moneyUnit;

	AlertDialog odometerDialog;
	float dialogOdometer;
	EditText textDialogInput;
	AlertDialog priceDialog;

	/**
	 * Reloaded in onResume each time the screen returns.
	 */
	Vector brands = new Vector();
	/**
	 * Written by resolveAddress from the geocoder's locality plus thoroughfare.
	 */
	String geocodedAddress = "";
	Vector paymentTypes = new Vector();

	/**
	 * Each show path sets its flag to true and returns early while the flag is still true, so a
	 * repeated tap cannot stack a second copy of the same dialog.
	 */
	boolean dateDialogShowing = false;
	boolean listDialogShowing = false;
	boolean odometerDialogShowing = false;
	boolean textDialogShowing = false;

	/**
	 * Reset on every opening of the price dialog, together with the two flags below.
	 */
	boolean totalCostLastEdited = true;
	boolean priceDialogUnitChanged = false;
	boolean priceDialogLiterChanged = false;
	boolean priceDialogShowing = false;

	private final int defaultMode = 1;
	private LocationManager locationManager;

	/**
	 * Built with this activity; resolveAddress sends it messages with what = 1.
	 */
	Handler locationHandler = new GasInfoHandler(GasInfoActivity.this);

	@Override
	public void onStart() {
		// Records the screen view with Analytics before the superclass start runs.
		Analytics.trackView(this, "加油信息编辑页面");
		super.onStart();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_info);

		Intent intent = getIntent();
		// A missing extra yields 0, so opening the screen without an id always creates a record.
		recordId = intent.getIntExtra("_id", 0);
		// Car and units start from the global defaults; editing replaces carId with the row's
		// car_id below.
		carId = CommonUtils.defaultCarId;
		distanceUnit = CommonUtils.mpgUnit;
		moneyUnit = CommonUtils.moneyUnit;

		Button leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setBackgroundResource(R.drawable.btn_back_xml);
		leftButton.setOnClickListener(this);
		TextView centerTextView = (TextView) findViewById(R.id.center_textview);
		// The header title switches between "new" and "update" text using the same id test as the
		// loading branch further down.
		if(recordId == 0)
			centerTextView.setText(R.string.new_record);
		else
			centerTextView.setText(R.string.update_record);
		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(R.string.save);
		rightButton.setBackgroundResource(R.drawable.btn_save_xml);
		rightButton.setOnClickListener(this);
		grayColor = getResources().getColor(R.color.gray);
		
		RelativeLayout carNameLayout = (RelativeLayout)findViewById(R.id.add_gas_car_name_relative);
		carNameLayout.setOnClickListener(this);
		carNameView = (TextView)findViewById(R.id.gas_info_car_name);
		// Shows the default car's name; in edit mode this row is hidden, because carId may then
		// come from the record instead.
		carNameView.setText(databaseUtil.getCarNameById(carId));
		RelativeLayout dateLayout = (RelativeLayout)findViewById(R.id.add_gas_date_relative);
		dateLayout.setOnClickListener(this);
		dateView = (TextView) findViewById(R.id.add_gas_date);
		RelativeLayout odometerLayout = (RelativeLayout)findViewById(R.id.add_gas_odometer_relative);
		odometerLayout.setOnClickListener(this);
		odometerDigitViews[0] = (TextView) findViewById(R.id.num_0);
		odometerDigitViews[1] = (TextView) findViewById(R.id.num_1);
		odometerDigitViews[2] = (TextView) findViewById(R.id.num_2);
		odometerDigitViews[3] = (TextView) findViewById(R.id.num_3);
		odometerDigitViews[4] = (TextView) findViewById(R.id.num_4);
		odometerDigitViews[5] = (TextView) findViewById(R.id.num_5);
		odometerDigitViews[6] = (TextView) findViewById(R.id.num_6);
		bigOdometerView = (TextView) findViewById(R.id.add_gas_big_odometer);
		
		addTypeButtons[0] = (Button) findViewById(R.id.add_gas_full);
		addTypeButtons[1] = (Button) findViewById(R.id.add_gas_partial);
		addTypeButtons[2] = (Button) findViewById(R.id.add_gas_reset);
		// All three add-type buttons share this activity as click handler and are told apart by
		// view id in onClick.
		for (int i = 0; i < addTypeButtons.length; i++)
			addTypeButtons[i].setOnClickListener(this);
		
		RelativeLayout priceLayout = (RelativeLayout)findViewById(R.id.add_gas_price_linear);
		priceLayout.setOnClickListener(this);
		TextView priceTitleView = (TextView) findViewById(R.id.add_gas_price_unit_title);
		priceTitleView.setText(R.string.price);
		priceView = (TextView) findViewById(R.id.add_gas_price);
		priceMoneyUnitView = (TextView) findViewById(R.id.add_gas_price_money_unit);
		priceUnitView = (TextView) findViewById(R.id.add_gas_price_unit);
		RelativeLayout literLayout = (RelativeLayout)findViewById(R.id.add_gas_liter_linear);
		literLayout.setOnClickListener(this);
		literUnitTitleView = (TextView)findViewById(R.id.add_gas_liter_unit_title);
		literView = (TextView) findViewById(R.id.add_gas_liter);
		literView.setText("0.00");
		literUnitView = (TextView)findViewById(R.id.add_gas_liter_unit);
		RelativeLayout totalCostLayout = (RelativeLayout)findViewById(R.id.add_gas_total_cost_linear);
		totalCostLayout.setOnClickListener(this);
		totalCostView = (TextView) findViewById(R.id.add_gas_total_cost);
		totalCostView.setText("0.00");
		totalCostUnitView = (TextView)findViewById(R.id.add_gas_total_cost_unit);
		
		gasTypeButton = (Button) findViewById(R.id.gas_info_gas_type);
		Button addTypeButton = (Button) findViewById(R.id.gas_info_add_oil_type);
		addTypeButton.setOnClickListener(this);
		Button reduceTypeButton = (Button) findViewById(R.id.gas_info_reduce_oil_type);
		reduceTypeButton.setOnClickListener(this);
		RelativeLayout brandLayout = (RelativeLayout)findViewById(R.id.add_gas_brand_relative);
		brandLayout.setOnClickListener(this);
		brandView = (TextView) findViewById(R.id.add_gas_brand);
		RelativeLayout locationLayout = (RelativeLayout)findViewById(R.id.add_gas_location_relative);
		locationLayout.setOnClickListener(this);
		locationView = (TextView)findViewById(R.id.add_gas_location);
		RelativeLayout paymentLayout = (RelativeLayout)findViewById(R.id.add_gas_payment_type_relative);
		paymentLayout.setOnClickListener(this);
		paymentTypeView = (TextView) findViewById(R.id.add_gas_payment_type);
		RelativeLayout noteLayout = (RelativeLayout)findViewById(R.id.add_gas_note_relative);
		noteLayout.setOnClickListener(this);
		noteView = (TextView)findViewById(R.id.add_gas_note);
		fuelAdditivesBox = (CheckBox)findViewById(R.id.add_gas_fuel_additives);
		TextView fuelAdditivesIntroductionView = (TextView) findViewById(R.id.add_gas_fuel_additives_text);
		fuelAdditivesIntroductionView.setOnClickListener(this);
		
		// New record: loadLastRecord must run after all views are bound, because it writes into
		// gasTypeButton, brandView and paymentTypeView.
		if (recordId == 0) {
			loadLastRecord();
			addTime = System.currentTimeMillis();
			dateView.setText(DateUtil.formatDateTime(this, addTime));
			// Location lookup runs only for new records, so an edited record's stored location is
			// never replaced by a fix.
			startLocationUpdates();
			locationView.setHint(R.string.locating);
		}
		else {
			// Hidden so the car cannot be switched while an existing row is edited.
			carNameLayout.setVisibility(View.GONE);
			GasDatabaseHelper gasDatabaseHelper = null;
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				gasDatabaseHelper = new GasDatabaseHelper(this);
				db = gasDatabaseHelper.getWritableDatabase();
				// Only the first matching row is read; if none matches, the fields keep their zero
				// defaults and the views keep their layout text.
				cursor = db.rawQuery("SELECT * FROM fill_up_info WHERE _ID=" + recordId, null);
				if (cursor.moveToNext()) {
					addTime = cursor.getLong(cursor.getColumnIndex("add_time"));
					originalAddTime = addTime;
					dateView.setText(DateUtil.formatDateTime(this, addTime));
					carId = cursor.getInt(cursor.getColumnIndex("car_id"));				
					odometer = cursor.getFloat(cursor.getColumnIndex("odometer"));
					// Stored distance is converted into the display unit before it is animated
					// into the digit views.
					odometer = UnitConverter.convertDistance(odometer, false, distanceUnit);
					CommonUtils.showAnimatedNumber(this, odometer, odometerDigitViews, bigOdometerView);
					addType = cursor.getInt(cursor.getColumnIndex("add_type"));
					// Must follow the addType read so the matching button is highlighted.
					updateAddTypeButtons();
					liters = cursor.getFloat(cursor.getColumnIndex("add_capacity"));
					liters = UnitConverter.convertVolume(liters, false);
					literView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, liters)));
					totalCost = cursor.getFloat(cursor.getColumnIndex("total_cost"));
					totalCostView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, totalCost)));
					priceMoneyUnitView.setText(UnitConverter.getCurrencySymbol(moneyUnit));
					totalCostUnitView.setText(UnitConverter.getCurrencySymbol(moneyUnit));
					// Price is not stored and is rebuilt from the row, e.g. total_cost 300 and 50
					// litres give 6.00 per unit.
					if (liters != 0)
						pricePerUnit = totalCost / liters;
					else
						pricePerUnit = 0;
					priceView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, pricePerUnit)));
					gasTypeButton.setText("" + cursor.getInt(cursor.getColumnIndex("gas_type_value")));
					brandView.setText("" + cursor.getString(cursor.getColumnIndexOrThrow("gas_brand")));
					locationView.setText("" + cursor.getString(cursor.getColumnIndex("location")));
					paymentTypeView.setText(cursor.getString(cursor.getColumnIndexOrThrow("payment_type")));
					noteView.setText("" + cursor.getString(cursor.getColumnIndex("note")));
					// Any nonzero fuel_additives value counts as checked.
					if (cursor.getInt(cursor.getColumnIndex("fuel_additives")) == 0)
						fuelAdditivesBox.setChecked(false);
					else
						fuelAdditivesBox.setChecked(true);
				}
			}
			catch(Exception e) {
				// A failed load is reported but the screen still opens, keeping whatever fields
				// were set before the failure.
				e.printStackTrace();
				CrashReporter.report(e);			
				Analytics.trackException(this, "GasInfoActivity/onCreate", e);
			}
			finally {
				// Resources close in reverse order of opening: cursor, database, then helper.
				if (cursor != null && (!cursor.isClosed())) cursor.close();
				if (db != null && db.isOpen()) db.close();
				if (gasDatabaseHelper != null) gasDatabaseHelper.close();
			}
		}
		
		// Runs after both branches so the unit labels always match distanceUnit and moneyUnit.
		refreshUnitLabels();
	}

	public void onResume() {
		super.onResume();
		// Argument 1 loads gas brands and 0 loads payment types; reloading on every resume picks
		// up entries added while the screen was away.
		brands = databaseUtil.getPaymentTypeOrGasBrand(1);
		paymentTypes = databaseUtil.getPaymentTypeOrGasBrand(0);
	}

	/**
	 * Rewrites every price, volume and cost unit label from distanceUnit and moneyUnit, so
	 * onActivityResult can call it again after a unit change.
	 */
	final void refreshUnitLabels() {
		priceUnitView.setText("/" + UnitConverter.unitVolumeCodes[distanceUnit]);
		literUnitTitleView.setText(UnitConverter.unitVolumeNames[distanceUnit]);
		literUnitView.setText(UnitConverter.unitVolumeCodes[distanceUnit]);

		priceMoneyUnitView.setText(UnitConverter.getCurrencySymbol(moneyUnit));
		totalCostUnitView.setText(UnitConverter.getCurrencySymbol(moneyUnit));
	}


	/**
	 * Prefills a new record from the car's most recent fill-up: odometer, add type, price, gas
	 * type, brand and payment type carry over, while litres and total cost start at zero.
	 */
	final void loadLastRecord() {
		GasDatabaseHelper gasDatabaseHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		// Values are zeroed first so that a car with no records, or a failed query, leaves a blank
		// form.
		odometer = 0;
		addType = 0;
		pricePerUnit = 0;
		totalCost = 0;
		liters = 0;
		try {
			gasDatabaseHelper = new GasDatabaseHelper(this);
			db = gasDatabaseHelper.getReadableDatabase();
			String adjustedCarId = carId + "";
			// Latest fill-up of the current car.
			String selectionClause = "select * from fill_up_info where car_id="
					+ adjustedCarId
					+ " and add_time=(select max(add_time) from fill_up_info where car_id=" + adjustedCarId + ")";
			// If several rows share the maximum add_time, only the first returned is used.
			cursor = db.rawQuery(selectionClause, null);
			if (cursor.getCount() != 0) {
				if (cursor.moveToNext()) {
					odometer = cursor.getFloat(cursor.getColumnIndexOrThrow("odometer"));
					odometer = UnitConverter.convertDistance(odometer, false,
							distanceUnit);
					addType = cursor.getInt(cursor.getColumnIndexOrThrow("add_type"));
					float capacity = cursor.getFloat(cursor.getColumnIndex("add_capacity"));
					capacity = UnitConverter.convertVolume(capacity, false);
					float total_cost = cursor.getFloat(cursor.getColumnIndex("total_cost"));
					// Last price per unit is rebuilt from that fill-up, e.g. 270 for 45 litres
					// gives 6.00; no volume leaves it 0.
					if (capacity != 0)
						pricePerUnit = total_cost / capacity;
					else
						pricePerUnit = 0;
					gasTypeButton.setText(cursor.getInt(cursor.getColumnIndexOrThrow("gas_type_value")) + "");
					brandView.setText(cursor.getString(cursor.getColumnIndexOrThrow("gas_brand")) + "");
					paymentTypeView.setText(cursor.getString(cursor.getColumnIndexOrThrow("payment_type")) + "");
				}
			}
		}
		catch(Exception e) {
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(this, "GasInfoActivity/initGasInfo", e);
		}
		finally {
			if (cursor != null && (!cursor.isClosed())) cursor.close();
			if (db != null && db.isOpen()) db.close();
			if (gasDatabaseHelper != null) gasDatabaseHelper.close();
		}
		// These view updates sit outside the try so they run even when the query failed, showing
		// the zeroed values.
		updateAddTypeButtons();
		CommonUtils.showAnimatedNumber(this, odometer, odometerDigitViews, bigOdometerView);
		priceView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, pricePerUnit)) + "");	
		// Cost and volume are shown as "0" while their fields are 0, so the user must enter the
		// new amounts.
		totalCostView.setText("0");
		literView.setText("0");
	}


	/**
	 * Single click dispatcher for every tappable view, switching on view id.
	 */
	public void onClick(View v) {
		boolean saveFlag = false;		
		
		switch(v.getId()) {
		case R.id.add_gas_car_name_relative:
			Analytics.trackEvent(this, "加油信息编辑页面", "弹出车辆选择对话框", "点击切换车辆按钮");
			ArrayList carList = databaseUtil.getAllCarInfo();
			// No cars means no dialog opens.
			if (carList.size() == 0) break;
			String[] carNames = new String[carList.size()];
			// Each car entry is a HashMap whose "name" value becomes the list label; the listener
			// gets both the list and the labels so a chosen index maps back to its car.
			for (int i = 0; i < carList.size(); i++)
				carNames[i] = ((HashMap)carList.get(i)).get("name").toString();
			AlertDialog.Builder carNameBuilder = new AlertDialog.Builder(this);
			carNameBuilder.setItems(carNames, new VehicleSelectListener(this, carList, carNames));
			carNameBuilder.show();
			break;
		// The back and save buttons fall through to the same validate-and-save path.
		case R.id.left_button:
		case R.id.right_button:
			// A total cost of 0 blocks saving with a toast and keeps the screen open.
			if (totalCost == 0) {
				Toast.makeText(this, R.string.please_input_total_cost, Toast.LENGTH_LONG).show();
				break;
			}			
			// Neighbouring odometer readings for this car around addTime; recordId and
			// originalAddTime are passed so an edited row can be told apart from its neighbours.
			float[] odometerRange = databaseUtil.getLastNextOdometer(carId, addTime, recordId, originalAddTime);
			RangeValidator rangeValidator = new RangeValidator(this, odometer, odometerRange);
			// When isValid returns false nothing is written and the screen stays open.
			saveFlag = rangeValidator.isValid();
			if (saveFlag) {
				Analytics.trackEvent(this, "加油信息编辑页面" ,"保存信息", "");
				// add or update
				float maxOdometer = databaseUtil.getMaxOdometer(carId);
				GasDatabaseHelper gasDataBaseHelper = null;
				SQLiteDatabase db = null;
				try {
					gasDataBaseHelper = new GasDatabaseHelper(this);
					db = gasDataBaseHelper.getWritableDatabase();
					ContentValues contentValues = new ContentValues();
					contentValues.put("add_time", new Long(addTime));
					contentValues.put("car_id", new Integer(carId));
					// Distance and volume are converted back to the stored units; total cost is
					// stored as entered.
					contentValues.put("odometer", UnitConverter.convertDistance(odometer, true, distanceUnit));
					contentValues.put("add_type", new Integer(addType));
					contentValues.put("add_capacity", UnitConverter.convertVolume(liters, true, distanceUnit));
					contentValues.put("total_cost", new Float(totalCost));
					// Gas type is parsed from the button text; a non-numeric value throws, which
					// the catch below reports.
					contentValues.put("gas_type_value", new Integer(Integer.parseInt(gasTypeButton.getText().toString())));
					contentValues.put("gas_brand", brandView.getText().toString().trim() + "");
					contentValues.put("location", locationView.getText().toString().trim() + "");
					contentValues.put("payment_type", paymentTypeView.getText().toString().trim() + "");
					contentValues.put("note", noteView.getText().toString().trim() + "");
					if (fuelAdditivesBox.isChecked())
						contentValues.put("fuel_additives", 1);
					else
						contentValues.put("fuel_additives", 0);

					if(recordId == 0) {
						// insert returns -1 on failure; success flags GasActivity for a refresh.
						if (db.insert("fill_up_info", null, contentValues) == -1)
							Toast.makeText(this, R.string.insert_fail, Toast.LENGTH_SHORT).show();
						else
							GasActivity.isRefreshNeeded = true;
					}
					else {
		            	// update returns the number of rows changed, so 0 means the id matched
		            	// nothing.
		            	int updatedNum = db.update("fill_up_info", contentValues, "_id=" + recordId, null);
						if (updatedNum == 0)
							Toast.makeText(this, R.string.update_fail, Toast.LENGTH_SHORT).show();
						else
							GasActivity.isRefreshNeeded = true;
					}
				}
				catch(Exception e) {
					e.printStackTrace();
					CrashReporter.report(e);
					Analytics.trackException(this, "GasInfoActivity/save", e);
				}
				finally {
					if (db != null && db.isOpen()) db.close();
					if (gasDataBaseHelper != null) gasDataBaseHelper.close();
				}
				// Runs after the try whatever its outcome, so the screen also closes after a
				// failed write.
				databaseUtil.checkRemindStateOdometer(maxOdometer, carId);
				finish();
			}
			break;
		case R.id.add_gas_date_relative:
		case R.id.add_gas_date:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"输入加油时间", "点击时间按钮");
			// One flag guards both pickers, which open together.
			if (dateDialogShowing == true) break;
			dateDialogShowing = true;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(addTime);
			// 24-hour time picker seeded from addTime's hour and minute.
			TimePickerDialog timPickerDialog = new TimePickerDialog(this, new TimeSetListener(this),
							c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
			timPickerDialog.setOnDismissListener(new TimeDialogDismissListener(this));
			timPickerDialog.show();
			c = Calendar.getInstance();
			c.setTimeInMillis(addTime);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSetListener(this), c.get(Calendar.YEAR),
							c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
			datePickerDialog.setOnDismissListener(new DateDialogDismissListener(this));
			// The date picker is shown last and lies on top, so the user sets the date before
			// reaching the time picker underneath.
			datePickerDialog.show();
			break;
		case R.id.add_gas_odometer_relative:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"输入里程信息", "点击里程按钮");
			// Captured before the guard and used only to prefill the input.
			final float currentOdometer = odometer;
			if (odometerDialogShowing == true) break;
			odometerDialogShowing = true;
			dialogOdometer = 0;
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			LayoutInflater factory = LayoutInflater.from(this);
			View odometerDialogView = factory.inflate(R.layout.input_odometer_dialog, null);
			builder.setView(odometerDialogView);
			final EditText odometerInput = (EditText) odometerDialogView.findViewById(R.id.odometer_dialog_text);
			// The current odometer is rounded to two decimals and fully selected, so typing
			// replaces it at once.
			odometerInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, currentOdometer)));
			odometerInput.setSelection(0, odometerInput.getText().toString().length());
			TextView unit = (TextView) odometerDialogView.findViewById(R.id.odometer_dialog_unit);
			unit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			unit.getPaint().setAntiAlias(true);
			unit.setText("(" + UnitConverter.unitDistanceNames[distanceUnit] + ")");
			// The underlined unit label opens the unit change through its own listener, which also
			// gets the input field.
			unit.setOnClickListener(new MpgUnitClickListener(this, odometerInput));
			builder.setPositiveButton(R.string.ok, new NumberInputDialogListener(this, odometerInput));
			builder.setNegativeButton(R.string.cancel, new InputDismissListener(this, odometerInput));
			builder.setOnCancelListener(new InputCancelListener(this));
			// The keyboard is toggled before the dialog shows so the selected input can be typed
			// into straight away.
			CommonUtils.toggleKeyboard(this);
			odometerDialog = builder.create();
			odometerDialog.show();
			break;
		case R.id.add_gas_full:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"加满油", "点击Full按钮");
			// The add type is stored as an index and the button row is repainted to match.
			addType = 0;
			updateAddTypeButtons();
			break;
		case R.id.add_gas_partial:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"没加满油", "点击Partial按钮");
			addType = 1;
			updateAddTypeButtons();
			break;
		case R.id.add_gas_reset:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"重置加油信息", "点击Reset按钮");
			addType = 2;
			updateAddTypeButtons();
			break;
		case R.id.add_gas_price_linear:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"弹出价格输入框", "点击单价按钮");
			// Modes 0, 1 and 2 open the same dialog, focused on price, volume or total cost
			// respectively.
			showPriceInputDialog(0);
			break;
		case R.id.add_gas_liter_linear:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"弹出价格输入框", "点击容量按钮");
			showPriceInputDialog(1);
			break;
		case R.id.add_gas_total_cost_linear:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"弹出价格输入框", "点击总花费按钮");
			showPriceInputDialog(2);
			break;
		case R.id.gas_info_add_oil_type:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"调整油型号", "点击增加按钮");
			// Gas type steps by one from the button's current number, e.g. 92 becomes 93; nothing
			// here bounds the value.
			int gasAddType = Integer.parseInt(gasTypeButton.getText().toString()) + 1;
			gasTypeButton.setText(gasAddType + "");
			break;
		case R.id.gas_info_reduce_oil_type:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"调整油型号", "点击减少按钮");
			int gasReduceType = Integer.parseInt(gasTypeButton.getText().toString()) - 1;
			gasTypeButton.setText(gasReduceType + "");
			break;
		case R.id.add_gas_brand_relative:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"弹出选择汽油品牌对话框", "点击汽油品牌按钮");
			showSelectionDialog(brands,
					R.string.gas_info_please_input_new_gas_brand);
			break;
		case R.id.add_gas_location_relative:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"弹出输入位置对话框", "点击定位按钮");
			// The location dialog is prefilled with the trimmed current text; the note dialog
			// below is prefilled without trimming.
			showTextInputDialog(R.string.please_input_location, locationView.getText().toString().trim() + "");
			break;
		case R.id.add_gas_payment_type_relative:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"弹出选择支付方式对话框", "点击支付方式按钮");
			showSelectionDialog(
					paymentTypes,
					R.string.gas_info_please_input_new_payment);
			break;
		case R.id.add_gas_note_relative:
			Analytics.trackEvent(this, "加油信息编辑页面" ,"弹出添加备注对话框", "点击备注按钮");
			showTextInputDialog(R.string.please_input_note, noteView.getText().toString() + "");
			break;
		case R.id.add_gas_fuel_additives_text:
			// The event label is computed before the toggle, so it names the state the box is
			// about to take.
			Analytics.trackEvent(this, "加油信息编辑页面" ,"是否添加燃油添加剂", !fuelAdditivesBox.isChecked() ? "添加" : "没有添加");
			fuelAdditivesBox.setChecked(!fuelAdditivesBox.isChecked());
			break;
		}
	}

	/**
	 * Paints every button gray and unselected, then highlights the one at index addType.
	 */
	private void updateAddTypeButtons() {
		for (int i = 0; i < addTypeButtons.length; i++) {
			addTypeButtons[i].setTextColor(grayColor);
			addTypeButtons[i].setBackgroundResource(R.drawable.gas_info_bg_oil);
		}
		addTypeButtons[addType].setTextColor(Color.WHITE);
		addTypeButtons[addType].setBackgroundResource(R.drawable.gas_info_bg_oil_on);
	}

	/**
	 * titleResId doubles as the kind of list (brand or payment) and is passed on to every
	 * listener.
	 */
	private void showSelectionDialog(Vector list, int titleResId) {
		// An empty list skips the list dialog and opens the text input for a new entry, using the
		// same title id.
		if (list.size() == 0) {
			if (titleResId == R.string.gas_info_please_input_new_gas_brand)
				showTextInputDialog(R.string.gas_info_please_input_new_gas_brand, "");
			else if (titleResId == R.string.gas_info_please_input_new_payment)
				showTextInputDialog(R.string.gas_info_please_input_new_payment, "");
		} else {
			// The guard applies only to the list dialog, not to the empty-list path above.
			if (listDialogShowing == true) return;
			listDialogShowing = true;
			String[] items = new String[list.size()];
			for (int i = 0; i < items.length; i++) 
				items[i] = (String) list.get(i);
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.select_type);
			builder.setItems(items, new ListSelectListener(this, titleResId));
			// The positive button adds an entry and the negative button edits; both receive the
			// list kind.
			builder.setPositiveButton(R.string.add, new ListDialogClickListener(this, titleResId));
			builder.setNegativeButton(R.string.edit, new PaymentOrBrandDialogListener(this, titleResId));
			builder.setOnCancelListener(new ListDialogCancelListener(this));
			builder.show();
		}
	}

	/**
	 * titleResId both sets the dialog title and selects the input layout; the EditText is kept in
	 * textDialogInput.
	 */
	void showTextInputDialog(int titleResId, String value) {
		if ((textDialogShowing == true)) return;
		textDialogShowing = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleResId);
		LayoutInflater factory = LayoutInflater.from(this);
		View textDialogView = factory.inflate(R.layout.input_text_dialog, null);
		builder.setView(textDialogView);
		textDialogInput = (EditText) textDialogView.findViewById(R.id.text_dialog_text);
		textDialogInput.setText(value + "");
		switch(titleResId) {
		// Location: one line, a "locating" hint, and a visible button that starts a relocation.
		case R.string.please_input_location:
			textDialogInput.setSingleLine();
			textDialogInput.setHint(R.string.locating);
			Button locateButton = (Button) textDialogView.findViewById(R.id.text_dialog_location);
			locateButton.setVisibility(View.VISIBLE);
			locateButton.setOnClickListener(new RelocateClickListener(this));
			break;
		case R.string.please_input_note:
			// Notes get three lines.
			textDialogInput.setLines(3);
			break;
		case R.string.gas_info_please_input_new_payment:
		case R.string.gas_info_please_input_new_gas_brand:
			textDialogInput.setSingleLine();
			break;
		}
		// The OK listener receives the title id so it can tell which field the text belongs to.
		builder.setPositiveButton(R.string.ok, new TextInputDialogListener(this, titleResId));
		builder.setNegativeButton(R.string.cancel, new KeyboardDismissListener(this));
		builder.setOnCancelListener(new TextInputCancelListener(this));
		CommonUtils.toggleKeyboard(this);
		builder.show();
	}

	/**
	 * Opens one dialog holding price, volume and total cost together; mode picks the field that
	 * gets focus.
	 */
	private void showPriceInputDialog(int mode) {
		if (priceDialogShowing == true) return;
		// Edit-tracking flags restart at every opening, so nothing carries over from an earlier
		// dialog.
		totalCostLastEdited = true;
		priceDialogUnitChanged = false;
		priceDialogLiterChanged = false;
		priceDialogShowing = true;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.please_input);
		LayoutInflater factory = LayoutInflater.from(this);
		View priceDialogView = factory.inflate(R.layout.input_price_dialog, null);
		builder.setView(priceDialogView);
		
		final EditText totalCostInput = (EditText) priceDialogView.findViewById(R.id.dialog_gas_info_total_cost);
		// Only nonzero values are prefilled, so zero fields open empty.
		if (totalCost != 0)
			totalCostInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, totalCost)));
		EditText priceInput = (EditText) priceDialogView.findViewById(R.id.dialog_gas_info_price);
		if (pricePerUnit != 0)
			priceInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, pricePerUnit)));
		EditText literInput = (EditText) priceDialogView.findViewById(R.id.dialog_gas_info_liter);
		if (liters != 0)
			literInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, liters)));

		final TextView totalCostUnit = (TextView) priceDialogView.findViewById(R.id.dialog_gas_info_cost_unit);			
		totalCostUnit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		totalCostUnit.getPaint().setAntiAlias(true);
		totalCostUnit.setText("(" + UnitConverter.getCurrencySymbol(moneyUnit) + ")");
		totalCostUnit.setOnClickListener(new TotalCostUnitClickListener(this, totalCostInput));
		
		final TextView priceUnit = (TextView) priceDialogView.findViewById(R.id.dialog_gas_info_price_unit);
		priceUnit.setText("(" + UnitConverter.getCurrencySymbol(moneyUnit) + "/" + UnitConverter.unitVolumeCodes[distanceUnit] + ")");
		priceUnit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		priceUnit.getPaint().setAntiAlias(true);
		// All three unit labels get totalCostInput, whichever unit they show.
		priceUnit.setOnClickListener(new PriceUnitClickListener(this, totalCostInput));
		TextView literUnit = (TextView) priceDialogView.findViewById(R.id.dialog_gas_info_liter_unit);
		literUnit.setText("(" + UnitConverter.unitVolumeCodes[distanceUnit] + ")");
		literUnit.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		literUnit.getPaint().setAntiAlias(true);
		literUnit.setOnClickListener(new CapacityUnitClickListener(this, totalCostInput));
		
		switch (mode) {
		case 0:
			priceInput.requestFocus();
			break;
		case 1:
		    literInput.requestFocus();
		    break;
		case 2:
			totalCostInput.requestFocus();
			break;
		}
		builder.setPositiveButton(R.string.ok, new PriceDialogClickListener(this, totalCostInput, priceInput, literInput));
		builder.setNegativeButton(R.string.cancel, new HideKeyboardClickListener(this, totalCostInput));
		builder.setOnCancelListener(new PriceDialogCancelListener(this));
		CommonUtils.toggleKeyboard(this);
		priceDialog = builder.create();
		priceDialog.show();
		
		// Watchers are attached after the prefills and after show, so filling the fields above
		// does not trigger any recalculation.
		totalCostInput.addTextChangedListener(new TotalCostTextWatcher(this, totalCostInput, priceInput, literInput));
		totalCostInput.setOnFocusChangeListener(new TotalCostFocusListener(this, totalCostInput));
		priceInput.addTextChangedListener(new PriceTextWatcher(this, priceInput, totalCostInput, literInput));
		priceInput.setOnFocusChangeListener(new PriceFocusListener(this, priceInput));
		// Each watcher takes its own field first, followed by the other two.
		literInput.addTextChangedListener(new LiterTextWatcher(this, literInput, priceInput, totalCostInput));
		literInput.setOnFocusChangeListener(new LiterFocusListener(this, literInput));
	}

	/**
	 * Request 1 with result 1 brings new unit settings in the "mpg_unit" and "money_unit" extras.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch(requestCode) {
		case 1:
			if (resultCode == 1) {
				if (data == null) break;
				// Current values are converted to stored units with the old unit first, so after
				// the switch the same quantity is shown in the new unit.
				float absoluteOdometer = UnitConverter.convertDistance(odometer, true, distanceUnit);
				float absoluteCapacity = UnitConverter.convertVolume(liters, true, distanceUnit);
				distanceUnit = data.getIntExtra("mpg_unit", distanceUnit);
				// Total cost is not converted; a money unit change only alters the currency
				// symbols.
				moneyUnit = data.getIntExtra("money_unit", moneyUnit);
				refreshUnitLabels();
				odometer = UnitConverter.convertDistance(absoluteOdometer, false, distanceUnit);
				CommonUtils.showAnimatedNumber(this, odometer, odometerDigitViews, bigOdometerView);
				
				liters = UnitConverter.convertVolume(absoluteCapacity, false, distanceUnit);
				// Price is recomputed from the converted volume; with 0 volume the previous price
				// stays.
				if (liters != 0)
					pricePerUnit = totalCost / liters;
				priceView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, pricePerUnit)));
				literView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, liters)));
			}
			break;
		}
	}

	// Looks up the address of the given position and notifies the handler when the location field is empty.
	static void resolveAddress(GasInfoActivity activity, double latitude, double longitude) {
		// Logs the coordinates at error level before the lookup.
		Log.e("latitude.......longitude", latitude + "..." + longitude);
		Geocoder geocoder = new Geocoder(activity, Locale.getDefault());
		try {
			// Asks for at most one address; an empty result changes nothing and sends no message.
			List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
			if (addresses.size() > 0) {
				Address address = addresses.get(0);
				String locality = address.getLocality();
				String thoroughfare = address.getThoroughfare();
				// Missing parts become empty strings, so an address with neither part gives "".
				activity.geocodedAddress = (locality != null ? locality : "") + (thoroughfare != null ? thoroughfare : "");
				// The handler is messaged only while the location field is blank, so text the user
				// already entered is kept.
				if (activity.locationView.getText().toString().trim().equals("")) {
					Message message = new Message();
					message.what = 1;
					activity.locationHandler.sendMessage(message);
				}
			}
		}
		catch(IOException e) {
			e.printStackTrace();
			CrashReporter.report(e);
			// A geocoder IOException still sends what = 1 to the handler.
			Message message = new Message();
			message.what = 1;
			activity.locationHandler.sendMessage(message);
		}
	}

	/**
	 * Registers with GPS and network providers, each only if enabled, with zero minimum time and
	 * distance; with neither enabled no fix ever arrives.
	 */
	final void startLocationUpdates() {
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		}
		if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
		}
	}
	@Override
	public void onDestroy() {
		// The manager exists only when startLocationUpdates ran, that is for new records.
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		super.onDestroy();
	}
	public void onLocationChanged(Location location) {
		// Only the first fix is used: the lookup runs on a LocationThread and this listener is
		// removed from both providers.
		if (recordId == 0) { // New record only.
			new LocationThread(this, location).start();
			locationManager.removeUpdates(this);
		}
	}
	/**
	 * Empty bodies satisfy the LocationListener interface; provider and status changes are
	 * ignored.
	 */
	public void onProviderDisabled(String provider) { }
	public void onProviderEnabled(String provider) { }
	public void onStatusChanged(String provider, int status, Bundle extras) { }
}
