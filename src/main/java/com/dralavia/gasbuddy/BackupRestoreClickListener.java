/*
 * Preference click handler that opens BackupAndRestoreActivity from the settings screen and
 * records an analytics event for that navigation.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.preference.Preference;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.setting.BackupAndRestoreActivity;

final class BackupRestoreClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, BackupAndRestoreActivity.class);
        activity.startActivity(intent);
        Analytics.trackEvent(activity, "设置页面", "跳转到备份恢复页面", "");
        // Returning false reports the click as not handled, so the Preference framework may still
        // run its default click behaviour.
        return false;
    }

    final SettingActivity activity;

    BackupRestoreClickListener(SettingActivity setting) {
        activity = setting;
    }
}
