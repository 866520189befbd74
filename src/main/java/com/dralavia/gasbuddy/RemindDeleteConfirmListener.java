/*
 * Positive button of the reminder delete dialog. It deletes one service type and its detail rows,
 * re-checks reminder state against the default car's highest odometer and rebuilds
 * RemindActivity's list. The activity is reached through the RemindItemLongClickListener that
 * created this listener.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.dralavia.gasbuddy.adapter.ServiceListAdapter;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;

final class RemindDeleteConfirmListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        GasDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        Analytics.trackEvent(listener.activity, "提醒列表页面", "删除列表数据", "删除");
        // Read before the delete, the default car's maximum odometer is later passed to
        // checkRemindStateOdometer.
        float odometer = RemindActivity.databaseUtil.getMaxOdometer(CommonUtils.defaultCarId);
        try {
            dbHelper = new GasDatabaseHelper(listener.activity);
            db = dbHelper.getWritableDatabase();
            // Both statements key on serviceTypeId, the row id from the long press. The first
            // removes the type row and the second removes its detail rows.
            db.execSQL("DELETE FROM service_type WHERE _id=" + serviceTypeId);
            db.execSQL("delete from service_type_detial where service_type_id=" + serviceTypeId);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(listener.activity, "RemindActivity/listView.longClick", e);
        } finally {
            // Runs in finally so the database and helper are released whether or not the deletes
            // succeeded.
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        RemindActivity.databaseUtil.checkRemindStateOdometer(odometer, CommonUtils.defaultCarId);
        // A new adapter rereads the data through databaseUtil, so the deleted entry disappears.
        listener.activity.serviceList.setAdapter(new ServiceListAdapter(listener.activity, RemindActivity.databaseUtil));
        // The add button is hidden while the list has entries and shown once it is empty.
        if (listener.activity.serviceList.getCount() > 0) {
            listener.activity.addRecordButton.setVisibility(View.GONE);
        } else {
            listener.activity.addRecordButton.setVisibility(View.VISIBLE);
        }
        dialog.dismiss();
    }

    final RemindItemLongClickListener listener;
    private final long serviceTypeId;

    RemindDeleteConfirmListener(RemindItemLongClickListener listener, long serviceTypeId) {
        this.listener = listener;
        this.serviceTypeId = serviceTypeId;
    }
}
