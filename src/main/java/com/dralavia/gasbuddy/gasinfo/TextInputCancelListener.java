/*
 * Resets textDialogShowing when the text dialog is cancelled. Unlike the button listeners, it
 * leaves textDialogInput and the keyboard as they are.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

final class TextInputCancelListener implements DialogInterface.OnCancelListener {
    
    final GasInfoActivity activity;
    
    TextInputCancelListener(final GasInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.textDialogShowing = false;
    }
}
