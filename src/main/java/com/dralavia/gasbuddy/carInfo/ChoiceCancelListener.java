/*
 * Clears the activity's unitDialogOpen flag when a unit choice dialog is cancelled rather than
 * answered by a click.
 */
package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

final class ChoiceCancelListener implements DialogInterface.OnCancelListener {

    final CarInfoActivity activity;

    ChoiceCancelListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.unitDialogOpen = false;
    }
}
