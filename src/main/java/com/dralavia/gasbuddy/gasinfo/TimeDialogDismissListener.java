/*
 * Clears the activity's dateDialogShowing flag when its dialog is dismissed; it shares that flag
 * with DateDialogDismissListener.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

final class TimeDialogDismissListener implements DialogInterface.OnDismissListener {
  final GasInfoActivity activity;

  TimeDialogDismissListener(GasInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    activity.dateDialogShowing = false;
  }
}
