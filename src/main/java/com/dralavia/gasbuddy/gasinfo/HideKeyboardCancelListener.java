package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

final class HideKeyboardCancelListener implements DialogInterface.OnCancelListener {
  final GasInfoActivity activity;

  HideKeyboardCancelListener(GasInfoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    activity.priceDialogShowing = false;
  }
}
