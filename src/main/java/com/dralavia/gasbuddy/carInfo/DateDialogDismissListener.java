/*
 * Clears the activity's dateDialogOpen flag whenever the date dialog is dismissed, whichever way
 * it closes.
 */
package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

final class DateDialogDismissListener implements DialogInterface.OnDismissListener {

    final CarInfoActivity activity;

    DateDialogDismissListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dateDialogOpen = false;
    }
}
