/*
 * Starts the bug-report flow by showing a loading dialog and running EmailBackupTask on a new
 * thread; SettingMessageHandler later closes the dialog.
 */
package com.dralavia.gasbuddy;

import android.app.ProgressDialog;
import android.preference.Preference;

import com.dralavia.gasbuddy.backup.Analytics;

final class BugReportClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Analytics.trackEvent(this.activity, "设置页面", "反馈bug", "");
        // The dialog is stored on the activity so SettingMessageHandler can find and dismiss it
        // when the export ends.
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(this.activity.getString(R.string.loading));
        activity.progressDialog.show();
        // The backup export runs off the UI thread so the loading dialog stays responsive.
        Thread thread = new Thread(new EmailBackupTask(activity));
        thread.start();
        return false;
    }

    final SettingActivity activity;

    BugReportClickListener(SettingActivity activity) {
        this.activity = activity;
    }
}
