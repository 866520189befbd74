/*
 * Turns results into UI feedback and analytics events on the UI thread. msg.what picks the
 * operation and msg.arg1 its outcome: 1 for success, 2 for failure. Each case first closes the
 * activity's progressDialog if it is still showing, so any other arg1 value only closes it. For
 * what 1 with success, msg.obj must hold a file path String, which is attached to a send intent;
 * for what 0 with success, the activity finishes.
 */
package com.dralavia.gasbuddy.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DateUtil;

import java.io.File;

/**
 * 用于修改UI的Handler
 *
 */
final class BackupRestoreHandler extends Handler {

    /**
     * 线程依附的Activity
     */
    final BackupAndRestoreActivity activity;

    /**
     * @param activity 线程依附的Activity
     */
    BackupRestoreHandler(BackupAndRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {

        // what 0 reports a restore, 1 an email backup and 2 an SD card backup; any other value is
        // ignored.
        switch (msg.what) {

            case 1:
                // 关闭progress dialog
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }

                if (msg.arg1 == 1) {
                    Intent emailIntent = new Intent(Intent.ACTION_SEND);
                    emailIntent.setType("application/octet-stream");
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.backup_gmail_title));
                    emailIntent.putExtra(Intent.EXTRA_TEXT,
                            activity.getString(R.string.backup_gmail_tip,
                                    DateUtil.formatDate(activity, System.currentTimeMillis())));
                    // A null or non-String obj throws here, so the sender must put the backup file
                    // path in obj.
                    emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File((String) msg.obj)));
                    // When this check passes, the intent is pinned to the Gmail package; otherwise
                    // any app that handles ACTION_SEND may take it.
                    if (CommonUtils.isGmailInstalled(activity)) {
                        emailIntent.setPackage("com.google.android.gm");
                    }
                    activity.startActivity(emailIntent);
                    Analytics.trackEvent(activity, "备份恢复页面", "备份到Email", "成功");
                } else if (msg.arg1 == 2) {
                    Analytics.trackEvent(activity, "备份恢复页面", "备份到Email", "失败");
                    Toast.makeText(activity, R.string.backup_email_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 0:
                // 关闭progress dialog
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                    Analytics.trackEvent(activity, "备份恢复页面", "从SD卡恢复", "成功");
                    Toast.makeText(activity, R.string.restore_success, Toast.LENGTH_SHORT).show();
                    // A successful restore closes the page, while a failure keeps it open for
                    // another try.
                    activity.finish();
                } else if (msg.arg1 == 2) {
                    Analytics.trackEvent(activity, "备份恢复页面", "从SD卡恢复", "失败");
                    Toast.makeText(activity, R.string.restore_failed, Toast.LENGTH_SHORT).show();
                }
                break;
            case 2:
                // 关闭progress dialog
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                if (msg.arg1 == 1) {
                    Analytics.trackEvent(activity, "备份恢复页面", "备份到SD卡", "成功");
                    Toast.makeText(activity, R.string.backup_sdcard_success, Toast.LENGTH_SHORT).show();
                } else if (msg.arg1 == 2) {
                    Analytics.trackEvent(activity, "备份恢复页面", "备份到SD卡", "失败");
                    Toast.makeText(activity, R.string.backup_sdcard_failed, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
