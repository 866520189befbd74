/*
 * Restores the app's SQLite tables from a backup made of six serialized strings, read either from
 * a file path or from a stream the caller has opened. Both public entry points wrap the source in
 * an ObjectInputStream that only resolves String and pass it to importAllTables. That method XORs
 * each string back, parses it as JSON and replaces the matching table's rows inside one
 * transaction. Reminders are removed before the import and rebuilt after it, and cached date and
 * car settings are reloaded. Each instance closes and drops its database helper after one import,
 * so every restore needs a new DataRestorer.
 */
package com.dralavia.gasbuddy.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dralavia.gasbuddy.GasActivity;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.service.RemindUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

import org.json.JSONArray;
import org.json.JSONObject;

public final class DataRestorer {
    private Context context;
    /**
     * Created in the constructor, then closed and set to null at the end of importAllTables; a
     * second import on the same instance calls getWritableDatabase on null, lands in that method's
     * catch and returns false.
     */
    private GasDatabaseHelper dbHelper;

    /**
     * Only the helper is built here; the database itself is opened later, inside importAllTables.
     */
    public DataRestorer(Context context) {
        this.context = context;
        this.dbHelper = new GasDatabaseHelper(this.context);
    }

    /**
     * Returns true only when the file opens, its stream header is valid and importAllTables
     * reports success. Every caught IOException is printed, reported and turned into false. Other
     * throwables are rethrown after both streams are closed.
     */
    public final boolean restoreFromFile(String file) {
        boolean success = false;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            // The file is opened before it is wrapped, so a missing file fails before any stream
            // header is read and leaves ois null.
            fis = new FileInputStream(file);
            ois = openBackupStream(fis);
            success = importAllTables(ois);
            // On the normal path both streams are closed here rather than in a finally block, so
            // each catch below repeats the closing for its own case; errors from either close are
            // only printed and reported and never change success.
            try {
                fis.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
                CrashReporter.report(closeError);
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
        } catch (FileNotFoundException e) {
            // Thrown by the FileInputStream constructor, so at this point fis and ois are normally
            // still null and the close blocks below do nothing.
            e.printStackTrace();
            CrashReporter.report(e);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
        } catch (StreamCorruptedException e) {
            // Raised when openBackupStream finds no valid serialization header; fis is open and
            // gets closed, while ois is still null.
            e.printStackTrace();
            CrashReporter.report(e);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
        } catch (IOException e) {
            // Catches other I/O failures from opening the file or reading the header.
            // importAllTables handles its own exceptions, so failures while reading the data come
            // back from it as false rather than arriving here.
            e.printStackTrace();
            CrashReporter.report(e);
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
        } catch (Throwable th) {
            // Reached by anything that is not an IOException, such as an Error escaping
            // importAllTables or a runtime exception while opening; the streams are closed and the
            // same throwable is rethrown to the caller.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
            throw th;
        }
        // Stays false on every caught IOException path.
        return success;
    }

