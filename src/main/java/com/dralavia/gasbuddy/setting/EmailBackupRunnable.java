/*
 * Background task that exports a backup through BackupData and reports the outcome to the
 * activity's handler as a message whose what is 1.
 */
package com.dralavia.gasbuddy.setting;

import android.os.Message;

import com.dralavia.gasbuddy.backup.BackupData;

final class EmailBackupRunnable
    implements Runnable
{

    EmailBackupRunnable(BackupAndRestoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        String filePath = (new BackupData(activity)).exportBackup();
        Message message = new Message();
        message.what = 1;
        if(filePath == null)
        {
            // arg1 is 2 when the export returns a null path; on success arg1 is 1 and obj carries
            // the exported file path.
            message.arg1 = 2;
        } else
        {
            message.obj = filePath;
            message.arg1 = 1;
        }
        activity.handler.sendMessage(message);
    }

    final BackupAndRestoreActivity activity;
}
