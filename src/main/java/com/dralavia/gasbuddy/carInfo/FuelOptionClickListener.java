package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.backup.UnitConverter;

final class FuelOptionClickListener implements DialogInterface.OnClickListener {

    final CarInfoActivity activity;

    FuelOptionClickListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.unitDialogOpen = false;
        activity.moneyUnit = which;
        activity.moneyUnitView.setText(UnitConverter.getCurrencySymbol(activity.moneyUnit));

        dialog.dismiss();
    }
}
