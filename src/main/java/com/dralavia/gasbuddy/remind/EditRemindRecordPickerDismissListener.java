/*
 * Clears the activity's dateDialogShowing flag whenever the picker dialog is dismissed, whether by
 * a choice, a cancel or the code.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class EditRemindRecordPickerDismissListener implements DialogInterface.OnDismissListener { 
    EditRemindRecordPickerDismissListener(EditRemindRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dateDialogShowing = false;
    }

    final EditRemindRecordActivity activity;
}
