/*
 * Tap handler for the reminder list; it logs an analytics event and opens NewRemindRecordActivity
 * for the tapped row.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.remind.NewRemindRecordActivity;

final class RemindItemClickListener implements AdapterView.OnItemClickListener {

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.trackEvent(activity, "提醒列表页面", "跳转到提醒详情页面", "轻点列表");
        Intent intent = new Intent(activity, NewRemindRecordActivity.class);
        // The adapter row id goes out under the service_type_id extra as an int, so the receiver
        // must read it as an int. The cast keeps only the low 32 bits.
        intent.putExtra("service_type_id", (int) id);
        activity.startActivity(intent);
    }

    final RemindActivity activity;

    RemindItemClickListener(RemindActivity activity) {
        this.activity = activity;
    }
}