    /**
     * Same flow as restoreFromFile for a stream the caller supplies. Closing the ObjectInputStream
     * also closes the caller's stream. When openBackupStream fails, in stays null and the caller's
     * stream is left open.
     */
    public final boolean restoreFromStream(InputStream is) {
        boolean success = false;
        ObjectInputStream in = null;
        try {
            in = openBackupStream(is);
            success = importAllTables(in);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
        } catch (StreamCorruptedException e) {
            // Comes from the header check in openBackupStream, before anything in the database has
            // changed.
            e.printStackTrace();
            CrashReporter.report(e);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            CrashReporter.report(e);
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
        } catch (Throwable th) {
            // Closes what was opened and rethrows, so the caller sees the original throwable.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                    CrashReporter.report(closeError);
                }
            }
            throw th;
        }
        return success;
    }

    /**
     * Returns true when all six sections were read, written and committed, and false when any step
     * threw. The finally block's reloads run in both cases.
     */
    private boolean importAllTables(ObjectInputStream in) {
        SQLiteDatabase db = null;
        // Runs before the try, so existing reminders are gone even if the restore fails; the
        // finally block inserts them again from whatever the tables hold afterwards.
        new RemindUtil(this.context).deleteAllRemind();
        try {
            db = this.dbHelper.getWritableDatabase();
            // The six objects are read in a fixed order: car_info, fill_up_info, setting_info,
            // service_type, service_type_detial, expense_detail. A missing object, or one that
            // reads as null, makes readObject or toString throw, and the method returns false.
            String car_info_backup = unscramble(in.readObject().toString());
            String fillup_info_backup = unscramble(in.readObject().toString());
            String setting_info_backup = unscramble(in.readObject().toString());
            String service_type_backup = unscramble(in.readObject().toString());
            String service_type_detial_backup = unscramble(in.readObject().toString());
            String expense_detail_backup = unscramble(in.readObject().toString());
            // The transaction starts only after all six strings are in memory, so a truncated or
            // rejected stream fails before any table is touched.
            db.beginTransaction();
            JSONArray jsonArray;
            int i;
            JSONObject jsonObject;
            ContentValues values_car_info;
            // An empty section leaves that table as it is; only a non-empty section clears the
            // table and refills it.
            if (car_info_backup != null && !car_info_backup.equals("")) {
                // Rows are reinserted with their backed-up _id values, so ids such as car_id
                // stored in the other tables keep matching the restored rows.
                db.delete("car_info", null, null);
                // If a non-empty section lacks this array key, getJSONArray throws and the whole
                // transaction rolls back, including the delete just made.
                jsonArray = new JSONObject(car_info_backup).getJSONArray("car_info");
                for (i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);

                    values_car_info = new ContentValues();
                    // Missing keys fall back to org.json defaults: optInt and optLong give 0, and
                    // optString gives an empty string.
                    values_car_info.put("_id", Integer.valueOf(jsonObject.optInt("_id")));
                    values_car_info.put("add_time", Long.valueOf(jsonObject.optLong("add_time")));
                    values_car_info.put("default_show", Integer.valueOf(jsonObject.optInt("default_show")));
                    values_car_info.put("name", jsonObject.optString("name"));
                    values_car_info.put("money_unit", Integer.valueOf(jsonObject.optInt("money_unit")));
                    values_car_info.put("mpg_unit", Integer.valueOf(jsonObject.optInt("mpg_unit")));
                    values_car_info.put("vin", jsonObject.optString("vin"));
                    values_car_info.put("license_plate", jsonObject.optString("license_plate"));
                    values_car_info.put("insurance_policy", jsonObject.optString("insurance_policy"));
                    values_car_info.put("year", jsonObject.optString("year"));
                    values_car_info.put("make", jsonObject.optString("make"));
                    values_car_info.put("model", jsonObject.optString("model"));
                    values_car_info.put("tire_size", jsonObject.optString("tire_size"));
                    values_car_info.put("tire_pressure", jsonObject.optString("tire_pressure"));
                    values_car_info.put("note", jsonObject.optString("note"));
                    values_car_info.put("temp1", jsonObject.optString("temp1"));
                    values_car_info.put("temp2", jsonObject.optString("temp2"));
                    values_car_info.put("temp3", jsonObject.optString("temp3"));
                    // SQLiteDatabase.insert returns -1 rather than throwing when a row can't be
                    // inserted, so a rejected row is skipped and the import still commits.
                    db.insert("car_info", null, values_car_info);
                }
            }
            ContentValues values_fillup_info;
            if (fillup_info_backup != null && !fillup_info_backup.equals("")) {
                db.delete("fill_up_info", null, null);
                jsonArray = new JSONObject(fillup_info_backup).getJSONArray("fill_up_info");
                for (i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    values_fillup_info = new ContentValues();
                    values_fillup_info.put("_id", Integer.valueOf(jsonObject.optInt("_id")));
                    values_fillup_info.put("add_time", Long.valueOf(jsonObject.optLong("add_time")));
                    values_fillup_info.put("car_id", Integer.valueOf(jsonObject.optInt("car_id")));
                    // optDouble on a missing key gives NaN, and that value is stored for the
                    // column.
                    values_fillup_info.put("odometer", Double.valueOf(jsonObject.optDouble("odometer")));
                    values_fillup_info.put("add_type", Integer.valueOf(jsonObject.optInt("add_type")));
                    values_fillup_info.put("add_capacity", Double.valueOf(jsonObject.optDouble("add_capacity")));
                    values_fillup_info.put("total_cost", Double.valueOf(jsonObject.optDouble("total_cost")));
                    values_fillup_info.put("gas_type_value",
                            Integer.valueOf(jsonObject.optInt("gas_type_value")));
                    values_fillup_info.put("gas_brand", jsonObject.optString("gas_brand"));
                    values_fillup_info.put("location", jsonObject.optString("location"));
                    values_fillup_info.put("payment_type", jsonObject.optString("payment_type"));
                    values_fillup_info.put("note", jsonObject.optString("note"));
                    values_fillup_info.put("jjkl", Double.valueOf(jsonObject.optDouble("jjkl")));
                    values_fillup_info.put("fuel_additives",
                            Integer.valueOf(jsonObject.optInt("fuel_additives")));
                    values_fillup_info.put("tire_pressure", jsonObject.optString("tire_pressure"));
                    values_fillup_info.put("tags", jsonObject.optString("tags"));
                    values_fillup_info.put("temp1", jsonObject.optString("temp1"));
                    values_fillup_info.put("temp2", jsonObject.optString("temp2"));
                    values_fillup_info.put("temp3", jsonObject.optString("temp3"));
                    db.insert("fill_up_info", null, values_fillup_info);
                }
            }
            ContentValues values_setting_info;
            if (setting_info_backup != null && !setting_info_backup.equals("")) {
                db.delete("setting_info", null, null);
                jsonArray = new JSONObject(setting_info_backup).getJSONArray("setting_info");
                for (i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    values_setting_info = new ContentValues();
                    values_setting_info.put("_id", Integer.valueOf(jsonObject.optInt("_id")));
                    values_setting_info.put("date_or_amount",
                            Integer.valueOf(jsonObject.optInt("date_or_amount")));
                    values_setting_info.put("asc_or_desc", jsonObject.optString("asc_or_desc"));
                    values_setting_info.put("date_format",
                            Integer.valueOf(jsonObject.optInt("date_format")));
                    values_setting_info.put("gas_brand", jsonObject.optString("gas_brand"));
                    values_setting_info.put("payment_type", jsonObject.optString("payment_type"));
                    values_setting_info.put("service_type_name",
                            jsonObject.optString("service_type_name"));
                    values_setting_info.put("expense_type_name",
                            jsonObject.optString("expense_type_name"));
                    values_setting_info.put("unit_select", Integer.valueOf(jsonObject.optInt("unit_select")));
                    values_setting_info.put("money_unit_select",
                            Integer.valueOf(jsonObject.optInt("money_unit_select")));
                    values_setting_info.put("temp1", jsonObject.optString("temp1"));
                    values_setting_info.put("temp2", jsonObject.optString("temp2"));
                    values_setting_info.put("temp3", jsonObject.optString("temp3"));
                    db.insert("setting_info", null, values_setting_info);
                }
            }
            ContentValues values_service_type;
            if (service_type_backup != null && !service_type_backup.equals("")) {
                db.delete("service_type", null, null);
                jsonArray = new JSONObject(service_type_backup).getJSONArray("service_type");
                for (i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    values_service_type = new ContentValues();
                    values_service_type.put("_id", Integer.valueOf(jsonObject.optInt("_id")));
                    values_service_type.put("car_id", Integer.valueOf(jsonObject.optInt("car_id")));
                    values_service_type.put("service_type_name",
                            jsonObject.optString("service_type_name"));
                    values_service_type.put("interval_month",
                            Integer.valueOf(jsonObject.optInt("interval_month")));
                    values_service_type.put("interval_odometer",
                            Double.valueOf(jsonObject.optDouble("interval_odometer")));
                    values_service_type.put("add_date", Long.valueOf(jsonObject.optLong("add_date")));
                    values_service_type.put("ahead_month", Integer.valueOf(jsonObject.optInt("ahead_month")));
                    values_service_type.put("remind_sapce_day", Integer
                            .valueOf(jsonObject.optInt("remind_sapce_day")));
                    values_service_type.put("ahead_odometer",
                            Double.valueOf(jsonObject.optDouble("ahead_odometer")));
                    values_service_type.put("temp1", jsonObject.optString("temp1"));
                    values_service_type.put("temp2", jsonObject.optString("temp2"));
                    values_service_type.put("temp3", jsonObject.optString("temp3"));
                    db.insert("service_type", null, values_service_type);
                }
            }
            ContentValues values_service_type_detial;
            if (service_type_detial_backup != null && !service_type_detial_backup.equals("")) {
                db.delete("service_type_detial", null, null);
                jsonArray = new JSONObject(service_type_detial_backup)
                        .getJSONArray("service_type_detial");
                for (i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    values_service_type_detial = new ContentValues();
                    values_service_type_detial.put("_id", Integer.valueOf(jsonObject.optInt("_id")));
                    values_service_type_detial.put("car_id",
                            Integer.valueOf(jsonObject.optInt("car_id")));
                    values_service_type_detial.put("service_type_id",
                            Integer.valueOf(jsonObject.optInt("service_type_id")));
                    values_service_type_detial.put("start_odometer",
                            Double.valueOf(jsonObject.optDouble("start_odometer")));
                    values_service_type_detial.put("end_odometer",
                            Double.valueOf(jsonObject.optDouble("end_odometer")));
                    values_service_type_detial.put("start_date",
                            Long.valueOf(jsonObject.optLong("start_date")));
                    values_service_type_detial.put("end_date",
                            Long.valueOf(jsonObject.optLong("end_date")));
                    values_service_type_detial.put("cost", Double.valueOf(jsonObject.optDouble("cost")));
                    values_service_type_detial.put("money_unit",
                            Integer.valueOf(jsonObject.optInt("money_unit")));
                    values_service_type_detial.put("note", jsonObject.optString("note"));
                    values_service_type_detial.put("temp1", jsonObject.optString("temp1"));
                    values_service_type_detial.put("temp2", jsonObject.optString("temp2"));
                    values_service_type_detial.put("temp3", jsonObject.optString("temp3"));
                    db.insert("service_type_detial", null, values_service_type_detial);
                }
            }
            ContentValues values_expense_detail;
            if (expense_detail_backup != null && !expense_detail_backup.equals("")) {
                db.delete("expense_detail", null, null);
                jsonArray = new JSONObject(expense_detail_backup).getJSONArray("expense_detail");
                for (i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    values_expense_detail = new ContentValues();
                    values_expense_detail.put("_id", Integer.valueOf(jsonObject.optInt("_id")));
                    values_expense_detail.put("car_id", Integer.valueOf(jsonObject.optInt("car_id")));
                    values_expense_detail.put("add_time", Long.valueOf(jsonObject.optLong("add_time")));
                    values_expense_detail.put("expense_type_name",
                            jsonObject.optString("expense_type_name"));
                    values_expense_detail.put("cost", Double.valueOf(jsonObject.optDouble("cost")));
                    values_expense_detail.put("money_unit",
                            Integer.valueOf(jsonObject.optInt("money_unit")));
                    values_expense_detail.put("note", jsonObject.optString("note"));
                    values_expense_detail.put("odometer",
                            Double.valueOf(jsonObject.optDouble("odometer")));
                    values_expense_detail.put("location", jsonObject.optString("location"));
                    values_expense_detail.put("paid", Integer.valueOf(jsonObject.optInt("paid")));
                    values_expense_detail.put("temp1", jsonObject.optString("temp1"));
                    values_expense_detail.put("temp2", jsonObject.optString("temp2"));
                    values_expense_detail.put("temp3", jsonObject.optString("temp3"));
                    db.insert("expense_detail", null, values_expense_detail);
                }
            }
            // Only reached when every section parsed and inserted without an exception.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(this.context, "RestoreData/restoreFromOIS", e);
            // The finally block still runs before false is returned, so reminders and settings are
            // reloaded even on failure.
            return false;
        } finally {
            if (db != null && db.isOpen()) {
                // Without setTransactionSuccessful, endTransaction rolls back every delete and
                // insert, leaving the tables as they were before the call.
                if (db.inTransaction()) {
                    db.endTransaction();
                }
                db.close();
            }
            if (this.dbHelper != null) {
                this.dbHelper.close();
            }
            // Leaves this instance without a helper, so it can run only one import.
            this.dbHelper = null;
            // Rebuilds reminders from the tables as they now stand, whether the import committed
            // or rolled back.
            new RemindUtil(this.context).insertAllRemind();
            // Reloads the cached date format and default car settings from the tables. It then
            // sets the static flag GasActivity.isRefreshNeeded, which is shared with that
            // activity.
            DatabaseUtil util = new DatabaseUtil(this.context);
            util.loadDateFormat();
            util.loadDefaultCarSettings();
            GasActivity.isRefreshNeeded = true;
        }
        return true;
    }

    /**
     * The ObjectInputStream constructor reads the serialization header at once, so input that is
     * not a serialization stream fails here with StreamCorruptedException. The overrides limit
     * which classes readObject may load.
     */
    private static ObjectInputStream openBackupStream(InputStream is) throws IOException {
        return new ObjectInputStream(is) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException {
                // Any class descriptor other than java.lang.String is refused with
                // InvalidClassException, which surfaces from readObject in importAllTables as a
                // false result.
                if (!String.class.getName().equals(desc.getName())) {
                    throw new InvalidClassException(desc.getName(), "Unexpected class in backup data");
                }
                return super.resolveClass(desc);
            }

            @Override
            protected Class<?> resolveProxyClass(String[] interfaces)
                    throws IOException, ClassNotFoundException {
                // Dynamic proxy descriptors are refused, whatever interfaces they name.
                throw new InvalidClassException("Unexpected proxy class in backup data");
            }
        };
    }

    /**
     * XORs characters at even positions with a repeating six-character key. XOR undoes itself, so
     * running the function again on its output gives back the input. An empty input returns an
     * empty string.
     */
    private static String unscramble(String input) {
        int i;
        char[] inArray = input.toCharArray();
        // len counts index pairs, so the loop touches indexes 0, 2, ..., 2*(len-1). For a
        // 7-character string len is 3, so indexes 0, 2 and 4 change with key characters 0, 1 and
        // 2, and index 6 is left as is.
        int len = inArray.length / 2;
        // XOR key applied to every even-indexed character of the first half
        char[] key = new char[]{'K', 'E', 'Y', '0', '0', '1'};
        for (i = 0; i < len; i++) {
            // The key index is i % 6, so it starts over after six changed positions; index 12 (i =
            // 6) uses key character 0 again.
            inArray[i * 2] = (char) (inArray[i * 2] ^ key[i % key.length]);
        }
        return new String(inArray);
    }
}
