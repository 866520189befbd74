/*
 * Background task that restores data from the given backup path through DataRestorer and posts the
 * outcome to the activity's handler as a message whose what is 0.
 */
package com.dralavia.gasbuddy.setting;

import android.os.Message;

import com.dralavia.gasbuddy.backup.DataRestorer;

final class RestoreRunnable
    implements Runnable
{

    RestoreRunnable(BackupAndRestoreActivity activity, String backupPath)
    {
        this.activity = activity;
        this.backupPath = backupPath;
    }

    @Override
    public final void run()
    {
        Message message = new Message();
        // arg1 is 1 when restoreFromFile returns true and 2 otherwise; obj stays null.
        if((new DataRestorer(activity)).restoreFromFile(backupPath))
            message.arg1 = 1;
        else
            message.arg1 = 2;
        message.what = 0;
        activity.handler.sendMessage(message);
    }

    final BackupAndRestoreActivity activity;
    private final String backupPath;
}
