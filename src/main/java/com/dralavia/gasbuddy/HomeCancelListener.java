/*
 * Calls HomeActivity.onCarDialogClosed when the attached dialog is cancelled, for example with the
 * back key, so cancelling runs the same close callback as picking a car.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

final class HomeCancelListener implements DialogInterface.OnCancelListener {

    final HomeActivity activity;

    HomeCancelListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        HomeActivity.onCarDialogClosed(activity);
    }
}
