package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

final class DismissRefreshListener implements DialogInterface.OnDismissListener {

    final CarInfoActivity activity;

    DismissRefreshListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dateDialogOpen = false;
    }
}
