/*
 * Opens CreateRemindActivity from RemindActivity. It logs the same category and action as
 * RemindAddClickListener but its own label.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.view.View;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.remind.CreateRemindActivity;

final class RemindCreateClickListener implements View.OnClickListener {

    public final void onClick(View v) {
        Analytics.trackEvent(activity, "提醒列表页面", "跳转到选择提醒列表页面", "点击右上角按钮");
        Intent intent = new Intent(activity, CreateRemindActivity.class);
        activity.startActivity(intent);
    }

    final RemindActivity activity;

    RemindCreateClickListener(RemindActivity activity) {
        this.activity = activity;
    }
}
