/*
 * Applies the mpg unit picked in a choice dialog to the activity, clears unitDialogOpen and
 * dismisses the dialog.
 */
package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.GasActivity;
import com.dralavia.gasbuddy.backup.UnitConverter;

final class ChoiceClickListener implements DialogInterface.OnClickListener {

    final CarInfoActivity activity;

    ChoiceClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.unitDialogOpen = false;
        // Picking the unit already in use changes nothing, so the refresh flag is raised only on a
        // real change.
        if (activity.mpgUnit != which) {
            GasActivity.isRefreshNeeded = true;

            activity.mpgUnit = which;
            activity.mpgUnitView.setText(UnitConverter.unitNames[activity.mpgUnit]);
        }
        dialog.dismiss();
    }
}
