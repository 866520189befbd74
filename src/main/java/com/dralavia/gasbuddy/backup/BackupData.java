/*
 * Exports the app's SQLite data to a dated file in the backup directory, or in the debug directory
 * when the two-argument constructor is used. exportBackup calls six private readers in a fixed
 * order. Each reader opens a readable database through the helper, copies every row of one table
 * into a JSON array keyed by the table name, closes its cursor and database, and returns the JSON
 * text. Each text passes through scramble and is written as a serialized String, so a reader must
 * deserialize six Strings in the same order and apply scramble again to undo it.
 */
package com.dralavia.gasbuddy.backup;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.dralavia.gasbuddy.database.GasDatabaseHelper;

public final class BackupData
{
  /**
   * Used to locate the output directories, and passed to Analytics when a table read fails.
   */
  private Context context;
  /**
   * Each table reader opens a database through getReadableDatabase and closes it again in its
   * finally block.
   */
  private GasDatabaseHelper dbHelper;

  /**
   * Chooses the output: false writes a .gas file into the backup directory, true writes a .log
   * file into the debug directory. Only the constructors set it.
   */
  private boolean logMode = false;

  /**
   * Plain backup mode. The helper is created here, but no database is opened until exportBackup
   * runs a table reader.
   */
  public BackupData(Context context)
  {
    this.context = context;
    this.dbHelper = new GasDatabaseHelper(context);
    this.logMode = false;
  }

  // Exports into a .log file in the debug directory instead of a .gas backup
  public BackupData(Context context, byte marker)
  {
    this.context = context;
    this.dbHelper = new GasDatabaseHelper(context);
    this.logMode = true;
  }

  /**
   * Returns the absolute path of the written file, or null when any step fails, including a table
   * reader throwing IllegalStateException or an I/O error. The file name depends only on the
   * current date, and FileOutputStream truncates an existing file, so a second export on the same
   * day replaces the first.
   */
  public final String exportBackup()
  {
    String result;
    SimpleDateFormat dateFormat;
    Date date;
    String absolutePath = null;
    FileOutputStream fileStream = null;
    try
    {
      result = null;
      long now = System.currentTimeMillis();
      // The pattern gives a year-month-day name with no time part, so the day boundary follows the
      // device's default time zone.
      dateFormat = new SimpleDateFormat(
              "yyyy-MM-dd");
      date = new Date();
      date.setTime(now);
      String dateText = dateFormat.format(date);
      File file;

      if (this.logMode) {
        file = new File(CommonUtils.getDebugDirectory(this.context) + "/"
                + dateText + ".log");
      } else {
        file = new File(
                CommonUtils.getBackupDirectory(this.context) + "/" + dateText
                        + ".gas");
      }
      absolutePath = file.getAbsolutePath();
      // If the target directory does not exist, this call throws, and the export ends with a null
      // result.
      if (!file.exists())
        file.createNewFile();
      fileStream = new FileOutputStream(
              file);
      // The ObjectOutputStream header is written before any section, so the file is a Java
      // serialization stream and not plain JSON text.
      ObjectOutputStream objectStream = new ObjectOutputStream(
              fileStream);
      // The write order is part of the file format: car_info, fill_up_info, setting_info,
      // service_type, service_type_detial, expense_detail. Each reader finishes and closes its
      // database before the next one starts. If a later reader throws, the file holds at most the
      // sections written before it.
      objectStream.writeObject(scramble(this.getCarInfoJson()));
      objectStream.writeObject(scramble(this.getFillUpInfoJson()));
      objectStream.writeObject(scramble(this.getSettingInfoJson()));
      objectStream.writeObject(scramble(this.getServiceTypeJson()));
      objectStream.writeObject(scramble(this.getServiceTypeDetialJson()));
      objectStream.writeObject(scramble(this.getExpenseDetailJson()));
      objectStream.flush();
      objectStream.close();
      fileStream.flush();
      fileStream.close();
      result = absolutePath;
    }
    catch (Exception e) {
      e.printStackTrace();
      // Every failure is reported and turned into a null result instead of being thrown, so
      // callers must check for null.
      CrashReporter.report(e);
      result = null;
      // Only the stream is closed here. The file stays on disk with whatever was written before
      // the failure.
      try {
        if (fileStream != null)
          fileStream.close();
      } catch (IOException closeError) {
        closeError.printStackTrace();
      }
    }
    return result;
  }

