/*
 * Reads and writes the app's SQLite tables for cars, fill-ups, expenses, settings and service
 * reminders, and turns them into per-car figures such as fuel economy, costs, odometer spans and
 * reminder counts. Each method that runs SQL itself opens a fresh GasDatabaseHelper, runs raw
 * queries, and closes the cursor, database and helper in finally. On an exception it prints the
 * trace, reports to CrashReporter and Analytics, and returns whatever default it had built so far.
 * Most odometer, volume and consumption values read from the tables pass through UnitConverter
 * before they are used. loadDefaultCarSettings and loadDateFormat fill static fields in
 * CommonUtils and DateUtil that later reads depend on, including getWorstJjkl and getBestJjkl
 * here. getRemindNum also updates MainActivity's reminder badge as a side effect.
 */
package com.dralavia.gasbuddy.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;

import com.dralavia.gasbuddy.MainActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.service.RemindUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public final class DatabaseUtil {

	/**
	 * Context used to build the GasDatabaseHelper and to read string and array resources; every
	 * method except updateServiceTypeDetialByServiceTypeID opens the database through it.
	 */
	private Context mContext;
	
	public DatabaseUtil(Context context) {
		this.mContext = context;
	}
	
	/**
	 * Inserts one car only when car_info has no rows, so loadDefaultCarSettings can find a row
	 * with default_show=1; if any car exists, nothing is written. The new row takes its name from
	 * R.string.default_car, sets both unit codes to 0 and add_time to now, and stores empty
	 * strings in every descriptive text column.
	 */
	public final void addDefaultCar(){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);		
			db =db_helper.getReadableDatabase();
				
			cur = db.rawQuery("SELECT _id FROM car_info", null);
			
			if(cur!=null && cur.getCount()==0){//表示用户尚未添加默认的车辆，此时我们来为其添加一个默认的车辆
				ContentValues cv=new ContentValues();
				String default_car_name = mContext.getString(R.string.default_car);
				cv.put("name", default_car_name);
				cv.put("money_unit", 0);
				cv.put("mpg_unit", 0);
				cv.put("default_show", 1);
				cv.put("add_time", System.currentTimeMillis());
				
				cv.put("vin", "");
				cv.put("license_plate", "");
				cv.put("insurance_policy", "");
				cv.put("year", "");
				cv.put("make", "");
				cv.put("model", "");
				cv.put("tire_size", "");
				cv.put("tire_pressure", "");
				cv.put("note", "");
				
				// The insert uses a writable handle from the same helper while the readable handle
				// from the query is still held; the readable handle and the helper are closed in
				// finally.
				SQLiteDatabase db2=db_helper.getWritableDatabase();
				db2.insert("car_info", null, cv);
				if(db2!=null&& db2.isOpen()){
					db2.close();
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/addDefaultCar", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
	}
	
	/**
	 * Returns one HashMap per car_info row with keys name (String), _id, money_unit and mpg_unit
	 * (Integer), in the order the query yields rows. The list is empty when there are no cars or
	 * the query throws, so callers cannot tell those two cases apart.
	 */
	public final ArrayList getAllCarInfo(){
		GasDatabaseHelper db_helper = null;
		SQLiteDatabase db = null;
		ArrayList result = new ArrayList();
		Cursor cur=null;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);		
			db =db_helper.getReadableDatabase();
			
			cur = db.rawQuery("SELECT * FROM car_info", null);
			
			while(cur.moveToNext()){
				HashMap map = new HashMap();
				map.put("name", cur.getString(cur.getColumnIndexOrThrow("name")));
				map.put("_id", cur.getInt(cur.getColumnIndexOrThrow("_id")));
				map.put("money_unit", cur.getInt(cur.getColumnIndexOrThrow("money_unit")));
				map.put("mpg_unit", cur.getInt(cur.getColumnIndexOrThrow("mpg_unit")));
				
				result.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getAllCarInfo", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Copies date_format from the first setting_info row into the static DateUtil.dateFormatType.
	 * When the table is empty, the static keeps whatever value it held before.
	 */
	public final void loadDateFormat(){
		GasDatabaseHelper db_helper = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);				
			db = db_helper.getReadableDatabase();				
			cur = db.rawQuery("SELECT * FROM setting_info", null);
			
			if(cur!=null&&cur.moveToNext()){
				DateUtil.dateFormatType = cur.getInt(cur.getColumnIndexOrThrow("date_format"));
			}		
		}catch(Exception e){
			e.printStackTrace();	
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/initSettingInfo", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db != null && db.isOpen()){
				db.close();
			}
			if(db_helper!=null){
				db_helper.close();
			}
		}
	}
	
	/**
	 * Loads mpg_unit, _id and money_unit of the first car flagged default_show=1 into static
	 * CommonUtils fields, which getWorstJjkl and getBestJjkl read. If no car is flagged, the
	 * statics keep their earlier values, so after updateShowCar or addDefaultCar this must run
	 * again for the new car's settings to take effect.
	 */
	public final void loadDefaultCarSettings(){
		GasDatabaseHelper db_helper = null;
		SQLiteDatabase db = null;
		Cursor cur = null; 
		
		try{
			db_helper = new GasDatabaseHelper(mContext);				
			db = db_helper.getReadableDatabase();				
			cur = db.rawQuery("SELECT * FROM car_info where default_show=1", null);
			
			if(cur!=null&&cur.moveToNext()){
				CommonUtils.mpgUnit = cur.getInt(cur.getColumnIndexOrThrow("mpg_unit"));
				CommonUtils.defaultCarId = cur.getInt(cur.getColumnIndexOrThrow("_id"));
				CommonUtils.moneyUnit = cur.getInt(cur.getColumnIndexOrThrow("money_unit"));
			}
		}catch(Exception e){
			e.printStackTrace();	
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/initSettingInfo", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db != null && db.isOpen()){
				db.close();
			}
			if(db_helper!=null){
				db_helper.close();
			}
		}
	}
	
	/**
	 * Joins the strings with CommonUtils.getPlaceholder() between entries, with none after the
	 * last, and writes the text into one column of the setting_info row with _id=1. listType 0, 1,
	 * 2 and 3 select payment_type, gas_brand, service_type_name and expense_type_name. Example:
	 * ["Cash", "Card"] becomes "Cash" + placeholder + "Card"; an empty Vector stores the empty
	 * string.
	 */
	public final void updatePaymentTypeOrGasBrand(Vector paytypes_or_gasBrands,int listType){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		String str ="";
		
		// This joining runs before the try block, so a non-String element throws
		// ClassCastException straight to the caller; a null element is appended as the text
		// "null".
		if(paytypes_or_gasBrands.size() == 1){
			str += (String)paytypes_or_gasBrands.get(0);
		}else{
			for(int i=0,size=paytypes_or_gasBrands.size();i<size;i++){
				str +=(String)paytypes_or_gasBrands.get(i);
				
				if(i != size-1)
					str += CommonUtils.getPlaceholder();
			}
		}
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
									
			ContentValues cv = new ContentValues();
			// A listType outside 0 to 3 leaves cv empty. SQLiteDatabase.update rejects empty
			// values with IllegalArgumentException, which the catch below reports, and nothing is
			// written.
			switch(listType){
			case 0: cv.put("payment_type", str);		break;
			case 1:	cv.put("gas_brand",str);			break;
			case 2:	cv.put("service_type_name", str);	break;
			case 3: cv.put("expense_type_name", str);	break;
			}
			
			// Only the row with _id=1 is touched; if that row does not exist the update changes
			// zero rows and raises no error.
			db.update("setting_info", cv, "_id=1", null);
			
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/updatePaymentTypeOrGasBrand", e);
		}finally{
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
	}
	
	/**
	 * Reverse of updatePaymentTypeOrGasBrand: reads the chosen column from the first setting_info
	 * row and splits it on the placeholder into a Vector of Strings. The result is empty when the
	 * table is empty, the column is empty or NULL, or the query throws. A listType outside 0 to 3
	 * leaves cur null, and the exception that follows is caught and the empty Vector returned.
	 */
	public final Vector getPaymentTypeOrGasBrand(int listType){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		Vector result = new Vector();
		String str="";
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db= db_helper.getReadableDatabase();
			
			switch(listType){
			case 0: 	cur = db.rawQuery("SELECT payment_type FROM setting_info", null);			break;
			case 1:		cur = db.rawQuery("SELECT gas_brand FROM setting_info", null);				break;
			case 2:		cur = db.rawQuery("SELECT service_type_name FROM setting_info", null);		break;
			case 3: 	cur = db.rawQuery("SELECT expense_type_name FROM setting_info", null);		break;
			}
			
			if(cur.moveToNext()){//这里只查询一行数据
				// Appending to "" turns a NULL column into the text "null", which is why the next
				// check treats "null" like an empty value.
				str +=cur.getString(0);
				if(str.equals("") || str.equals("null")){
					//不做操作
				}else{
					// StringTokenizer treats each character of the placeholder as a separate
					// delimiter and skips empty tokens. Adjacent, leading or trailing delimiters
					// therefore yield no empty entries, but a stored name containing any
					// placeholder character would be split.
					StringTokenizer mytokenizer = new StringTokenizer(str,CommonUtils.getPlaceholder());
					while(mytokenizer.hasMoreElements()){
						str = mytokenizer.nextToken();
						result.add(str);
					}
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getPaymentTypeOrGasBrand", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Computes average consumption over the car's history from total distance and total fuel, not
	 * by averaging the per-fill-up jjkl values. Rows are read newest first. Each row with a
	 * positive rounded jjkl contributes the odometer gap to the next newer row, plus the volume
	 * added at that newer row. Returns 0 when no row pairs up.
	 */
	public final float getAverageJJKL(int carid){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;		
		
		ArrayList fillupList = new ArrayList();
		float result=0,allgas=0;				
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();			
						
			cur = db.rawQuery("SELECT * FROM fill_up_info WHERE car_id="+carid+" order by add_time desc", null);									
			while(cur.moveToNext()){
				HashMap map = new HashMap();
				// Map values are already converted and rounded: odometer unrounded, capacity to
				// two decimals, jjkl to one decimal. The jjkl is stored as a boxed Float, which
				// the cast in the loop below relies on.
				map.put("odometer", UnitConverter.convertDistance(cur.getFloat(cur.getColumnIndexOrThrow("odometer")), false));
				map.put("add_capacity", CommonUtils.roundToScale(2, UnitConverter.convertVolume(cur.getFloat(cur.getColumnIndexOrThrow("add_capacity")), false)));
				map.put("jjkl", CommonUtils.roundToScale(1, UnitConverter.convertConsumption(cur.getFloat(cur.getColumnIndexOrThrow("jjkl")))));
				fillupList.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getAverageJJKL", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		try{
			// Example, newest first: A (odometer 1200, capacity 30), B (900, 25, jjkl 8), C (600,
			// 20, jjkl 0). At i=1, B qualifies, so allgas gets A's 30 and distance gets
			// 1200-900=300. At i=2, C is skipped. The ratio before unit handling is 300/30=10. The
			// newest row's own jjkl is never tested, because no newer row exists to pair with it.
			for(int i=1;i<fillupList.size();i++){
				if((Float)((HashMap)fillupList.get(i)).get("jjkl")>0){
					// The boxed values are turned back into text and reparsed. Only a
					// NumberFormatException is caught here; other exceptions in this loop reach
					// the caller.
					allgas += Float.parseFloat(((HashMap)fillupList.get(i-1)).get("add_capacity")+"");
					float start = Float.parseFloat(((HashMap)fillupList.get(i-1)).get("odometer")+"");
					float end = Float.parseFloat(((HashMap)fillupList.get(i)).get("odometer")+"");
					
					result +=  start - end; 
				}
			}							
		}catch(NumberFormatException ne){
			ne.printStackTrace();
			CrashReporter.report(ne);
			Analytics.trackException(mContext, "DatabaseUtils/getAverageJJKL", ne);
		}

		// With no qualifying pair, allgas stays 0 and the division is skipped. Otherwise both
		// totals go back through UnitConverter with true before dividing, and then
		// convertConsumption and a one-decimal round produce the returned value.
		if(allgas != 0){
			result=CommonUtils.roundToScale(1, UnitConverter.convertConsumption(
						UnitConverter.convertDistance(result, true)/
						UnitConverter.convertVolume(allgas, true)));			
		}else{
			result = 0;
		}
		
		return result;
	}

	/**
	 * Walks fill-ups newest first and returns the first converted jjkl that is positive, rounded
	 * to one decimal. If no row is positive, the converted value of the oldest row is what remains
	 * and is returned. A car with no fill-ups gives 0.
	 */
	public final float getRecentJJKL(int carid){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result = 0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();	
			
			cur = db.rawQuery("SELECT jjkl FROM fill_up_info WHERE car_id="+carid+" order by add_time desc", null);			
			while (cur.moveToNext()) {
				result = UnitConverter.convertConsumption(cur.getFloat(0));
				if(result>0)
					break;//如果获取到一个jjkl>0，则表示已经找到最近的jjkl值，退出
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getRecentJJKL", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(1, result);
	}
	
	/**
	 * total_cost of the newest fill-up by add_time, neither converted nor rounded; 0 when the car
	 * has none.
	 */
	private float getRecentFillupMoney(int carid){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result = 0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			cur = db.rawQuery("SELECT total_cost FROM fill_up_info WHERE car_id="+carid+" order by add_time desc", null);
			if(cur!=null&&cur.moveToNext()){
				result=cur.getFloat(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getRecentFillupMoney", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Fuel cost per distance unit: all fill-up cost minus the newest fill-up's cost, divided by
	 * the spread between the largest and smallest fill-up odometer. Example: costs 40 and 50 plus
	 * a newest 45, with odometers from 1000 to 1600, give (135-45)/600 = 0.15 before the
	 * one-decimal round. A zero spread, as with no fill-up or a single one, returns 0.
	 */
	public final float getCostPerMile(int carid){
		float result=0,odometerTotal=0;
		
		odometerTotal = getMaxFillupOdometer(carid) - getMinFillupOdometer(carid);		
		
		result = getAddGasTotalCost(carid)-getRecentFillupMoney(carid);
		
		if(odometerTotal != 0){
			result = CommonUtils.roundToScale(1, result/odometerTotal);
		}else{
			result = 0;
		}
		
		return result;
	}
	
	//每花一美元可以行进的距离
	public final float getMilesPerCost(int carid){
		// Same inputs as getCostPerMile with the division inverted: odometer spread over cost
		// excluding the newest fill-up. With the figures from getCostPerMile, 600/90 is about 6.67
		// before rounding. When that cost is 0 the method returns 0 without dividing.
		float result=0,odometerTotal=0;
		
		odometerTotal = getMaxFillupOdometer(carid) - getMinFillupOdometer(carid);		
		
		result = getAddGasTotalCost(carid)-getRecentFillupMoney(carid);
		
		if(result != 0){
			result = CommonUtils.roundToScale(1, odometerTotal/result);
		}		
		
		return result;
	}

	/**
	 * Sums total_cost for the car. If start or end is 0, all fill-ups count; otherwise only those
	 * with add_time strictly between the two, so a record exactly on a bound is left out. Both
	 * bounds must be nonzero for any filtering to happen. The sum is rounded to one decimal.
	 */
	public final float getAllGasCost(int carid,long start,long end){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db = null;
		Cursor cur=null;
		float money=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();		
			
			if(start==0 || end==0){//表示查询所有时间段的
				cur = db.rawQuery("select total_cost from fill_up_info where car_id="+carid, null);
			}else{//表示只查询指定时间段的所有加油花费
				cur = db.rawQuery("select total_cost from fill_up_info where car_id="+carid+" and add_time>"+start+" and add_time<"+end, null);
			}
			
			while (cur.moveToNext()) {
				money += cur.getFloat(0);				
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getAllGasCost", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(1, money);
	}
	
	/**
	 * Same pattern as getAllGasCost over expense_detail.cost, with the same zero-bound and
	 * strict-bound rules.
	 */
	public final float getAllExpensesCost(int carid,long start,long end){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db = null;
		Cursor cur=null;
		float money=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();		
			
			if(start==0 || end==0){//表示查询所有时间段的
				cur = db.rawQuery("select cost from expense_detail where car_id="+carid, null);
			}else{//表示只查询指定时间段的所有花费
				cur = db.rawQuery("select cost from expense_detail where car_id="+carid+" and add_time>"+start+" and add_time<"+end, null);
			}
			
			while (cur.moveToNext()) {
				money += cur.getFloat(0);				
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getAllExpensesCost", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(1, money);
	}
	
	/**
	 * Totals expense_detail cost per expense_type_name within the same optional time range, then
	 * returns one map per type with keys name, cost (Float) and color. Type names are matched as
	 * exact strings, so names that differ only in case form separate entries.
	 */
	public final ArrayList getExpenseTypeCost(int carid,long start,long end){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db = null;
		Cursor cur=null;
		HashMap map = new HashMap();
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();		
			
			if(start==0 || end==0){//表示查询所有时间段的
				cur = db.rawQuery("select * from expense_detail where car_id="+carid, null);
			}else{//表示只查询指定时间段的所有花费
				cur = db.rawQuery("select * from expense_detail where car_id="+carid+" and add_time>"+start+" and add_time<"+end, null);
			}
			
			while (cur.moveToNext()) {
				String type = cur.getString(cur.getColumnIndexOrThrow("expense_type_name"));
				float eachMoney = cur.getFloat(cur.getColumnIndexOrThrow("cost"));
				
				// Example rows Parking 5, Wash 12, Parking 3 give Parking 8 and Wash 12. A NULL
				// type name becomes a null key and is grouped like any other.
				if(map.containsKey(type)){
					float totalMoney = (Float)map.get(type);
					map.put(type, totalMoney+eachMoney);
				}else{
					map.put(type, eachMoney);
				}					
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getExpenseTypeCost", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		ArrayList list = new ArrayList();
		// Entries come out in HashMap iteration order, which is unspecified. Colors are handed out
		// in that order, so a type's color can change when the set of types changes.
		Iterator keys = map.keySet().iterator();
		int i = 0;
		while(keys.hasNext()){
			HashMap temp = new HashMap();
			
			String content = (String)keys.next();
			temp.put("name", content);
			temp.put("cost", map.get(content));
			temp.put("color", getPieColor(i++));
			
			list.add(temp);
		}
		
		return list;
	}
	
	/**
	 * Returns the index-th entry of R.array.pie_array_color, parsed with Color.parseColor. Past
	 * the end of the array, it takes the first color's int value and adds 51200 for each step
	 * beyond the array; with 8 colors, index 8 adds 51200 and index 9 adds 102400.
	 * Color.rgb(255,255,255) is the int -1, and the comparison is a signed int comparison; any
	 * value above it is replaced with black.
	 */
	private int getPieColor(int index){
		int color=0;
		
		String[] pieColors = mContext.getResources().getStringArray(R.array.pie_array_color);
			
		if(index<pieColors.length){
			color = Color.parseColor(pieColors[index]);
		}else{
			color = Color.parseColor(pieColors[0]);
			color = color + ((index-pieColors.length+1)*51200);
			if(color > Color.rgb(255, 255, 255))
				color = Color.rgb(0, 0, 0);
		}
		
		return color;
	}
	
	/**
	 * Returns one map per service_type row of the car, with name, a cost summed from its
	 * service_type_detial rows, and a color assigned in row order. The optional range filters on
	 * the type's add_date, strictly inside the bounds. Unlike getExpenseTypeCost, types with the
	 * same name are not merged, and a type with no details still appears, with cost 0.
	 */
	public final ArrayList getServiceTypeCost(int carid,long start,long end){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db = null;
		Cursor cur=null;
		ArrayList list = new ArrayList();
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();		
			
			if(start==0 || end==0){//表示查询所有时间段的
				cur = db.rawQuery("select * from service_type where car_id="+carid, null);
			}else{//表示只查询指定时间段的
				cur = db.rawQuery("select * from service_type where car_id="+carid+" and add_date>"+start+" and add_date<"+end, null);
			}
			
			int i=0;
			while (cur.moveToNext()) {
				int service_type_id = cur.getInt(cur.getColumnIndexOrThrow("_id"));
				String service_type_name = cur.getString(cur.getColumnIndexOrThrow("service_type_name"));
				
				float money=0;
				SQLiteDatabase db2 = db_helper.getReadableDatabase();
				// sum() over no rows yields a single NULL, which getFloat reads as 0. The date
				// range does not apply here, so detail costs are totalled over all time.
				Cursor cur2 = db2.rawQuery("select sum(cost) from service_type_detial where service_type_id="+service_type_id, null);
				if(cur2.moveToNext()){
					money = cur2.getFloat(0);
				}
				if (cur2 != null && !cur2.isClosed()) {
					cur2.close();
				}
				if (db2 != null && db2.isOpen()) {
					db2.close();
				}
				
				HashMap map = new HashMap();
				map.put("name", service_type_name);
				map.put("cost", money);
				map.put("color", getPieColor(i++));
				
				list.add(map);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getServiceTypeCost", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return list;
	}
	
	//用于返回提醒事件所花费的总费用
	public final float getAllRemindCost(int carid,long start,long end){
		// Sums service_type_detial cost for the car. The optional range filters on start_date,
		// strictly inside the bounds, and is ignored when either bound is 0. The sum is rounded to
		// one decimal.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db = null;
		Cursor cur=null;
		float money=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();		
			
			if(start==0 || end==0){//表示查询所有时间段的
				cur = db.rawQuery("select cost from service_type_detial where car_id="+carid, null);
			}else{//表示只查询指定时间段的所有花费
				cur=db.rawQuery("select cost from service_type_detial where car_id="+carid+" and start_date>"+start+" and start_date<"+end, null);
			}
			
			while (cur.moveToNext()) {
				money += cur.getFloat(0);				
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getAllRemindCost", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(1, money);
	}
	
	//用于返回某辆车的最后一个加油点里程数，或者此辆车最后被提醒的位置
	public final float getMaxOdometer(int carid){
		// Returns the larger of the highest fill-up odometer and the highest reminder
		// start_odometer for the car, each converted, then rounded to zero decimals. max() over no
		// rows gives NULL, read as 0, so a car with no records returns 0.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db =null;
		Cursor cur=null;
		float odometer = 0,odometer2=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);			
			db = db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select max(odometer) from fill_up_info where car_id="+carid, null);
			if(cur!=null&&cur.moveToNext()){
				odometer=UnitConverter.convertDistance(cur.getFloat(0), false);
			}
			
			// The first cursor is closed before the variable is reused, because finally only
			// closes the cursor it holds last.
			cur.close();
			cur = db.rawQuery("select max(start_odometer) from service_type_detial where car_id="+carid, null);
			if(cur!=null&&cur.moveToNext()){
				odometer2 = UnitConverter.convertDistance(cur.getFloat(0), false);
				odometer = odometer2>odometer?odometer2:odometer;
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getMaxOdometer", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(0, odometer);		
	}
	
	/**
	 * Earliest fill-up add_time for the car. With no rows, min() reads as 0 and is replaced by the
	 * current time, so an empty table cannot win the minimum in getFirstUseTime.
	 */
	private long getFirstAddGasTime(int carid){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		long result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
						
			cur=db.rawQuery("select min(add_time) from fill_up_info where car_id="+carid, null);
			if(cur.moveToNext()){
				result = cur.getLong(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getFirstAddGasTime", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		if(result==0){
			result = System.currentTimeMillis();
		}
		
		return result;
	}
	
	/**
	 * Same as getFirstAddGasTime over service_type.add_date, with the same substitution of the
	 * current time when there are no rows.
	 */
	private long getFirstAddRemindTime(int carid){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		long result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
						
			cur=db.rawQuery("select min(add_date) from service_type where car_id="+carid, null);
			if(cur.moveToNext()){
				result = cur.getLong(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getFirstAddRemindTime", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		if(result==0){
			result = System.currentTimeMillis();
		}
		
		return result;
	}
	
	/**
	 * Same as getFirstAddGasTime over expense_detail.add_time, with the same substitution of the
	 * current time when there are no rows.
	 */
	private long getFirstAddExpenseTime(int carid){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		long result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
						
			cur=db.rawQuery("select min(add_time) from expense_detail where car_id="+carid, null);
			if(cur.moveToNext()){
				result = cur.getLong(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getFirstAddExpenseTime", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		if(result==0){
			result = System.currentTimeMillis();
		}
		
		return result;
	}
	
	/**
	 * Earliest of the first fill-up, first reminder type and first expense times. Example: 1000,
	 * now and 800 give 800. A car with no records returns a time close to the current one.
	 */
	public final long getFirstUseTime(int carid){
		long time = 0;
		
		long gas_time = getFirstAddGasTime(carid);
		long remind_time = getFirstAddRemindTime(carid);
		time = gas_time<=remind_time?gas_time:remind_time;
		long expense_time = getFirstAddExpenseTime(carid);
		time = time>expense_time?expense_time:time;
		
		return time;
	}
	
	/**
	 * Makes carid the only car with default_show=1: first clears the flag on every flagged row,
	 * then sets it on carid. Reversing the two steps would let the clear step unset the new choice
	 * as well. If carid matches no row, or an error occurs between the two updates, no car is left
	 * flagged.
	 */
	public final void updateShowCar(int carid){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db =null;
			
		try{
			db_helper = new GasDatabaseHelper(mContext);			
			db = db_helper.getWritableDatabase();
			
			ContentValues cv=new ContentValues();
			cv.put("default_show", 0);
			db.update("car_info", cv, "default_show=1", null);
			
			cv = new ContentValues();
			cv.put("default_show", 1);
			db.update("car_info", cv, "_id="+carid, null);
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/updateShowCar", e);
		}finally{
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
	}
	
	/**
	 * Stores interval_month as given and interval_odometer after UnitConverter with true, in the
	 * service_type row. Existing detail rows keep their end values;
	 * updateServiceTypeDetialByServiceTypeID recomputes those.
	 */
	public final void updateMonthAndOdometerInServiceType(int service_type_id,int interval_month,float interval_odometer){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db =null;
			
		try{
			db_helper = new GasDatabaseHelper(mContext);			
			db = db_helper.getWritableDatabase();
			
			ContentValues cv=new ContentValues();
			cv.put("interval_month", interval_month);
			cv.put("interval_odometer", UnitConverter.convertDistance(interval_odometer, true));
			db.update("service_type", cv, "_id="+service_type_id, null);
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/updateMonthAndOdometerInServiceTypeDB", e);
		}finally{
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
	}
	
	//提醒间隔改变后，按新的间隔重算该类型所有记录的结束日期和结束里程
	public final void updateServiceTypeDetialByServiceTypeID(Context context,int service_type_id,int interval_month,float interval_odometer){
		// Opens the database with the context argument; mContext is used only for the analytics
		// tag. Each detail's new end values derive only from its own start values, so running it
		// twice with the same intervals gives the same result.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db =null;
		Cursor cur=null;
		
		try{
			db_helper = new GasDatabaseHelper(context);			
			db = db_helper.getWritableDatabase();
			
			cur = db.rawQuery("select * from service_type_detial where service_type_id="+service_type_id, null);
			while(cur.moveToNext()){
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(cur.getLong(cur.getColumnIndexOrThrow("start_date")));
				// Calendar.add on MONTH clamps the day to the target month's length, so Jan 31
				// plus one month gives the last day of February. It works in the device's default
				// time zone.
				calendar.add(Calendar.MONTH, interval_month);
				
				ContentValues cv=new ContentValues();
				cv.put("end_date", calendar.getTimeInMillis());
				// The stored start_odometer is used as read, and the interval is converted with
				// true. Example: start 10000 and a converted interval of 5000 give end_odometer
				// 15000.
				cv.put("end_odometer", cur.getFloat(cur.getColumnIndexOrThrow("start_odometer"))+UnitConverter.convertDistance(interval_odometer, true));
				db.update("service_type_detial", cv, "_id="+cur.getInt(cur.getColumnIndexOrThrow("_id")), null);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/updateServiceTypeDetialByServiceTypeID", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
	}
	
	//用于返回添加加油点时候的 odometer 的最后/下一个的odometer
	//isEdit：不为0时排除时间等于original_time的记录
	//added_time:正在添加的该加油点的add_time
	public final float[] getLastNextOdometer(int carid,long added_time,int isEdit,long original_time){
		// Returns [previous, next] odometer around a record placed at added_time, each converted
		// and rounded to two decimals, with 0 meaning nothing was found on that side. Candidates
		// come from fill-ups and from reminder start points. A nonzero isEdit excludes records
		// whose time equals original_time. All time comparisons are strict, so a record at exactly
		// added_time is not a neighbour.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		float[] results = new float[2];
		Cursor cur=null;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);			
			db = db_helper.getReadableDatabase();
			
			//Next odometer
			if(isEdit!=0){
				cur = db.rawQuery("select min(odometer) from fill_up_info where car_id="+carid+" and add_time>"+added_time+" and add_time!="+original_time, null);
			}else{
				cur = db.rawQuery("select min(odometer) from fill_up_info where car_id="+carid+" and add_time>"+added_time, null);
			}
			// min() over no rows yields NULL, read as 0, which is how "no next fill-up" is
			// represented.
			if(cur!=null&&cur.moveToNext()){
				results[1] = UnitConverter.convertDistance(cur.getFloat(0), false);
			}
			
			//Last odometer
			cur.close();
			if(isEdit!=0){
				cur = db.rawQuery("select max(odometer) from fill_up_info where car_id="+carid+" and add_time<"+added_time+" and add_time!="+original_time, null);
			}else{
				cur = db.rawQuery("select max(odometer) from fill_up_info where car_id="+carid+" and add_time<"+added_time, null);
			}
			if(cur!=null&&cur.moveToNext()){
				results[0] = UnitConverter.convertDistance(cur.getFloat(0), false);
			}
			
			// 提醒里程数来比较来计算下一次里程数
			float temp=0;
			//Next odometer对比 提醒起始里程
			cur.close();
			if(isEdit!=0){
				cur = db.rawQuery("select min(start_odometer) from service_type_detial where car_id="+carid+" and start_date>"+added_time+" and start_date!="+original_time, null);
			}else{
				cur = db.rawQuery("select min(start_odometer) from service_type_detial where car_id="+carid+" and start_date>"+added_time, null);
			}
			if(cur!=null&&cur.moveToNext()){
				temp =UnitConverter.convertDistance( cur.getFloat(0), false);
				// A reminder start replaces the next value only when it is nonzero and either no
				// fill-up was found or it is smaller. Example: previous fill-up 1000, next fill-up
				// 1500, and a reminder that started at 1300 after added_time give [1000, 1300].
				if(temp!=0 && (results[1]==0 || temp<results[1])){
					results[1] = temp;
				}	
			}
			
			//Last odometer 对比 提醒起始里程
			cur.close();
			if(isEdit!=0){
				cur = db.rawQuery("select max(start_odometer) from service_type_detial where car_id="+carid+" and start_date<"+added_time+" and start_date!="+original_time, null);
			}else{
				cur = db.rawQuery("select max(start_odometer) from service_type_detial where car_id="+carid+" and start_date<"+added_time, null);
			}
			if(cur!=null&&cur.moveToNext()){
				temp =UnitConverter.convertDistance( cur.getFloat(0),false);
				// On the previous side the larger value wins; a 0 from an empty max() never
				// displaces a value already found.
				if(temp>results[0]){
					results[0]=temp;
				}	
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getLastNextOdometer", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		results[0]=CommonUtils.roundToScale(2, results[0]);
		results[1] =CommonUtils.roundToScale(2, results[1]);
		return results;
	}
	
	//里程数与当前最大里程数不同时，检查按里程提醒的事件是否需要提醒
	public final void checkRemindStateOdometer(float odometer,int carid){
		// Refreshes the badge count first, then returns early if odometer equals the current
		// maximum from getMaxOdometer. Otherwise, for each service type of the car with a nonzero
		// interval_odometer, it looks at the newest detail by start_date and calls
		// RemindUtil.remindNotification when the maximum has reached end_odometer or lies within
		// ahead_odometer of it.
		GasDatabaseHelper db_helper = null;
		SQLiteDatabase db = null;
		Cursor cur = null;
		
		float current_max_odometer = getMaxOdometer(carid);
		getRemindNum(carid);//刷新提醒数量的显示
		// The maximum from getMaxOdometer is rounded to a whole number and compared by exact float
		// equality. A value of 12345.6 against a maximum of 12346 counts as different.
		if(odometer==current_max_odometer)
			return;
		else{
			try{
				db_helper = new GasDatabaseHelper(mContext);
				db = db_helper.getReadableDatabase();				
				cur = db.rawQuery("select * from service_type where interval_odometer!=0 and car_id="+carid, null);	
				
				while(cur.moveToNext()){
					int service_type_id = cur.getInt(cur.getColumnIndexOrThrow("_id"));
					float ahead_odometer = UnitConverter.convertDistance(cur.getFloat(cur.getColumnIndexOrThrow("ahead_odometer")), false);
						
					Cursor cur_tmp  = db.rawQuery("select * from service_type_detial where service_type_id="+service_type_id+" order by start_date desc",null);
					if(cur_tmp.moveToNext()){
						
						int id = cur_tmp.getInt(cur_tmp.getColumnIndexOrThrow("_id")); 
						float end_odometer = UnitConverter.convertDistance(cur_tmp.getFloat(cur_tmp.getColumnIndexOrThrow("end_odometer")), false);
						
						// Both branches make the same call. Example: end_odometer 15000 with
						// ahead_odometer 500 notifies once the maximum reaches 14500, so 14600
						// triggers it and 14400 does not.
						if(current_max_odometer>=end_odometer){
							RemindUtil.remindNotification(mContext, id, carid, service_type_id, this);
						}else if(current_max_odometer>=(end_odometer-ahead_odometer)){
							RemindUtil.remindNotification(mContext, id, carid, service_type_id, this);
						}
					}
					
					if(cur_tmp!=null&&!cur_tmp.isClosed()){
						cur_tmp.close();
					}
				}
				
			}catch(Exception e){
				e.printStackTrace();
				CrashReporter.report(e);
				Analytics.trackException(mContext, "DatabaseUtil/checkRemindStateOdometer", e);
			}finally{
				if(cur!=null&&!cur.isClosed()){
					cur.close();
				}
				if(db!=null&&db.isOpen()){
					db.close();
				}	
				if(db_helper!=null){
					db_helper.close();
				}
			}
		}
	}

	//返回某辆车的最后一个加的Odometer
	public final float getCurrentMaxOdometer(int carid){
		// Same sources as getMaxOdometer, the larger of the top fill-up odometer and the top
		// reminder start_odometer, but the result is not rounded. An empty car returns 0.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db =null;
		Cursor cur=null;
		float odometer = 0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);			
			db = db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select max(odometer) from fill_up_info where car_id="+carid, null);
			if(cur.moveToNext()){
				odometer=UnitConverter.convertDistance(cur.getFloat(0), false);
			}
			cur.close();
			cur = db.rawQuery("select max(start_odometer) from service_type_detial where car_id="+carid, null);
			if(cur.moveToNext()){
				odometer = odometer<UnitConverter.convertDistance(cur.getFloat(0), false)?UnitConverter.convertDistance(cur.getFloat(0), false):odometer;
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getCurrentMaxOdometer", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return odometer;
	}
	
	//根据Service_type_id返回对应的名称
	public final String getServiceTypeNameById(int service_type_id){
		// Returns "" when no service_type row has that id or the query throws; a NULL name comes
		// back as null.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db =null;
		Cursor cur=null;
		String result="";
		
		try{
			db_helper = new GasDatabaseHelper(mContext);			
			db = db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select service_type_name from service_type where _id="+service_type_id, null);
			if(cur.moveToNext()){
				result=cur.getString(cur.getColumnIndexOrThrow("service_type_name"));				
			}		
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getServiceTypeNameByID", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	/**
	 * Returns "" when no car has that id or the query throws; a NULL name comes back as null.
	 */
	public final String getCarNameById(int id){
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur = null;
		String result ="";
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			cur=db.rawQuery("select name from car_info where _id="+id, null);		
			if(cur.moveToNext()){
				result = cur.getString(cur.getColumnIndexOrThrow("name"));
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getCarNameById", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	//返回某辆车最后加油点所在的时间
	public final long getLastAddGasTime(int carid){
		// Latest fill-up add_time for the car. Unlike the first-time helpers, it returns 0 when
		// there are none instead of substituting the current time.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		long result = 0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);			
			db = db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select max(add_time) from fill_up_info where car_id="+carid, null);
			if(cur.moveToNext()){
				result = cur.getLong(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getLastAddGasTime", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	//获取最大的odometer和他的时间
	private float[] getMaxOdometerAndTime(int carid){
		// Compares the newest fill-up, by add_time, with the newest reminder start, by start_date,
		// and keeps the odometer and time of whichever has the larger converted odometer.
		// result[1] starts at the current time, so a car with no records yields [0, now]. The
		// times are stored in a float array.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float[] result = new float[2];
		result[1] = System.currentTimeMillis();
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			//在fill_up_info 表中查询
			cur = db.rawQuery("select odometer,add_time from fill_up_info where car_id="+carid+" order by add_time desc", null);
			if(cur.moveToNext()){
				result[0] = UnitConverter.convertDistance(cur.getFloat(0), false);
				result[1] = cur.getLong(1);
			}
			
			//在service_type_detail 表中查询
			cur.close();
			cur = db.rawQuery("select start_odometer,start_date from service_type_detial where car_id="+carid+" order by start_date desc", null);
			if(cur.moveToNext()){
				// A reminder replaces the fill-up values only when its odometer is strictly
				// larger; on a tie the fill-up's time is kept.
				if(UnitConverter.convertDistance(cur.getFloat(0), false)>result[0]){
					result[0] = UnitConverter.convertDistance(cur.getFloat(0), false);
					result[1] = cur.getLong(1);
				}
			}			
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getMaxOdometerAndTime", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	//获取最小的odometer和时间
	private float[] getMinOdometerAndTime(int carid){
		// Mirror of getMaxOdometerAndTime using the oldest fill-up and the oldest reminder start,
		// and keeping the smaller odometer with its time; result[1] also defaults to the current
		// time.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float[] result = new float[2];
		result[1] = System.currentTimeMillis();
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			//在fill_up_info 表中查询
			cur = db.rawQuery("select odometer,add_time from fill_up_info where car_id="+carid+" order by add_time asc", null);			
			if(cur.moveToNext()){
				result[0] = UnitConverter.convertDistance(cur.getFloat(0), false);
				result[1] = cur.getLong(1);
			}
			//在service_type_detail 表中查询
			cur.close();
			cur = db.rawQuery("select start_odometer,start_date from service_type_detial where car_id="+carid+" order by start_date asc", null);
			if(cur.moveToNext()){
				if(UnitConverter.convertDistance(cur.getFloat(0), false)<result[0]){
					result[0] = UnitConverter.convertDistance(cur.getFloat(0), false);
					result[1] = cur.getLong(1);
				}
			}			
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getMinOdometerAndTime", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
		
	//查询某辆车每天行驶的里程数
	public final float getAverageOdometerPerDay(int carid){
		// Distance per day between the extreme points found by getMaxOdometerAndTime and
		// getMinOdometerAndTime. Example: 1000 at day 0 and 2500 at day 15 give 1500/15 = 100.
		// Below one day the raw difference is returned undivided. A car with no records gives 0,
		// since both ends are [0, now].
		float odometer=0;
		
		float[] max_result = getMaxOdometerAndTime(carid);
		float[] min_result = getMinOdometerAndTime(carid);
		
		float time = (max_result[1]-min_result[1])/CommonUtils.getOneDayMillis();		
		if(time>=1){
			odometer = (max_result[0]-min_result[0])/time;
		}else{
			odometer = max_result[0]-min_result[0];
		}
		
		return CommonUtils.roundToScale(1, odometer);
	}
	
	//查询某辆车的最后一个odometer
	private float getMaxFillupOdometer(int carid){
		// Highest fill-up odometer for the car, converted; 0 when there are none.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			cur=db.rawQuery("select max(odometer) from fill_up_info where car_id="+carid, null);
			if(cur.moveToNext()){
				result = UnitConverter.convertDistance(cur.getFloat(0), false);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getMaxFillupOdometer", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	//查询某辆车的第一个odometer
	private float getMinFillupOdometer(int carid){
		// Lowest fill-up odometer for the car, converted; 0 when there are none.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			cur=db.rawQuery("select min(odometer) from fill_up_info where car_id="+carid, null);
			if(cur.moveToNext()){
				result = UnitConverter.convertDistance(cur.getFloat(0), false);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getMinFillupOdometer", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	//两次加油点之间平均行驶的里程数
	public final float getAverageOdometerPerFillup(int carid){
		// Odometer spread divided by the number of gaps between fill-ups. Example: four fill-ups
		// from 1000 to 1900 give 900/3 = 300. With one fill-up or none there is no gap, and the
		// result is 0.
		float result=0;
		
		int totalTimes = getTotalAddGasCount(carid) -1;
		if(totalTimes>0){
			result = (getMaxFillupOdometer(carid)-getMinFillupOdometer(carid))/totalTimes;
		}
		
		return CommonUtils.roundToScale(1, result);
	}
	
	//从所有的加油点中排序，统计两次加油点之间的里程数，并返回最大的一个里程数
	public final float getMaxOdometerOnceGas(int carid){
		// Returns the largest odometer jump between consecutive fill-ups in add_time order, using
		// the raw stored values and converting only the final answer. The array is sized from
		// getCount before the loop fills it, one slot per row.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result=0,last=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select odometer from fill_up_info where car_id="+carid+" order by add_time asc", null);
			float[] distanceArray = new float[cur.getCount()];
			int i=0;
			while(cur.moveToNext()){
				distanceArray[i] = cur.getFloat(0)-last;
				last = cur.getFloat(0);
				i++;
			}
			if(distanceArray.length>0){//避免distanceArray[]中的第一个数值排序后置于其他数值之后
				// The first slot holds the first odometer minus 0, not a real gap, so it is forced
				// to -100 and sorts first. Example: odometers 1000, 1400 and 1650 give [1000, 400,
				// 250], then [-100, 400, 250], sorted [-100, 250, 400], and the answer is 400.
				distanceArray[0]=-100;
			}
			Arrays.sort(distanceArray);
			// At least two fill-ups are needed; with one, the array is just [-100] and the result
			// is 0.
			result=distanceArray.length>1?distanceArray[distanceArray.length-1]:0;
			
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getMaxOdometerOnceGas", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		result = CommonUtils.roundToScale(1, UnitConverter.convertDistance(result, false));
		
		return result;		
	}
	
	//得到加油点的总数
	public final int getTotalAddGasCount(int carid){
		// Number of fill-up rows for the car, taken from the cursor's row count; 0 on error.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		int result=0;
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db=db_helper.getReadableDatabase();
			
			cur=db.rawQuery("select _id from fill_up_info where car_id="+carid, null);
			result =cur.getCount();
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getTotalAddGasCount", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	//平均两次加油点之间有几天
	public final float getAverageDaysBetweenAddGas(int carid){
		// Average number of days between consecutive fill-ups in add_time order. The sum of the
		// gaps equals the last time minus the first, so the result is that span divided by the
		// count minus one. With one fill-up, the result is the days from it to now; with none, 0.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result=0,allresult=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			cur=db.rawQuery("select add_time from fill_up_info where car_id="+carid+" order by add_time asc", null);
			long[] addTimeArray = new long[cur.getCount()];
			int index=0;
			while(cur.moveToNext()){
				addTimeArray[index]  = cur.getLong(0);
				index++;
			}
			if(addTimeArray.length>1){
				for(int i=0;i<addTimeArray.length-1;i++){
					// Example: fill-ups on days 0, 3 and 10 give gaps of 3 and 7, so the average
					// is 10/2 = 5.
					allresult += ((addTimeArray[i+1]-addTimeArray[i])*1.0f)/CommonUtils.getOneDayMillis();
				}
				result = allresult/(addTimeArray.length-1);
			}else{
				if(addTimeArray.length==1){
					result = ((System.currentTimeMillis()-addTimeArray[0])*1.0f)/CommonUtils.getOneDayMillis();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getAverageHowLongAddGasOnce", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(1, result);
	}
	
	//返回从小到大排序后的JJKL数组
	private float[] getJJKLArray(int carid){
		// Only rows with a positive stored jjkl are used. Each value is converted and rounded to
		// one decimal, and the array is sorted ascending, so index 0 holds the lowest value and
		// the last index the highest.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result[]=null;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select jjkl from fill_up_info where jjkl>0 and car_id="+carid, null);
			result = new float[cur.getCount()];
			
			int index = 0;
			while(cur.moveToNext()){
				result[index]=CommonUtils.roundToScale(1, UnitConverter.convertConsumption(cur.getFloat(0)));
				index++;
			}			
			Arrays.sort(result);
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getJJKLArray", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return result;
	}
	
	//Lifetime统计-油耗单位为4~6时取最大JJKL，否则取最小JJKL
	public final float getWorstJjkl(int carid){
		// Reads the static CommonUtils.mpgUnit, set by loadDefaultCarSettings for the default car,
		// not the unit of carid's own car. Returns 0 when the car has no positive jjkl or the unit
		// code is outside 0 to 10.
		float result=0;
		float[] jjkl = getJJKLArray(carid);
		
		if (jjkl.length !=0) {
			switch (CommonUtils.mpgUnit) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10:
				result = jjkl[0]; break;
				
			case 4:
			case 5:
			case 6:
				result = jjkl[jjkl.length - 1]; break;
			}
		}
		
		return result;
	}
	
	//Lifetime统计-油耗单位为4~6时取最小JJKL，否则取最大JJKL
	public final float getBestJjkl(int carid){
		// Same unit source and the same 0 results as getWorstJjkl, picking the opposite end of the
		// sorted array.
		float result=0;
		float[] jjkl = getJJKLArray(carid);
		
		if (jjkl.length != 0) {
			switch (CommonUtils.mpgUnit) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 7:
			case 8:
			case 9:
			case 10:
				result = jjkl[jjkl.length - 1]; break;
				
			case 4:
			case 5:
			case 6:
				result = jjkl[0]; break;
			}
		}
	
		return result;
	}
	
	//根据car_id 返回 add_gas 总花费
	public final float getAddGasTotalCost(int carid){
		// Sum of the car's fill-up total_cost values, rounded to two decimals; 0 when there are
		// none.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db=db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select total_cost from fill_up_info where car_id="+carid, null);
			while(cur.moveToNext()){
				result += cur.getFloat(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getAddGasTotalCost", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(2, result);
	}
	
	//根据car_id 返回 提醒 总花费
	private float getRemindTotalCost(int carid){
		// Sum of the car's service_type_detial cost values over all time, rounded to two decimals.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db=db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select cost from service_type_detial where car_id="+carid, null);
			while(cur.moveToNext()){
				result += cur.getFloat(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getRemindTotalCost", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(2, result);
	}
	
	//根据car_id 返回 费用 总花费
	private float getExpenseTotalCost(int carid){
		// Sum of the car's expense_detail cost values over all time, rounded to two decimals.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db=db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select cost from expense_detail where car_id="+carid, null);
			while(cur.moveToNext()){
				result += cur.getFloat(0);
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getExpenseTotalCost", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		return CommonUtils.roundToScale(2, result);
	}
	
	//Lifetime统计-花费总和
	public final float getTotalCost(int carid){
		// Adds three sums that are already rounded to two decimals and does not round again, so
		// float addition can leave extra digits in the result.
		float result=0;
		
		result = getAddGasTotalCost(carid) + getRemindTotalCost(carid) + getExpenseTotalCost(carid);
		
		return result;
	}
	
	//平均每次加多少公升
	public final float getAverageLiterAddOnceGas(int carid){
		// Averages the raw add_capacity values and converts the average afterwards, then rounds to
		// one decimal. With no rows, count is 0 and the total, 0, is used instead of dividing.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur=null;
		float liter=0,total=0;
		int count=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			
			cur = db.rawQuery("select add_capacity from fill_up_info where car_id="+carid, null);
			while (cur.moveToNext()) {
				total += cur.getFloat(0);
				count++;
			}
			if(count!=0)
				liter = total/count;
			else
				liter = total;
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getAverageLiterAddOnceGas", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}	
			if(db_helper!=null){
				db_helper.close();
			}
		}

		liter =UnitConverter.convertVolume(liter, false);

		return CommonUtils.roundToScale(1, liter);
	}
	
	//查询需要提醒的事件数量，并更新主界面的提醒数字
	public final int getRemindNum(int carid){
		// Counts the car's service types whose newest detail, by start_date, is due.
		// Distance-based due applies when start_odometer differs from end_odometer and the maximum
		// from getMaxOdometer is at least end_odometer minus ahead_odometer. Otherwise, if
		// start_date differs from end_date, time-based due applies when the current time passes
		// end_date minus ahead_month times CommonUtils.getOneDayMillis(). Each type adds at most
		// one.
		GasDatabaseHelper db_helper=null;
		SQLiteDatabase db=null;
		Cursor cur = null;
		
		float maxOdometer = getMaxOdometer(carid);
		int result=0;
		
		try{
			db_helper = new GasDatabaseHelper(mContext);
			db = db_helper.getReadableDatabase();
			cur=db.rawQuery("select * from service_type where car_id="+carid, null);
		
			while(cur.moveToNext()){
				int service_type_id = cur.getInt(cur.getColumnIndexOrThrow("_id"));
				int ahead_month = cur.getInt(cur.getColumnIndexOrThrow("ahead_month"));
				float ahead_odometer = UnitConverter.convertDistance(cur.getFloat(cur.getColumnIndexOrThrow("ahead_odometer")), false);
				
				Cursor cur_tmp = db.rawQuery("select * from service_type_detial where service_type_id="+service_type_id+" order by start_date desc", null);
				if(cur_tmp.moveToNext()){
					float start_odometer = UnitConverter.convertDistance(cur_tmp.getFloat(cur_tmp.getColumnIndexOrThrow("start_odometer")), false);
					float end_odometer = UnitConverter.convertDistance(cur_tmp.getFloat(cur_tmp.getColumnIndexOrThrow("end_odometer")), false);
					long start_date = cur_tmp.getLong(cur_tmp.getColumnIndexOrThrow("start_date"));
					long end_date = cur_tmp.getLong(cur_tmp.getColumnIndexOrThrow("end_date"));
													
					// Example: end_odometer 20000, ahead_odometer 1000 and a maximum of 19200
					// count this type. A detail whose odometers are equal falls through to the
					// date test.
					if(start_odometer!=end_odometer && maxOdometer>=(end_odometer-ahead_odometer)){
						//以odometer作为提醒的依据
						result++;
					}else{
						//以time作为提醒的依据
						if(start_date!=end_date){
							if(System.currentTimeMillis()>(end_date-ahead_month*CommonUtils.getOneDayMillis())){
								result++;
							}
						}	
					}
				}
				if(cur_tmp!=null&&!cur_tmp.isClosed()){
					cur_tmp.close();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(mContext, "DatabaseUtil/getRemindNum", e);
		}finally{
			if(cur!=null&&!cur.isClosed()){
				cur.close();
			}
			if(db!=null&&db.isOpen()){
				db.close();
			}
			if(db_helper!=null){
				db_helper.close();
			}
		}
		
		// The badge is hidden for 0 and shows the count otherwise. Because this touches a view,
		// the method has to run on the thread that owns MainActivity's views;
		// checkRemindStateOdometer calls it as well.
		if(MainActivity.remindBadge!=null){
			if(result==0){
				MainActivity.remindBadge.setVisibility(View.GONE);
			}else{
				String text = result+"";
				MainActivity.remindBadge.setText(text);
				MainActivity.remindBadge.setVisibility(View.VISIBLE);
			}
		}
		
		return result;
	}
	
}
