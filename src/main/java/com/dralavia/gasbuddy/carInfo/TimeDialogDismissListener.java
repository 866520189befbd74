/*
 * Clears the activity's dateDialogOpen flag when the time dialog is dismissed, the same flag the
 * date dialog uses.
 */
package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

final class TimeDialogDismissListener implements DialogInterface.OnDismissListener {

    final CarInfoActivity activity;

    TimeDialogDismissListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dateDialogOpen = false;
    }
}
