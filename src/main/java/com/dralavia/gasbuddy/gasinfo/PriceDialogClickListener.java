/*
 * Commits the price dialog's total, unit price and liters to the activity when its button is
 * clicked. Each field is parsed and stored in the matching activity value. It is then shown in its
 * view after CommonUtils.roundToScale(2, ...) and formatNumberNoGrouping. Finally the keyboard is
 * hidden and the dialog dismissed.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class PriceDialogClickListener implements DialogInterface.OnClickListener {
  final GasInfoActivity activity;
  private final EditText totalInput;
  private final EditText priceInput;
  private final EditText literInput;

  PriceDialogClickListener(GasInfoActivity activity, EditText totalT, EditText priceT,
                           EditText literT) {
    this.activity = activity;
    totalInput = totalT;
    priceInput = priceT;
    literInput = literT;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.priceDialogShowing = false;
    // Fields are committed in the order total, price, liters, and a parse failure stops the rest;
    // e.g. a bad price keeps the new total but leaves price and liters unchanged.
    try {
      String totalCostText = totalInput.getText().toString().trim();
      // Empty text or a lone "." skips this field, so the activity keeps its previous value.
      if (totalCostText != null && !totalCostText.equals("") && !totalCostText.equals(".")) {
        activity.totalCost = Float.parseFloat(totalCostText);
        activity.totalCostView
            .setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, activity.totalCost)));
      }

      String pricePerUnitText = priceInput.getText().toString().trim();
      if (pricePerUnitText != null && !pricePerUnitText.equals("")
          && !pricePerUnitText.equals(".")) {
        activity.pricePerUnit = Float.parseFloat(pricePerUnitText);
        activity.priceView
            .setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, activity.pricePerUnit)));
      }

      String literText = literInput.getText().toString().trim();
      if (literText != null && !literText.equals("") && !literText.equals(".")) {
        activity.liters = Float.parseFloat(literText);
        activity.literView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, activity.liters)));
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
      CrashReporter.report(e);
      Analytics.trackException(activity, "GasInfoActivity/priceDialog", e);
    }
    // Runs even after a parse failure, so the dialog always closes; priceDialogShowing was already
    // cleared at the start.
    CommonUtils.hideKeyboard(activity, totalInput);
    dialog.dismiss();
  }
}
