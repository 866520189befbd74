/*
 * Handles a pick in the backup-target dialog: it shows a progress dialog on the activity and
 * starts the matching backup runnable on a new thread.
 */
package com.dralavia.gasbuddy.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.dralavia.gasbuddy.R;

final class BackupChoiceListener implements DialogInterface.OnClickListener {

    /**
     * 所属的Activity
     */
    final BackupAndRestoreActivity activity;

    /**
     * @param activity 所属的Activity
     */
    BackupChoiceListener(BackupAndRestoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // The flag is cleared first, since the item dialog closes after this click without calling
        // its cancel listener.
        activity.taskRunning = false;

        // which is the index in R.array.backup_way, so index 0 must stay the SD card entry and
        // index 1 the email entry; any other index starts nothing.
        switch (which) {
            case 0:
                // The progress dialog is stored on the activity so that the handler and onPause
                // can close it.
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getString(R.string.backup_to_sdcard));
                activity.progressDialog.show();
                new Thread(new SdCardBackupRunnable(activity)).start();
                break;
            case 1:
                activity.progressDialog = new ProgressDialog(activity);
                activity.progressDialog.setMessage(activity.getString(R.string.backup_to_gmail));
                activity.progressDialog.show();
                new Thread(new EmailBackupRunnable(activity)).start();
                break;
        }
    }
}
