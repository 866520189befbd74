package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class PriceDialogClickListener implements DialogInterface.OnClickListener {
  final GasInfoActivity activity;
  private final EditText priceInput;
  private final EditText literInput;
  private final EditText totalInput;

  PriceDialogClickListener(GasInfoActivity activity, EditText priceT, EditText literT,
                           EditText totalT) {
    this.activity = activity;
    priceInput = priceT;
    literInput = literT;
    totalInput = totalT;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.priceDialogShowing = false;
    try {
      String totalCostText = priceInput.getText().toString().trim();
      if (totalCostText != null && !totalCostText.equals("") && !totalCostText.equals(".")) {
        activity.totalCost = Float.parseFloat(totalCostText);
        activity.totalCostView
            .setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, activity.totalCost)));
      }

      String pricePerUnitText = literInput.getText().toString().trim();
      if (pricePerUnitText != null && !pricePerUnitText.equals("")
          && !pricePerUnitText.equals(".")) {
        activity.pricePerUnit = Float.parseFloat(pricePerUnitText);
        activity.priceView
            .setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, activity.pricePerUnit)));
      }

      String literText = totalInput.getText().toString().trim();
      if (literText != null && !literText.equals("") && !literText.equals(".")) {
        activity.liters = Float.parseFloat(literText);
        activity.literView.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, activity.liters)));
      }
    } catch (NumberFormatException e) {
      e.printStackTrace();
      CrashReporter.report(e);
      Analytics.trackException(activity, "GasInfoActivity/priceDialog", e);
    }
    CommonUtils.hideKeyboard(activity, priceInput);
    dialog.dismiss();
  }
}
