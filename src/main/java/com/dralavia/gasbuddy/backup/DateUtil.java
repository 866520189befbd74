/*
 * Formats timestamps as date or date-and-time text in one of ten patterns chosen by the shared
 * static dateFormatType. Type 0 follows the device's date format from system settings.
 * getSystemDatePattern falls back to dd/MM/yyyy when that setting is unreadable, empty or fails to
 * format. In that case it also sets dateFormatType to 1 and writes 1 to the date_format column of
 * setting_info through resetDateFormatSetting. After that, later calls take case 1 directly
 * without reading the settings again.
 */
package com.dralavia.gasbuddy.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;

import com.dralavia.gasbuddy.database.GasDatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {
	/**
	 * Returns a pattern that has already formatted the current time once without throwing, or the
	 * dd/MM/yyyy fallback.
	 */
	private static String getSystemDatePattern(Context c){
		String datePattern;
		try{
			datePattern = Settings.System.getString(c.getContentResolver(), Settings.System.DATE_FORMAT);

		}catch(Exception e){
			datePattern = "dd/MM/yyyy";//default value
			dateFormatType=1;//change default format type to dd/MM/yyyy
			resetDateFormatSetting(c);//then reset in database too
		}
		// Settings.System.getString returns null when no date format is stored, so this gives an
		// unset value the same fallback as a failed read.
		if(datePattern==null||datePattern.equals("")){
			datePattern = "dd/MM/yyyy";//default value
			dateFormatType=1;//change default format type to dd/MM/yyyy
			resetDateFormatSetting(c);//then reset in database too
		}
		// The SimpleDateFormat constructor throws IllegalArgumentException for a malformed
		// pattern, so this trial run catches system patterns the formatters could not use.
		try{
			//try to format current date to test the format
			SimpleDateFormat format = new SimpleDateFormat(datePattern);
			Date currentDate = new Date();
			currentDate.setTime(System.currentTimeMillis());
			format.format(currentDate);
			return datePattern;
		}catch(Exception e){
			//if error, return default
			datePattern = "dd/MM/yyyy";//default value
			dateFormatType=1;//change default format type to dd/MM/yyyy
			resetDateFormatSetting(c);//then reset in database too
		}
		return datePattern;
	}

	private static void resetDateFormatSetting(Context c){
		GasDatabaseHelper gasDatabaseHelper=null;
		SQLiteDatabase db = null;
		try{
			gasDatabaseHelper = new GasDatabaseHelper(c);
			db = gasDatabaseHelper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("date_format",1);
			// With no where clause, every row of setting_info gets date_format 1, matching the
			// in-memory switch to type 1.
			db.update("setting_info", cv, null, null);
		}catch(Exception e){
			e.printStackTrace();
			CrashReporter.report(e);
			// A failed write is only reported; dateFormatType has already been set to 1 in memory
			// by the caller.
			Analytics.trackException(c, "DateUtil/setDateFormat", e);
		}finally{
			// Closes the database before its helper, each guarded because the helper constructor
			// or getWritableDatabase may have thrown first.
			if(db!=null&&db.isOpen()){
				db.close();
			}
			if(gasDatabaseHelper!=null){
				gasDatabaseHelper.close();
			}
		}
	}

	/**
	 * Public and mutable, so it is shared by both formatters. 0 selects the system pattern, and 1
	 * to 9 select the fixed patterns below.
	 */
	public static int dateFormatType = 0;
	/**
	 * Appends 24-hour HH:mm:ss to the chosen date pattern; type 6 yields year-month-day joined by
	 * hyphens, then a time such as 14:05:09.
	 */
	public static String formatDateTime(Context c, long time){
		switch(dateFormatType){
			case 0:
				// For type 0, getSystemDatePattern may switch dateFormatType to 1, but this call
				// still formats with the fallback pattern it returned.
				return new SimpleDateFormat(getSystemDatePattern(c)+" HH:mm:ss").format(new Date(time));
			case 1:
				return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(time));
			case 2:
				return new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(new Date(time));
			case 3:
				return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(time));
			case 4:
				return new SimpleDateFormat("dd MM yyyy HH:mm:ss").format(new Date(time));
			case 5:
				return new SimpleDateFormat("yyyy MM dd HH:mm:ss").format(new Date(time));
			case 6:
				return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
			case 7:
				return new SimpleDateFormat("MMM d,yyyy HH:mm:ss").format(new Date(time));
			case 8:
				return new SimpleDateFormat("d MMM,yyyy HH:mm:ss").format(new Date(time));
			case 9:
				return new SimpleDateFormat("yyyy MMM d HH:mm:ss").format(new Date(time));
		}
		// unknown format type: no formatter available
		throw new NullPointerException();
	}
	/**
	 * Uses the same type table as formatDateTime, without the time-of-day part.
	 */
	public static String formatDate(Context c, long time){
		switch(dateFormatType){
			case 0:
				return new SimpleDateFormat(getSystemDatePattern(c)).format(new Date(time));
			case 1:
				return new SimpleDateFormat("dd/MM/yyyy").format(new Date(time));
			case 2:
				return new SimpleDateFormat("MM/dd/yyyy").format(new Date(time));
			case 3:
				return new SimpleDateFormat("yyyy/MM/dd").format(new Date(time));
			case 4:
				return new SimpleDateFormat("dd MM yyyy").format(new Date(time));
			case 5:
				return new SimpleDateFormat("yyyy MM dd").format(new Date(time));
			case 6:
				return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time));
			case 7:
				return new SimpleDateFormat("MMM d,yyyy").format(new Date(time));
			case 8:
				return new SimpleDateFormat("d MMM,yyyy").format(new Date(time));
			case 9:
				return new SimpleDateFormat("yyyy MMM d").format(new Date(time));
		}
		// unknown format type: no formatter available
		throw new NullPointerException();
	}
}
