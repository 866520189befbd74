package com.dralavia.gasbuddy.setting;

import android.content.DialogInterface;

final class RestoreDialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    RestoreDialogCancelListener(BackupAndRestoreActivity backupandrestoreactivity)
    {
        activity = backupandrestoreactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        BackupAndRestoreActivity.access$200(activity);
    }

    final BackupAndRestoreActivity activity;
}
