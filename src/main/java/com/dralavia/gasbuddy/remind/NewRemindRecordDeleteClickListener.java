/*
 * Handles confirmation of a reminder-record deletion. It deletes the row by id, rechecks the
 * reminder state against the car's highest odometer, and refreshes the list. The record id comes
 * from the long-pressed list item, and the activity is reached through the parent listener.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;

final class NewRemindRecordDeleteClickListener implements DialogInterface.OnClickListener {
    NewRemindRecordDeleteClickListener(NewRemindRecordItemLongClickListener parent, long recordId) {
        this.parent = parent;
        this.recordId = recordId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Analytics.trackEvent(parent.activity, "提醒详情页面", "删除提醒", "删除");

        SQLiteDatabase gasDB = null;
        GasDatabaseHelper gasHelper = null;

        // The highest odometer is read before the delete, using the default car. The same value is
        // passed to checkRemindStateOdometer afterwards.
        float odometer = NewRemindRecordActivity.databaseUtil.getMaxOdometer(CommonUtils.defaultCarId);
        try {
            gasHelper = new GasDatabaseHelper(parent.activity);
            gasDB = gasHelper.getWritableDatabase();

            String mSQL = "DELETE FROM service_type_detial WHERE _id=" + recordId;
            // No transaction is used here, so the single DELETE takes effect as soon as execSQL
            // returns.
            gasDB.execSQL(mSQL);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(parent.activity, "NewRemindRecordActivity/listview.longClick", e);
        } finally {
            if (gasDB != null && gasDB.isOpen()) {
                gasDB.close();
            }
            if (gasHelper != null) {
                gasHelper.close();
            }
        }
        // Runs after the finally block, so the state check, the list refresh and the dismiss all
        // happen even if the delete threw.
        NewRemindRecordActivity.databaseUtil.checkRemindStateOdometer(odometer, CommonUtils.defaultCarId);
        parent.activity.refreshRemindList();
        dialog.dismiss();
    } 

    final NewRemindRecordItemLongClickListener parent;
    private final long recordId;
}
