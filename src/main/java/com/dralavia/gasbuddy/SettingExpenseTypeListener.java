/*
 * Preference click handler that opens EditPaymentTypeOrGasBrandActivity with the int extra "type"
 * set to 3 and then logs a settings-page analytics event.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.preference.Preference;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.setting.EditPaymentTypeOrGasBrandActivity;

final class SettingExpenseTypeListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, EditPaymentTypeOrGasBrandActivity.class);
        // The gas-brand and payment-type listeners start the same activity with 1 and 0; this
        // number is the only intent difference.
        intent.putExtra("type", 3);
        activity.startActivity(intent);
        Analytics.trackEvent(activity, "设置页面", "跳转到编辑花费类型页面", "");
        // Returning false reports the click as not handled, so the Preference's default click
        // handling still runs.
        return false;
    }

    final SettingActivity activity;

    SettingExpenseTypeListener(SettingActivity setting) {
        activity = setting;
    }
}
