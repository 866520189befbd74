/*
 * Preference click handler that opens EditCarActivity from the settings screen and logs an
 * analytics event for that navigation.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.preference.Preference;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.setting.EditCarActivity;

final class EditCarClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, EditCarActivity.class);
        activity.startActivity(intent);
        Analytics.trackEvent(activity, "设置页面", "跳转到车辆列表页面", "");
        // False marks the click as not handled by this listener.
        return false;
    }

    final SettingActivity activity;

    EditCarClickListener(SettingActivity setting) {
        activity = setting;
    }
}
