package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

final class CancelRefreshListener implements DialogInterface.OnCancelListener {
    
    final GasInfoActivity activity;
    
    CancelRefreshListener(final GasInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(final DialogInterface dialog) {
        this.activity.listDialogShowing = false;
    }
}
