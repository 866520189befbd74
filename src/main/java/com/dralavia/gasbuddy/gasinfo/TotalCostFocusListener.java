/*
 * When the total field loses focus, a leading decimal point gets a zero prefix, so ".5" becomes
 * "0.5"; empty and other text stay unchanged.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.view.View;
import android.widget.EditText;

final class TotalCostFocusListener implements View.OnFocusChangeListener {
  final GasInfoActivity activity;
  private final EditText input;

  TotalCostFocusListener(GasInfoActivity activity, EditText input) {
    this.activity = activity;
    this.input = input;
  }

  @Override
  public final void onFocusChange(View v, boolean hasFocus) {
    if (!hasFocus && input.getText().toString().startsWith(".")) {
      input.setText("0" + input.getText().toString());
    }
  }
}
