/*
 * Background task that exports a backup through BackupData and posts a message whose what is 2 to
 * the activity's handler.
 */
package com.dralavia.gasbuddy.setting;

import android.os.Message;

import com.dralavia.gasbuddy.backup.BackupData;

final class SdCardBackupRunnable
    implements Runnable
{

    SdCardBackupRunnable(BackupAndRestoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        String filePath = (new BackupData(activity)).exportBackup();
        Message message = new Message();
        message.what = 2;
        // arg1 is 2 for a null path and 1 otherwise; unlike the email task, this one does not send
        // the path in obj.
        if(filePath == null)
            message.arg1 = 2;
        else
            message.arg1 = 1;
        activity.handler.sendMessage(message);
    }

    final BackupAndRestoreActivity activity;
}
