/*
 * Preference click handler that opens NotificationSettingActivity with no extras and then logs a
 * settings-page analytics event.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.preference.Preference;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.setting.NotificationSettingActivity;

final class SettingNotificationListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, NotificationSettingActivity.class);
        // The hosting SettingActivity is both the intent's context and the analytics context.
        activity.startActivity(intent);
        Analytics.trackEvent(activity, "设置页面", "跳转到提醒设置页面", "");
        // Returning false reports the click as not handled, so the Preference's default click
        // handling still runs.
        return false;
    }

    final SettingActivity activity;

    SettingNotificationListener(SettingActivity setting) {
        activity = setting;
    }
}
