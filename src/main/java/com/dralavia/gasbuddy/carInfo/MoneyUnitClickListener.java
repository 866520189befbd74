/*
 * Stores the currency picked in a choice dialog as the activity's moneyUnit, shows its symbol,
 * clears unitDialogOpen and dismisses the dialog.
 */
package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.UnitConverter;

final class MoneyUnitClickListener implements DialogInterface.OnClickListener {

    final CarInfoActivity activity;

    MoneyUnitClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.unitDialogOpen = false;
        // The index is stored with no comparison to the old value and no refresh flag.
        activity.moneyUnit = which;
        activity.moneyUnitView.setText(UnitConverter.getCurrencySymbol(activity.moneyUnit));

        dialog.dismiss();
    }
}