  /**
   * Reads all car_info rows in cursor order into {"car_info": [...]} JSON text. Text columns use
   * getString, and org.json's put with a null value removes the key, so a NULL text column is left
   * out of that row.
   */
  private String getCarInfoJson() {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    JSONObject result = new JSONObject();
    JSONArray rows = new JSONArray();
    try {
      // The finally block closes this connection, so each reader needs its own open call and no
      // handle is shared between readers.
      database = this.dbHelper.getReadableDatabase();
      cursor = database.rawQuery("SELECT * FROM car_info", null);
      // moveToNext starts before the first row and returns false at the end, so an empty table
      // yields an empty array.
      while (cursor.moveToNext()) {
        JSONObject row = new JSONObject();
        try {
          row.put("_id", cursor.getInt(cursor
                  .getColumnIndex("_id")));
          row.put("add_time", cursor.getLong(cursor
                  .getColumnIndex("add_time")));
          row.put("default_show",
                  cursor.getInt(cursor.getColumnIndex("default_show")));
          row.put("name",
                  cursor.getString(cursor.getColumnIndex("name")));
          row.put("money_unit", cursor.getInt(cursor
                  .getColumnIndex("money_unit")));
          row.put("mpg_unit",
                  cursor.getInt(cursor.getColumnIndex("mpg_unit")));
          row.put("vin",
                  cursor.getString(cursor.getColumnIndex("vin")));
          row.put("license_plate", cursor
                  .getString(cursor.getColumnIndex("license_plate")));
          row.put("insurance_policy", cursor
                  .getString(cursor.getColumnIndex("insurance_policy")));
          row.put("year",
                  cursor.getString(cursor.getColumnIndex("year")));
          row.put("make",
                  cursor.getString(cursor.getColumnIndex("make")));
          row.put("model",
                  cursor.getString(cursor.getColumnIndex("model")));
          row.put("tire_size",
                  cursor.getString(cursor.getColumnIndex("tire_size")));
          row.put("tire_pressure", cursor
                  .getString(cursor.getColumnIndex("tire_pressure")));
          row.put("note",
                  cursor.getString(cursor.getColumnIndex("note")));
          row.put("temp1",
                  cursor.getString(cursor.getColumnIndex("temp1")));
          row.put("temp2",
                  cursor.getString(cursor.getColumnIndex("temp2")));
          row.put("temp3",
                  cursor.getString(cursor.getColumnIndex("temp3")));
        } catch (JSONException e) {
          // Fields put before the failure stay in the row, and the row is still appended below
          // instead of being dropped.
          e.printStackTrace();
          CrashReporter.report(e);
        }
        rows.put(row);
      }
    }
    catch (Exception e) {
      e.printStackTrace();
      CrashReporter.report(e);
      Analytics.trackException(this.context, "BackupData/getAllCarInfo",
              e);
      // Any database or cursor failure is reported and then rethrown wrapped, and exportBackup
      // turns it into a null path. The finally block still runs first.
      throw new IllegalStateException(e);
    }
    finally {
      // The cursor is closed before the database it came from. Both null checks allow for a
      // failure before either one was assigned.
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
      if ((database != null) && (database.isOpen()))
        database.close();
    }
    try
    {
      // The array goes under the table name, so each section in the file labels itself.
      result.put("car_info", rows);
      return result.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      CrashReporter.report(e);
    }
    // Reached only when the put above throws, and returns the object without the array.
    return result.toString();
  }

