/*
 * Clears the activity's odometerDialogShowing flag when the odometer dialog is cancelled, for
 * example by the back key.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class EditRemindRecordCancelListener implements DialogInterface.OnCancelListener {
    EditRemindRecordCancelListener(EditRemindRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.odometerDialogShowing = false;
    }

    final EditRemindRecordActivity activity;
}
