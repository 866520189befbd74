/*
 * Opens the record editor for a tapped list row. It passes the row id, the default car, the unit
 * and the activity's service type and intervals, after logging an analytics event.
 */
package com.dralavia.gasbuddy.remind;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class NewRemindRecordItemClickListener implements AdapterView.OnItemClickListener {
    NewRemindRecordItemClickListener(NewRemindRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.trackEvent(activity, "提醒详情页面", "编辑提醒信息页面", "轻点列表");
        Intent intent = new Intent(activity, EditRemindRecordActivity.class);
        // The adapter's long row id is narrowed to int. The create path passes 0 in its place.
        intent.putExtra("_id", (int) id);
        intent.putExtra("carID", CommonUtils.defaultCarId);
        intent.putExtra("mpgUnit", CommonUtils.mpgUnit);
        intent.putExtra("service_type_id", activity.serviceTypeId);
        intent.putExtra("interval_month", activity.intervalMonth);
        intent.putExtra("interval_odometer", activity.intervalOdometer);

        activity.startActivity(intent);
    }

    final NewRemindRecordActivity activity;
}
