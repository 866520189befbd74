/*
 * Applies a pick from the date-format dialog. Only a changed index updates
 * DateUtil.dateFormatType, flags GasActivity for refresh and re-previews the summary.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.DateUtil;

final class DateFormatChoiceListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (DateUtil.dateFormatType != which) {
            DateUtil.dateFormatType = which;
            GasActivity.isRefreshNeeded = true;
            activity.dateFormatPreference.setSummary(DateUtil.formatDate(activity, System.currentTimeMillis()));
        }
        // Reselecting the current entry only closes the dialog; SettingActivity.onPause later
        // persists the index.
        dialog.dismiss();
    }

    final SettingActivity activity;

    DateFormatChoiceListener(SettingActivity setting) {
        activity = setting;
    }
}
