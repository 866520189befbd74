/*
 * Save button handler of NotificationSettingActivity that logs the analytics event first and then
 * calls saveSettings, so the event is recorded even if saving throws.
 */
package com.dralavia.gasbuddy.setting;

import android.view.View;

import com.dralavia.gasbuddy.backup.Analytics;

final class NotificationSaveButtonListener
    implements View.OnClickListener
{

    NotificationSaveButtonListener(NotificationSettingActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Analytics.trackEvent(activity, "\u63D0\u9192\u8BBE\u7F6E\u9875\u9762", "\u4FDD\u5B58", "");
        activity.saveSettings();
    }

    final NotificationSettingActivity activity;
}
