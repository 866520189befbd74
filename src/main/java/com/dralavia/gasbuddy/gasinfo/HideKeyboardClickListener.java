/*
 * Closes the price dialog on a button click: it clears priceDialogShowing, hides the soft keyboard
 * for the given input field and then dismisses the dialog.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class HideKeyboardClickListener implements DialogInterface.OnClickListener {
  final GasInfoActivity activity;
  private final EditText input;

  HideKeyboardClickListener(GasInfoActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.priceDialogShowing = false;
    CommonUtils.hideKeyboard(activity, input);
    dialog.dismiss();
  }
}
