/*
 * Calls HomeActivity.onAddCarDialogClosed each time the attached dialog is dismissed, either by a
 * button listener's dismiss() or by cancel, since Android also dismisses cancelled dialogs.
 */
package com.dralavia.gasbuddy;

import android.content.DialogInterface;

final class HomeDismissListener implements DialogInterface.OnDismissListener {

    final HomeActivity activity;

    HomeDismissListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        HomeActivity.onAddCarDialogClosed(activity);
    }
}
