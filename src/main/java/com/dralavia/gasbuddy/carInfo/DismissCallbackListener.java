package com.dralavia.gasbuddy.carInfo;

import android.content.DialogInterface;

final class DismissCallbackListener implements DialogInterface.OnDismissListener {

    final CarInfoActivity activity;

    DismissCallbackListener(CarInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        activity.dateDialogOpen = false;
    }
}