  /**
   * Follows the same pattern as getCarInfoJson for fill_up_info. odometer, add_capacity,
   * total_cost and jjkl are read with getFloat, so they are narrowed to float precision before
   * export: a stored 1234567.89 becomes 1234567.875, because floats of that size are spaced 0.125
   * apart.
   */
  private String getFillUpInfoJson() {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    JSONObject result = new JSONObject();
    JSONArray rows = new JSONArray();
    try {
      database = this.dbHelper.getReadableDatabase();
      cursor = database.rawQuery(
              "SELECT * FROM fill_up_info", null);
      while (cursor.moveToNext()) {
        JSONObject row = new JSONObject();
        try {
          row.put("_id", cursor.getInt(cursor
                  .getColumnIndex("_id")));
          row.put("add_time", cursor.getLong(cursor
                  .getColumnIndex("add_time")));
          row.put("car_id",
                  cursor.getInt(cursor.getColumnIndex("car_id")));
          row.put("odometer", cursor.getFloat(cursor
                  .getColumnIndex("odometer")));
          row.put("add_type",
                  cursor.getInt(cursor.getColumnIndex("add_type")));
          row.put("add_capacity", cursor .getFloat(cursor
                  .getColumnIndex("add_capacity")));
          row.put("total_cost",
                  cursor.getFloat(cursor
                  .getColumnIndex("total_cost")));
          row.put("gas_type_value", cursor.getInt(cursor
                  .getColumnIndex("gas_type_value")));
          row.put("gas_brand",
                  cursor.getString(cursor
                  .getColumnIndex("gas_brand")));
          row.put("location",
                  cursor.getString(cursor
                  .getColumnIndex("location")));
          row.put("payment_type",
                  cursor.getString(cursor
                  .getColumnIndex("payment_type")));
          row.put("note",
                  cursor.getString(cursor
                  .getColumnIndex("note")));
          row.put("jjkl",
                  cursor.getFloat(cursor
                  .getColumnIndex("jjkl")));
          row.put("fuel_additives", cursor.getInt(cursor
                  .getColumnIndex("fuel_additives")));
          row.put("tire_pressure", cursor
                  .getString(cursor.getColumnIndex("tire_pressure")));
          row
                  .put("tags", cursor.getString(cursor.getColumnIndex("tags")));
          // From temp1 on, getColumnIndexOrThrow is used. A missing column throws
          // IllegalArgumentException, which the inner catch does not handle, so the outer catch
          // turns it into IllegalStateException and the export fails.
          row.put("temp1",
                  cursor.getString(cursor.getColumnIndexOrThrow("temp1")));
          row.put("temp2",
                  cursor.getString(cursor.getColumnIndexOrThrow("temp2")));
          row.put("temp3",
                  cursor.getString(cursor.getColumnIndexOrThrow("temp3")));
        } catch (JSONException e) {
          // put rejects a NaN or infinite float with JSONException. The row keeps the fields put
          // before it and is still appended.
          e.printStackTrace();
          CrashReporter.report(e);
        }
        rows.put(row);
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.report(e);
      Analytics.trackException(this.context, "BackupData/getAllFillUpInfo",
              e);
      throw new IllegalStateException(e);
    } finally {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
      if ((database != null) && (database.isOpen()))
        database.close();
    }
    try
    {
      result.put("fill_up_info", rows);
      return result.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      CrashReporter.report(e);
    }
    return result.toString();
  }

  /**
   * Exports setting_info the same way. service_type_name, expense_type_name and date_format use
   * getColumnIndexOrThrow, so a schema without any of them fails the whole export instead of
   * passing -1 to the getter, as getColumnIndex would.
   */
  private String getSettingInfoJson()
  {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    JSONObject result = new JSONObject();
    JSONArray rows = new JSONArray();
    try {
      database = this.dbHelper.getReadableDatabase();
      cursor = database.rawQuery(
              "SELECT * FROM setting_info", null);
      while (cursor.moveToNext()) {
        JSONObject row = new JSONObject();
        try {
          row.put("_id", cursor.getInt(cursor
                  .getColumnIndex("_id")));
          row.put("date_or_amount",
                  cursor.getInt(cursor
                  .getColumnIndex("date_or_amount")));
          row.put("asc_or_desc",
                  cursor.getString(cursor
                  .getColumnIndex("asc_or_desc")));
          row
                  .put("gas_brand",
                          cursor.getString(cursor
                                  .getColumnIndex("gas_brand")));

          row
                  .put("payment_type",
                          cursor.getString(cursor
                                  .getColumnIndex("payment_type")));
          row
                  .put("service_type_name",
                          cursor
                                  .getString(cursor
                                          .getColumnIndexOrThrow("service_type_name")));
          row
                  .put("expense_type_name",
                          cursor
                                  .getString(cursor
                                          .getColumnIndexOrThrow("expense_type_name")));

          row.put("date_format",
                  cursor.getInt(cursor
                          .getColumnIndexOrThrow("date_format")));
          row.put("money_unit_select",
                  cursor.getInt(cursor
                  .getColumnIndex("money_unit_select")));
          row.put("unit_select",
                  cursor.getInt(cursor
                  .getColumnIndex("unit_select")));

          row.put("temp1",
                  cursor.getString(cursor.getColumnIndex("temp1")));
          row.put("temp2",
                  cursor.getString(cursor.getColumnIndex("temp2")));
          row.put("temp3", cursor
                  .getString(cursor.getColumnIndex("temp3")));
        } catch (JSONException e) {
          e.printStackTrace();
          CrashReporter.report(e);
        }
        rows.put(row);
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.report(e);
      Analytics.trackException(this.context, "BackupData/getAllSettingInfo",
              e);
      throw new IllegalStateException(e);
    } finally {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
      if ((database != null) && (database.isOpen()))
        database.close();
    }
    try
    {
      result.put("setting_info", rows);
      return result.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      CrashReporter.report(e);
    }
    return result.toString();
  }

  /**
   * Exports service_type rows. add_date is read as a long so values beyond int range survive,
   * while interval_odometer and ahead_odometer are narrowed to float.
   */
  private String getServiceTypeJson()
  {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    JSONObject result = new JSONObject();
    JSONArray rows = new JSONArray();
    try {
      database = this.dbHelper.getReadableDatabase();
      cursor = database.rawQuery(
              "SELECT * FROM service_type", null);
      while (cursor.moveToNext()) {
        JSONObject row = new JSONObject();
        try {
          row.put("_id", cursor.getInt(cursor
                  .getColumnIndex("_id")));
          row.put("car_id",
                  cursor.getInt(cursor.getColumnIndex("car_id")));
          row.put("service_type_name",
                  cursor.getString(cursor
                  .getColumnIndex("service_type_name")));
          row.put("interval_month",
                  cursor.getInt(cursor
                  .getColumnIndex("interval_month")));
          row.put("interval_odometer", cursor
                  .getFloat(cursor.getColumnIndex("interval_odometer")));
          row.put("add_date",
                  cursor.getLong(cursor
                  .getColumnIndex("add_date")));
          row.put("ahead_month",
                  cursor.getInt(cursor
                  .getColumnIndex("ahead_month")));
          row.put("remind_sapce_day",
                  cursor.getInt(cursor
                  .getColumnIndex("remind_sapce_day")));
          row.put("ahead_odometer", cursor
                  .getFloat(cursor.getColumnIndex("ahead_odometer")));
          row.put("temp1",
                  cursor.getString(cursor
                  .getColumnIndex("temp1")));
          row.put("temp2",
                  cursor.getString(cursor.getColumnIndex("temp2")));
          row.put("temp3",
                  cursor.getString(cursor.getColumnIndex("temp3")));
        } catch (JSONException e) {
          e.printStackTrace();
          CrashReporter.report(e);
        }
        rows.put(row);
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.report(e);
      Analytics.trackException(this.context, "BackupData/getServiceType",
              e);
      throw new IllegalStateException(e);
    } finally {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
      if ((database != null) && (database.isOpen()))
        database.close();
    }
    try
    {
      result.put("service_type", rows);
      return result.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      CrashReporter.report(e);
    }
    return result.toString();
  }

  /**
   * Exports service_type_detial rows under a key spelled like the table. The odometers and cost
   * are read as float, and start_date and end_date as long.
   */
  private String getServiceTypeDetialJson()
  {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    JSONObject result = new JSONObject();
    JSONArray rows = new JSONArray();
    try {
      database = this.dbHelper.getReadableDatabase();
      cursor = database.rawQuery(
              "SELECT * FROM service_type_detial", null);
      while (cursor.moveToNext()) {
        JSONObject row = new JSONObject();
        try {
          row.put("_id", cursor.getInt(cursor
                  .getColumnIndex("_id")));
          row.put("car_id",
                  cursor.getInt(cursor.getColumnIndex("car_id")));
          row.put("service_type_id", cursor
                  .getInt(cursor.getColumnIndex("service_type_id")));
          row.put("start_odometer",
                  cursor.getFloat(cursor
                  .getColumnIndex("start_odometer")));
          row
                  .put("end_odometer",
                          cursor.getFloat(cursor
                                  .getColumnIndex("end_odometer")));
          row.put("start_date",
                  cursor.getLong(cursor
                  .getColumnIndex("start_date")));
          row.put("end_date", cursor.getLong(cursor
                  .getColumnIndex("end_date")));
          row.put("cost",
                  cursor.getFloat(cursor.getColumnIndex("cost")));
          row.put("money_unit", cursor.getInt(cursor
                  .getColumnIndex("money_unit")));
          row.put("note",
                  cursor.getString(cursor.getColumnIndex("note")));
          row.put("temp1",
                  cursor.getString(cursor.getColumnIndex("temp1")));
          row.put("temp2",
                  cursor.getString(cursor.getColumnIndex("temp2")));
          row.put("temp3", cursor
                  .getString(cursor.getColumnIndex("temp3")));
        } catch (JSONException e) {
          e.printStackTrace();
          CrashReporter.report(e);
        }
        rows.put(row);
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.report(e);
      Analytics.trackException(this.context, "BackupData/getServiceTypeDetial",
              e);
      throw new IllegalStateException(e);
    } finally {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
      if ((database != null) && (database.isOpen()))
        database.close();
    }
    try
    {
      result.put("service_type_detial", rows);
      return result.toString();
    } catch (JSONException e) {
      e.printStackTrace();
      CrashReporter.report(e);
    }
    return result.toString();
  }

  /**
   * Exports expense_detail. Every column after car_id goes through getColumnIndexOrThrow, so any
   * missing one aborts the export. This reader has a single return after the put, which gives the
   * same result as the two returns in the other readers.
   */
  private String getExpenseDetailJson()
  {
    Cursor cursor = null;
    SQLiteDatabase database = null;
    JSONObject result = new JSONObject();
    JSONArray rows = new JSONArray();
    try {
      database = this.dbHelper.getReadableDatabase();
      cursor = database.rawQuery(
              "SELECT * FROM expense_detail", null);
      while (cursor.moveToNext()) {
        JSONObject row = new JSONObject();
        try {
          row.put("_id", cursor.getInt(cursor
                  .getColumnIndex("_id")));
          row.put("car_id",
                  cursor.getInt(cursor.getColumnIndex("car_id")));
          row.put("add_time",
                  cursor.getLong(cursor
                          .getColumnIndexOrThrow("add_time")));
          row.put("expense_type_name",
                  cursor.getString(cursor
                          .getColumnIndexOrThrow("expense_type_name")));
          row.put("cost",
                  cursor.getFloat(cursor
                          .getColumnIndexOrThrow("cost")));
          row.put("odometer",
                  cursor.getFloat(cursor
                          .getColumnIndexOrThrow("odometer")));
          row.put("location",
                  cursor.getString(cursor
                          .getColumnIndexOrThrow("location")));
          row.put("paid",
                  cursor.getInt(cursor
                          .getColumnIndexOrThrow("paid")));
          row.put("note",
                  cursor.getString(cursor
                          .getColumnIndexOrThrow("note")));
          row.put("money_unit",
                  cursor.getInt(cursor.getColumnIndexOrThrow("money_unit")));
          row.put("temp1",
                  cursor.getString(cursor.getColumnIndexOrThrow("temp1")));
          row.put("temp2",
                  cursor.getString(cursor.getColumnIndexOrThrow("temp2")));
          row.put("temp3",
                  cursor.getString(cursor.getColumnIndexOrThrow("temp3")));
        } catch (JSONException e) {
          e.printStackTrace();
          CrashReporter.report(e);
        }
        rows.put(row);
      }
    } catch (Exception e) {
      e.printStackTrace();
      CrashReporter.report(e);
      Analytics.trackException(this.context, "BackupData/getServiceTypeDetial",
              e);
      throw new IllegalStateException(e);
    } finally {
      if ((cursor != null) && (!cursor.isClosed()))
        cursor.close();
      if ((database != null) && (database.isOpen()))
        database.close();
    }
    try
    {
      // If this put fails, the object is returned without the array, as in the other readers.
      result.put("expense_detail", rows);
    } catch (JSONException e) {
      CrashReporter.report(e);
      e.printStackTrace();
    }
    return result.toString();
  }

  // XORs every even-indexed character in the first half of the pairs with a repeating key
  private static String scramble(String text)
  {
    // Only the length decides which positions change, and XOR with the same key character is its
    // own inverse, so scrambling the output again restores the input.
    char[] chars = text.toCharArray();
    // Number of pairs, rounded down. Length 5 gives i = 2, so indexes 0 and 2 change and index 4
    // is left as is. An empty string gives 0 and comes back unchanged.
    int i = chars.length / 2;
    char[] key = new char[]
                    { 'K', 'E', 'Y', '0', '0', '1' };
    // j % key.length cycles through the six key characters. With length 14, i = 7, and j = 6 at
    // index 12 wraps back to key[0].
    for (int j = 0; j < i; j++) {
      int pos = j * 2;
      // The cast keeps the result a 16-bit char. Every key character is below 128, so only the low
      // seven bits of a changed character can flip.
      chars[pos] = ((char)(chars[pos] ^ key[(j % key.length)]));
    }
    return new String(chars);
  }
}
