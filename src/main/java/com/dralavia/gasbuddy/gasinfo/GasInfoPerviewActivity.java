/*
 * Shows one fill-up record read-only. onCreate reads the _id extra and loads that row from
 * fill_up_info. It then fills the date, odometer digits, fill icon, additive marker, unit price,
 * total cost, payment type, consumption, octane, brand, note and location views. A failure while
 * loading is printed and reported to CrashReporter and Analytics. The edit button and a tap on any
 * of the eleven info rows open GasInfoActivity for the same record with the default car id, then
 * finish this screen. The back button finishes it and logs an event.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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

public class GasInfoPerviewActivity extends  BaseActivity implements View.OnClickListener {

	/**
	 * Row id of the record shown. onCreate sets it from the _id extra, and both this class's
	 * onClick and PreviewEditClickListener pass it on as _id when opening the editor.
	 */
	int fillUpId;
	@Override
	public void onStart() {
		Analytics.trackView(this,"加油信息预览页面");
		super.onStart();
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_info_preview);
		
		// Defaults to 0 when the extra is absent. If no row has the id, moveToNext returns false
		// and no field view is filled.
		fillUpId = getIntent().getIntExtra("_id", 0);
		
		final Button leftButton = (Button) findViewById(R.id.left_button);
		leftButton.setBackgroundResource(R.drawable.btn_back_xml);
		// The back and edit buttons get separate listener classes that hold this activity. The
		// edit listener reads fillUpId only when clicked.
		leftButton.setOnClickListener(new PreviewBackClickListener(this));
		
		final TextView centerTextView = (TextView) findViewById(R.id.center_textview);
		centerTextView.setText(R.string.gas_info_perview_title);
		
		final Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(R.string.edit);
		rightButton.setBackgroundResource(R.drawable.btn_edit_xml);
		rightButton.setOnClickListener(new PreviewEditClickListener(this));
		
		SQLiteDatabase db = null;
		Cursor cursor = null;
		GasDatabaseHelper databaseHelper = null;
		// Helper, database and cursor are declared outside the try, so the finally block can close
		// whichever of them was created even when a later step throws.
		try {
			databaseHelper = new GasDatabaseHelper(this);
			db = databaseHelper.getReadableDatabase();
			String sql = "SELECT * FROM fill_up_info where _id=" + fillUpId;
			cursor = db.rawQuery(sql, null);
			// Only the first matching row is used. With no match, the whole block is skipped and
			// the views keep their layout contents.
			if (cursor.moveToNext()) {				
				final TextView dateView = (TextView) findViewById(R.id.preview_date);				
				// getColumnIndexOrThrow throws IllegalArgumentException for a missing column,
				// which the catch below reports. The stored long is formatted by
				// DateUtil.formatDateTime.
				long time = cursor.getLong(cursor.getColumnIndexOrThrow("add_time"));
				dateView.setText(DateUtil.formatDateTime(this, time));
				// Seven digit views, num_0 to num_6. showNumberInViews fills them together with
				// the larger odometer text view.
				TextView[] odometerDigitViews = new TextView[] {
						(TextView) findViewById(R.id.num_0),
						(TextView) findViewById(R.id.num_1),
						(TextView) findViewById(R.id.num_2),
						(TextView) findViewById(R.id.num_3),
						(TextView) findViewById(R.id.num_4),
						(TextView) findViewById(R.id.num_5),
						(TextView) findViewById(R.id.num_6)};
				TextView odometerView = (TextView) findViewById(R.id.gas_preview_odometer_text);
				float odometer = cursor.getFloat(cursor.getColumnIndex("odometer"));
				// The stored odometer is passed through convertDistance with false before display.
				// The same flag is later given to convertVolume.
				CommonUtils.showNumberInViews(UnitConverter.convertDistance(odometer, false), odometerDigitViews, odometerView);
				
				final ImageView fillUp = (ImageView) findViewById(R.id.preview_fill_up);
				final int addType = cursor.getInt(cursor.getColumnIndexOrThrow("add_type"));
				// add_type 0 and 2 both show the full-tank icon and 1 shows the half icon. Any
				// other value leaves the layout's background as it is.
				switch (addType){
				 case 0:
					fillUp.setBackgroundResource(R.drawable.ico_gasfull_big);
					break;
				 case 1:
					fillUp.setBackgroundResource(R.drawable.ico_gashalf_big);
					break;
				 case 2:
					fillUp.setBackgroundResource(R.drawable.ico_gasfull_big);
					break;
				 default:
					break;
				}
				int fuel_additives = cursor.getInt(cursor.getColumnIndexOrThrow("fuel_additives"));
				final ImageView tianjiaji = (ImageView) findViewById(R.id.preview_tianjiaji);
				// Only a value of exactly 1 shows the additive marker. 0 or any other number hides
				// it with GONE, so it takes no space in the layout.
				if(fuel_additives == 1)					
					tianjiaji.setVisibility(View.VISIBLE);
				else					
					tianjiaji.setVisibility(View.GONE);
				
				// Stays 0 when the converted volume is 0. The price then reads 0 instead of the
				// Infinity or NaN a float division by zero would give.
				float priceOfVolume = 0;
				final float totalCost = cursor.getFloat(cursor.getColumnIndexOrThrow("total_cost"));
				
				float volume = (cursor.getFloat(cursor.getColumnIndexOrThrow("add_capacity")));
				
				volume = UnitConverter.convertVolume(volume, false);
				// Unit price is total cost over converted volume. For example, total_cost 300 and
				// a converted volume of 40 give 7.5, which is rounded to two places for display.
				if(volume!= 0)
					priceOfVolume = totalCost / (volume);
				
				final TextView fuleCost = (TextView) findViewById(R.id.preview_fule_cost);		
				fuleCost.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, priceOfVolume)));
				
				final TextView moneyUnit = (TextView) findViewById(R.id.preview_price_money_unit);
				moneyUnit.setText(UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit));

				final TextView priceUnit = (TextView) findViewById(R.id.preview_price_unit);
				// CommonUtils.mpgUnit is used as an index into both unitVolumeCodes and unitNames,
				// so it must be within both arrays.
				priceUnit.setText("/"+UnitConverter.unitVolumeCodes[CommonUtils.mpgUnit]);
				
				final TextView fuleTotalCost = (TextView) findViewById(R.id.preview_total_cost);		
				fuleTotalCost.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, totalCost)));
				
				final TextView fuleTotalCostUnit = (TextView) findViewById(R.id.preview_total_cost_unit);
				fuleTotalCostUnit.setText(UnitConverter.getCurrencySymbol(CommonUtils.moneyUnit));
				
				final TextView payMentType = (TextView) findViewById(R.id.preview_payment_type);			
				payMentType.setText(cursor.getString(cursor.getColumnIndexOrThrow("payment_type")));
				final TextView mpgUnit = (TextView) findViewById(R.id.gas_info_perview_mpg_title);
				mpgUnit.setText(""+UnitConverter.unitNames[CommonUtils.mpgUnit]);
				final TextView mpg = (TextView) findViewById(R.id.preview_mpg);
				float jjkl = cursor.getFloat(cursor.getColumnIndexOrThrow("jjkl"));
				// Consumption is shown only when jjkl is positive. For 0 or a negative value, the
				// mpg view keeps its layout text.
				if(jjkl > 0){
					mpg.setText(""+CommonUtils.roundToScale(2, UnitConverter.convertConsumption(jjkl)));
				}		
				final TextView octane = (TextView) findViewById(R.id.preview_octane);			
				// The int is turned into text by concatenation, because setText with a bare int
				// would be read as a string resource id.
				octane.setText(""+cursor.getInt(cursor.getColumnIndexOrThrow("gas_type_value")));
				
				final TextView gasBrand = (TextView) findViewById(R.id.preview_gas_brand);			
				gasBrand.setText(cursor.getString(cursor.getColumnIndexOrThrow("gas_brand")));
				final TextView note = (TextView) findViewById(R.id.preview_note);			
				note.setText(cursor.getString(cursor.getColumnIndexOrThrow("note")));
				
				final TextView location = (TextView) findViewById(R.id.preview_location);			
				location.setText(cursor.getString(cursor.getColumnIndexOrThrow("location")));
				
			} 
			
		} catch (Exception e) {
			// Any exception, including a missing column, ends up here. Views filled before the
			// failure keep their values and the rest keep their layout contents.
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(this, "GasInfoPerviewActivity/onCreate", e);
			
		} finally {
			// Each resource is closed only if it was created, so a failure in the helper
			// constructor or in getReadableDatabase does not cause a NullPointerException here.
			if (db != null && db.isOpen())
				db.close();
			if (cursor != null && !cursor.isClosed())
				cursor.close();
			if(databaseHelper != null)
					databaseHelper.close();
		}
		// add listeners
		((RelativeLayout)findViewById(R.id.gas_preview_date_layout)).setOnClickListener(this);		
		((RelativeLayout)findViewById(R.id.gas_preview_odometer_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_fill_up_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_price_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_cost_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_payment_type_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_mpg_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_octane_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_brand_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_note_layout)).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.gas_preview_location_layout)).setOnClickListener(this);
	}
	
	// Layout响应事件
	@Override
	public void onClick(View v) {
		// All eleven info rows are handled the same way. Any other id falls to default and does
		// nothing.
		switch (v.getId()) {
			case R.id.gas_preview_date_layout:
			case R.id.gas_preview_odometer_layout:
			case R.id.gas_preview_fill_up_layout:
			case R.id.gas_preview_price_layout:
			case R.id.gas_preview_cost_layout:
			case R.id.gas_preview_payment_type_layout:
			case R.id.gas_preview_mpg_layout:
			case R.id.gas_preview_octane_layout:
			case R.id.gas_preview_brand_layout:
			case R.id.gas_preview_note_layout:
			case R.id.gas_preview_location_layout:
				Analytics.trackEvent(GasInfoPerviewActivity.this,"加油信息预览页面", "跳转到加油信息编辑页面", "点击页面信息");
				Intent intent = new Intent(this, GasInfoActivity.class);
				// Same extras as PreviewEditClickListener: the default car id as carID and the
				// shown record as _id.
				intent.putExtra("carID", CommonUtils.defaultCarId);
				intent.putExtra("_id", fillUpId);
				startActivity(intent);
				// Finishing here takes the preview off the back stack, so leaving the editor does
				// not return to it.
				finish();				
				break;
			default:
				break;
		}
	}
}
