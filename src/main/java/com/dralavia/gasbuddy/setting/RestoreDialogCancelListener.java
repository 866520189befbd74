/*
 * Cancel listener of the restore dialog: it sets the activity's taskRunning flag to false when the
 * dialog is cancelled without a choice.
 */
package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class RestoreDialogCancelListener
    implements DialogInterface.OnCancelListener
{

    RestoreDialogCancelListener(BackupAndRestoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        activity.taskRunning = false;
    }

    final BackupAndRestoreActivity activity;
}
