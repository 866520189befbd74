/*
 * Background job for bug reports. It exports a backup through BackupData and posts the outcome to
 * SettingActivity.messageHandler as a message with what equal to 1.
 */
package com.dralavia.gasbuddy;

import android.os.Message;

import com.dralavia.gasbuddy.backup.BackupData;

final class EmailBackupTask implements Runnable {

    public final void run() {
        BackupData backup = new BackupData(activity, (byte) 0);
        String filePath = backup.exportBackup();
        Message message = new Message();
        message.what = 1;
        // arg1 is 2 when no file path came back; otherwise it is 1, with the path in obj.
        if (filePath == null) {
            message.arg1 = 2;
        } else {
            message.obj = filePath;
            message.arg1 = 1;
        }
        // Sending through the handler moves the result onto the thread that created it, where UI
        // work is allowed.
        activity.messageHandler.sendMessage(message);
    }

    final SettingActivity activity;

    EmailBackupTask(SettingActivity activity) {
        this.activity = activity;
    }
}
