/*
 * Click handler for the list of backup files: choosing an entry clears taskRunning, shows a
 * progress dialog stored on the activity and starts a restore from that file.
 */
package com.dralavia.gasbuddy.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class RestoreDialogClickListener
    implements DialogInterface.OnClickListener
{

    RestoreDialogClickListener(BackupAndRestoreActivity activity, String backupFileNames[])
    {
        this.activity = activity;
        this.backupFileNames = backupFileNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        activity.taskRunning = false;
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getString(R.string.restore_data));
        activity.progressDialog.show();
        // The full path is the backup directory, a slash and the chosen name. which indexes
        // backupFileNames, so which 2 picks the third file.
        activity.startRestore((new StringBuilder(String.valueOf(CommonUtils.getBackupDirectory(activity)))).append("/").append(backupFileNames[which]).toString());
    }

    final BackupAndRestoreActivity activity;
    private final String backupFileNames[];
}
