/*
 * Click handler that closes BackupAndRestoreActivity by calling finish, which returns the user to
 * the activity below it on the back stack.
 */
package com.dralavia.gasbuddy.setting;

import android.view.View;

final class BackupActivityCloseListener
    implements View.OnClickListener
{

    BackupActivityCloseListener(BackupAndRestoreActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.finish();
    }

    final BackupAndRestoreActivity activity;
}
