package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class RestoreDialogCancelListener
    implements DialogInterface.OnCancelListener
{

    RestoreDialogCancelListener(BackupAndRestoreActivity backupandrestoreactivity)
    {
        activity = backupandrestoreactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        activity.taskRunning = false;
    }

    final BackupAndRestoreActivity activity;
}
