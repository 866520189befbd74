/*
 * Clears the activity's taskRunning flag when the backup-choice dialog is cancelled, so the backup
 * row can open the dialog again.
 */
package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class BackupCancelListener implements DialogInterface.OnCancelListener {


    final BackupAndRestoreActivity activity;


    BackupCancelListener(BackupAndRestoreActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onCancel(DialogInterface dialog) {

        activity.taskRunning = false;
    }
}
