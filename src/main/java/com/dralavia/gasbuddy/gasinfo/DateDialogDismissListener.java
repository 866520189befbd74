/*
 * Clears the activity's dateDialogShowing flag whenever the dialog this listener is attached to is
 * dismissed, for any reason.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

final class DateDialogDismissListener implements DialogInterface.OnDismissListener {
  final GasInfoActivity activity;

  DateDialogDismissListener(GasInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog) {
    activity.dateDialogShowing = false;
  }
}
