/*
 * Main-thread receiver for EmailBackupTask results. A message with what equal to 1 first closes
 * the loading dialog. A failure code shows a toast. Success builds an ACTION_SEND intent to a
 * fixed support recipient, with a subject and a body of version, device and time zone details. The
 * exported backup from the path in obj is attached as a stream. Launch failures are only tracked
 * in analytics; the user sees no message.
 */
package com.dralavia.gasbuddy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

import java.io.File;
import java.util.TimeZone;

final class SettingMessageHandler extends Handler {

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;
            case 1:
                // The dialog may never have been created or may already be closed, hence both
                // checks.
                if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
                    activity.progressDialog.dismiss();
                }
                // arg1 1 means success and 2 means the export produced no file; any other value
                // only closes the dialog.
                if (message.arg1 != 1) {
                    if (message.arg1 == 2) {
                        Toast.makeText(activity, R.string.backup_email_failed, Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        // A generic binary type, so any app that accepts ACTION_SEND with
                        // arbitrary data can take the attachment.
                        intent.setType("application/octet-stream");
                        // EXTRA_EMAIL expects an array of recipients; here it holds a single fixed
                        // address.
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                                "support@mail.example"
                        });
                        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name) + " " + activity.getString(R.string.bug_report));
                        StringBuilder stringbuilder = new StringBuilder();
                        stringbuilder.append(activity.getString(R.string.system_info)).append(":");
                        // Only the version lookup is guarded; if it throws, the body keeps the
                        // version label with no value after it.
                        try {
                            stringbuilder.append("\n");
                            stringbuilder.append(activity.getString(R.string.version)).append(":");
                            stringbuilder.append(activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName);
                        } catch (PackageManager.NameNotFoundException namenotfoundexception) {
                            namenotfoundexception.printStackTrace();
                            CrashReporter.report(namenotfoundexception);
                        }
                        stringbuilder.append("\n");
                        // Adds manufacturer, model and OS release separated by commas, then the
                        // short standard-time name of the default time zone.
                        stringbuilder.append(Build.MANUFACTURER).append(",").append(Build.MODEL).append(",").append(Build.VERSION.RELEASE);
                        stringbuilder.append("\n");
                        stringbuilder.append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
                        stringbuilder.append("\n");
                        intent.putExtra(Intent.EXTRA_TEXT, stringbuilder.toString());
                        // obj holds the path string that EmailBackupTask set on success; it is
                        // attached as a file URI.
                        File file = new File((String) message.obj);
                        Uri uri = Uri.fromFile(file);
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // When CommonUtils.isGmailInstalled is true, the intent resolves only
                        // within that mail package; otherwise the system chooses a handler.
                        if (CommonUtils.isGmailInstalled(activity)) {
                            intent.setPackage("com.google.android.gm");
                        }
                        activity.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException activitynotfoundexception) {
                        Analytics.trackException(activity, "SettingActivity/ActivityNotFoundException", activitynotfoundexception);
                        activitynotfoundexception.printStackTrace();
                        return;
                    } catch (Exception exception) {
                        Analytics.trackException(activity, "SettingActivity/Exception", exception);
                        exception.printStackTrace();
                        return;
                    }
                }
                break;
        }
    }

    final SettingActivity activity;

    SettingMessageHandler(SettingActivity setting) {
        activity = setting;
    }
}
