/*
 * Preference click handler that opens EditPaymentTypeOrGasBrandActivity with the int extra "type"
 * set to 0 and then logs a settings-page analytics event.
 */
package com.dralavia.gasbuddy;

import android.content.Intent;
import android.preference.Preference;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.setting.EditPaymentTypeOrGasBrandActivity;

final class SettingPaymentTypeListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(activity, EditPaymentTypeOrGasBrandActivity.class);
        // The gas-brand and expense-type listeners start the same activity with 1 and 3; this
        // number is the only intent difference.
        intent.putExtra("type", 0);
        activity.startActivity(intent);
        Analytics.trackEvent(activity, "设置页面", "跳转到编辑支付方式页面", "");
        // Returning false reports the click as not handled, so the Preference's default click
        // handling still runs.
        return false;
    }

    final SettingActivity activity;

    SettingPaymentTypeListener(SettingActivity setting) {
        activity = setting;
    }
}
