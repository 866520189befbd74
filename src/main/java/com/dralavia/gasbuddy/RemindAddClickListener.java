/*
 * Click handler on RemindActivity that logs an analytics event and opens CreateRemindActivity to
 * add a reminder.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.view.View;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.remind.CreateRemindActivity;

final class RemindAddClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        // The label differs from RemindCreateClickListener's, so analytics can tell these two
        // routes into CreateRemindActivity apart.
        Analytics.trackEvent(activity, "提醒列表页面", "跳转到选择提醒列表页面", "无数据时点击页面上添加按钮");
        Intent intent = new Intent(activity, CreateRemindActivity.class);
        activity.startActivity(intent);
    }

    final RemindActivity activity;

    RemindAddClickListener(RemindActivity activity) {
        this.activity = activity;
    }

}
