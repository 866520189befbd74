/*
 * Adds a new service_type_detial row for the activity's car and then rebuilds all reminders. It
 * first finds the latest fill-up time and the latest service start time for the car, and starts
 * the new record from whichever is later. It then stores an end odometer and an end date by adding
 * the activity's interval values. All database work runs in one transaction. The reminder rebuild
 * and finish run after the database is closed.
 */
package com.dralavia.gasbuddy.remind;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Calendar;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.UnitConverter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.service.RemindUtil;

final class CreateRemindInsertServiceClickListener implements DialogInterface.OnClickListener { 
    private final long serviceTypeId;
    CreateRemindInsertServiceClickListener(CreateRemindActivity activity, long serviceTypeId) {
        this.activity = activity;
        this.serviceTypeId = serviceTypeId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GasDatabaseHelper gasHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            gasHelper = new GasDatabaseHelper(activity);
            db = gasHelper.getWritableDatabase();
            db.beginTransaction();

            // max(add_time) gives the time of the most recent fill-up. The car id is joined
            // straight into the SQL text.
            String filledMSQL = "select max(add_time) from fill_up_info where car_id=" + activity.carId;
            cursor = db.rawQuery(filledMSQL, null);
            long odomterTime = 0;
            if (cursor != null && cursor.moveToNext()) {
                odomterTime = cursor.getLong(0);
            }

            cursor.close();
            String serviceMSQL = "select max(start_date) from service_type_detial where car_id=" + activity.carId;
            cursor = db.rawQuery(serviceMSQL, null);
            long serviceTime = 0;
            if (cursor != null && cursor.moveToNext()) {
                serviceTime = cursor.getLong(0);
            }

            cursor.close();
            // the new record starts from whichever is newer: the last fill-up or the last service record
            float startOdometer = 0;
            long startTime = 0;
            // A tie goes to the else branch, including the case where both times are 0. If the
            // lookup there matches no row, startOdometer stays 0 and startTime is the service
            // time.
            if (odomterTime > serviceTime) {
                String odometerSQL = "select odometer from fill_up_info where car_id=" + activity.carId + " and add_time=" + odomterTime;
                cursor = db.rawQuery(odometerSQL, null);
                if (cursor != null && cursor.moveToNext()) {
                    // startOdometer is later added to activity.intervalOdometer. Each value
                    // written below goes back through convertDistance with true.
                    startOdometer = UnitConverter.convertDistance(cursor.getFloat(0), false);
                }
                startTime = odomterTime;
            } else {
                String serviceSQL = "select start_odometer from service_type_detial where car_id=" + activity.carId + " and start_date=" + serviceTime;
                cursor = db.rawQuery(serviceSQL, null);
                if (cursor != null && cursor.moveToNext()) {
                    startOdometer = UnitConverter.convertDistance(cursor.getFloat(0), false);
                }
                startTime = serviceTime;
            }

            ContentValues values = new ContentValues();
            values.put("car_id", activity.carId);
            values.put("service_type_id", serviceTypeId);
            values.put("start_odometer", UnitConverter.convertDistance(startOdometer, true));
            // Worked example: a start of 1000 with intervalOdometer 5000 gives end_odometer from
            // 6000, passed through convertDistance with true.
            values.put("end_odometer", UnitConverter.convertDistance(startOdometer + activity.intervalOdometer, true));
            values.put("start_date", startTime);

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startTime);
            // Calendar.add clamps the day to the end of the target month. So a start on 31 January
            // with intervalMonth 1 ends on the last day of February.
            calendar.add(Calendar.MONTH, activity.intervalMonth);
            values.put("end_date", calendar.getTimeInMillis());
            values.put("cost", 0);

            db.insert("service_type_detial", null, values);
            // If any earlier step throws, this line is skipped, and endTransaction in the finally
            // block rolls the insert back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(activity, "CreateRemindActivity/dialog/no", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            if (db != null && db.isOpen()) {
                // endTransaction has to run before close, to finish the transaction opened by
                // beginTransaction.
                db.endTransaction();
                db.close();
            }
            if (gasHelper != null) {
                gasHelper.close();
            }
        }
        //设置下一次提醒
        RemindUtil ru = new RemindUtil(activity);
        // Runs after the finally block, so every reminder is deleted and reinserted, and the
        // activity finishes, whether or not the insert succeeded.
        ru.deleteAllRemind();
        ru.insertAllRemind();
        activity.finish();
    }

    final CreateRemindActivity activity;
}
