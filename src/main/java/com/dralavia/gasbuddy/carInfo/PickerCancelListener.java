/*
 * Clears the activity's unitDialogOpen flag when a picker dialog is cancelled.
 */
package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

final class PickerCancelListener implements DialogInterface.OnCancelListener {

    final CarInfoActivity activity;

    PickerCancelListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.unitDialogOpen = false;
    }
}
