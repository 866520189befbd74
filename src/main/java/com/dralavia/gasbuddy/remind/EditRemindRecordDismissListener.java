/*
 * Clears the activity's dateDialogShowing flag whenever the date dialog is dismissed, whether by a
 * choice, a cancel or the code.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class EditRemindRecordDismissListener implements DialogInterface.OnDismissListener {
    EditRemindRecordDismissListener(EditRemindRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dateDialogShowing = false;
    }

    final EditRemindRecordActivity activity;
}
