package com.dralavia.gasbuddy.setting;

import android.view.View;

final class BackupActivityCloseListener
    implements View.OnClickListener
{

    BackupActivityCloseListener(BackupAndRestoreActivity backupandrestoreactivity)
    {
        activity = backupandrestoreactivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final BackupAndRestoreActivity activity;
}
