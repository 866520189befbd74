/*
 * Handles a click in a list dialog by clearing listDialogShowing. For the payment-type or
 * gas-brand prompt, it then opens the matching text input dialog with empty starting text.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;

import com.dralavia.gasbuddy.R;

final class ListDialogClickListener implements DialogInterface.OnClickListener {
  final GasInfoActivity activity;
  private final int messageId;

  ListDialogClickListener(GasInfoActivity activity, int messageId) {
    this.activity = activity;
    this.messageId = messageId;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.listDialogShowing = false;
    // messageId chooses the follow-up dialog; any other id only clears the flag.
    switch (messageId) {
      case R.string.gas_info_please_input_new_payment:
        activity.showTextInputDialog(
            R.string.gas_info_please_input_new_payment, "");
        break;
      case R.string.gas_info_please_input_new_gas_brand:
        activity.showTextInputDialog(
            R.string.gas_info_please_input_new_gas_brand, "");
        break;
    }
  }
}
