/*
 * Clears the activity's priceDialogShowing flag when the dialog is cancelled, for example with the
 * back button or a tap outside it.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

final class PriceDialogCancelListener implements DialogInterface.OnCancelListener {
  final GasInfoActivity activity;

  PriceDialogCancelListener(GasInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    activity.priceDialogShowing = false;
  }
}
