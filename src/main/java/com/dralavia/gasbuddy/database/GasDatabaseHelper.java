/*
 * Creates the gas_db SQLite database at schema version 2. It holds tables for cars, fill-ups,
 * settings, service types, service records and expenses, plus one seeded settings row.
 * SQLiteOpenHelper calls onCreate only when the database file does not exist yet. The seeded row
 * stores default payment, service and expense type names, each list joined into one string with
 * CommonUtils.getPlaceholder() as the separator. The service and expense names come from localized
 * string resources. onUpgrade does nothing, so raising VERSION alters no existing tables.
 */
package com.dralavia.gasbuddy.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;

public final class GasDatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Passed to SQLiteOpenHelper. A stored version lower than this makes onUpgrade run instead of
	 * onCreate, and a higher stored version makes onDowngrade run.
	 */
	private static final int VERSION = 2;

	/**
	 * default_show is the same key that CarListAdapter tests for the value 1 when coloring car
	 * names.
	 */
	private String carInfoSql = "CREATE TABLE car_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,add_time INTEGER,default_show INTEGER,name TEXT,money_unit INTEGER,mpg_unit INTEGER,vin TEXT,license_plate TEXT,insurance_policy TEXT,year TEXT ,make TEXT,model TEXT,tire_size TEXT,tire_pressure TEXT,note TEXT,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
	/**
	 * jjkl is the only column here with a DEFAULT, so inserts that omit it store 0.
	 */
	private String fillUpInfoSql = "CREATE TABLE fill_up_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,add_time INTEGER,car_id INTEGER,odometer float,add_type INTEGER,add_capacity float,total_cost float,gas_type_value INTEGER,gas_brand TEXT,location TEXT,payment_type TEXT,note TEXT,jjkl float DEFAULT 0,fuel_additives INTEGER,tire_pressure TEXT,tags TEXT,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
	
	// setting_info表
	// 用于保存默认货币单位,默认使用的加油站名称列表,默认使用的加油站付款类型列表,Date or Amount选择值,Ascending or
	// Descending选择值
	private String settingInfoSql = "CREATE TABLE setting_info (_id INTEGER PRIMARY KEY AUTOINCREMENT,date_or_amount INTEGER,asc_or_desc TEXT,gas_brand TEXT,payment_type TEXT,service_type_name TEXT,expense_type_name TEXT,date_format INTEGER,unit_select INTEGER,money_unit_select INTEGER,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
	
	/**
	 * Each service_type row belongs to one car through car_id, and ServiceListAdapter lists the
	 * default car's rows in add_date order.
	 */
	private String serviceTypeSql = "CREATE TABLE service_type (_id INTEGER PRIMARY KEY AUTOINCREMENT,car_id INTEGER,add_date INTEGER,service_type_name TEXT,interval_month INTEGER,interval_odometer float,ahead_month INTEGER,remind_sapce_day INTEGER,ahead_odometer float,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
	
	/**
	 * Records link to a service_type through service_type_id. ServiceListAdapter reads only the
	 * newest one by start_date, along with its start and end odometer and date columns.
	 */
	private String serviceTypeDetailSql = "CREATE TABLE service_type_detial (_id INTEGER PRIMARY KEY AUTOINCREMENT,car_id INTEGER,service_type_id INTEGER,start_odometer float,end_odometer float,start_date INTEGER,end_date INTEGER,cost float,note TEXT,show INTEGER,money_unit INTEGER,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
	
	private String expenseDetailSql = "CREATE TABLE expense_detail (_id INTEGER PRIMARY KEY AUTOINCREMENT,car_id INTEGER,add_time INTEGER,expense_type_name TEXT,cost float,note TEXT,odometer float,location TEXT,paid INTEGER,money_unit INTEGER,temp1 TEXT,temp2 TEXT,temp3 TEXT)";
	/**
	 * Kept because onCreate needs it to resolve the localized service and expense type names.
	 */
	private Context context;

	public GasDatabaseHelper(Context context) {
		// null selects the default cursor factory. The file is opened lazily, on the first
		// getReadableDatabase or getWritableDatabase call, and only then may onCreate run.
		super(context, "gas_db", null, VERSION);
		this.context = context;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		// The tables are created before the insert below, because setting_info must exist first.
		// SQLiteOpenHelper runs onCreate in a transaction, so a throw here rolls everything back
		// and onCreate runs again on the next open.
		db.execSQL(carInfoSql);
		db.execSQL(fillUpInfoSql);
		db.execSQL(settingInfoSql);
		db.execSQL(serviceTypeSql);
		db.execSQL(serviceTypeDetailSql);
		db.execSQL(expenseDetailSql);
		// 初始化setting table
		ContentValues cv = new ContentValues();
		cv.put("date_or_amount", 0);
		// asc_or_desc is stored as the text DESC, not as a number like date_or_amount.
		cv.put("asc_or_desc", "DESC");
		// payment type
		StringBuffer sb_payment_types = new StringBuffer();
		// Seven payment names joined with six separators and none after the last; these names are
		// fixed English text, not resources.
		sb_payment_types.append("AMEX");
		sb_payment_types.append(CommonUtils.getPlaceholder());
		sb_payment_types.append("Cash");
		sb_payment_types.append(CommonUtils.getPlaceholder());
		sb_payment_types.append("Check");
		sb_payment_types.append(CommonUtils.getPlaceholder());
		sb_payment_types.append("Debit");
		sb_payment_types.append(CommonUtils.getPlaceholder());
		sb_payment_types.append("Discover");
		sb_payment_types.append(CommonUtils.getPlaceholder());
		sb_payment_types.append("MasterCard");
		sb_payment_types.append(CommonUtils.getPlaceholder());
		sb_payment_types.append("VISA");
		cv.put("payment_type",
				sb_payment_types.toString());
		// service type
		StringBuffer sb_service_types = new StringBuffer();
		// Twenty-six names with twenty-five separators. They are resolved in the device language
		// at creation time and then stored, so a later locale change does not alter them.
		sb_service_types.append(context.getString(R.string.service_types_1));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_2));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_3));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_4));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_5));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_6));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_7));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_8));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_9));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_10));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_11));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_12));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_13));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_14));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_15));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_16));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_17));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_18));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_19));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_20));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_21));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_22));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_23));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_24));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_25));
		sb_service_types.append(CommonUtils.getPlaceholder());
		sb_service_types.append(context.getString(R.string.service_types_26));
		cv.put("service_type_name",
				sb_service_types.toString());
		// expense type
		StringBuffer sb_expense_types = new StringBuffer();
		// Six expense names with five separators, also fixed in the language in use at creation
		// time.
		sb_expense_types.append(context.getString(R.string.expense_type_name_1));
		sb_expense_types.append(CommonUtils.getPlaceholder());
		sb_expense_types.append(context.getString(R.string.expense_type_name_2));
		sb_expense_types.append(CommonUtils.getPlaceholder());
		sb_expense_types.append(context.getString(R.string.expense_type_name_3));
		sb_expense_types.append(CommonUtils.getPlaceholder());
		sb_expense_types.append(context.getString(R.string.expense_type_name_4));
		sb_expense_types.append(CommonUtils.getPlaceholder());
		sb_expense_types.append(context.getString(R.string.expense_type_name_5));
		sb_expense_types.append(CommonUtils.getPlaceholder());
		sb_expense_types.append(context.getString(R.string.expense_type_name_6));
		cv.put("expense_type_name",
				sb_expense_types.toString());
		// date format
		cv.put("date_format", 0);

		// Exactly one settings row is inserted. unit_select, money_unit_select and the temp
		// columns are not set, so they stay NULL.
		db.insert("setting_info", null, cv);
	}

	/**
	 * Empty, so a database created at version 1 is simply marked version 2 when opened, with its
	 * tables unchanged.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
