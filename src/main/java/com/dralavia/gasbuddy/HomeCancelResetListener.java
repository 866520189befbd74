/*
 * When the attached dialog is cancelled, it calls onAddCarDialogClosed, adds a default car through
 * the static HomeActivity.databaseUtil and only then calls refreshCarInfo, so the refresh comes
 * after the insert.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

final class HomeCancelResetListener implements DialogInterface.OnCancelListener {

    final HomeActivity activity;

    HomeCancelResetListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        HomeActivity.onAddCarDialogClosed(activity);
        HomeActivity.databaseUtil.addDefaultCar();
        activity.refreshCarInfo();
    }
}
