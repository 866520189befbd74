/*
 * Clears the activity's typeDialogShowing flag when the dialog is cancelled, so the activity knows
 * the type dialog is no longer open.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;

final class CreateRemindCancelListener implements DialogInterface.OnCancelListener {
    CreateRemindCancelListener(CreateRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.typeDialogShowing = false;
    }

    final CreateRemindActivity activity;
}
