/*
 * Resets the activity's odometerDialogShowing flag when the odometer dialog is cancelled, for
 * example with the back key, rather than closed through a button.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

final class InputCancelListener implements DialogInterface.OnCancelListener {
    
    final GasInfoActivity activity;
    
    InputCancelListener(final GasInfoActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.odometerDialogShowing = false;
    }

}
