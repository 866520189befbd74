/*
 * Preference click handler that opens the shared name-list editor with type 2 (logged in analytics
 * as editing service names) and returns false, so the click is reported as not consumed.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.preference.Preference;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.setting.EditPaymentTypeOrGasBrandActivity;

final class SettingServiceTypeListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, EditPaymentTypeOrGasBrandActivity.class);
        intent.putExtra("type", 2);
        activity.startActivity(intent);
        Analytics.trackEvent(activity, "设置页面", "跳转到编辑维修名称页面", "");
        return false;
    }

    final SettingActivity activity;

    SettingServiceTypeListener(SettingActivity setting) {
        activity = setting;
    }
}
