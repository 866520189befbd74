package com.dralavia.gasbuddy.gasinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class TotalCostTextWatcher implements TextWatcher {
  final GasInfoActivity activity;
  private final EditText priceInput;
  private final EditText literInput;
  private final EditText totalInput;

  TotalCostTextWatcher(GasInfoActivity activity, EditText priceT, EditText literT,
                       EditText totalT) {
    this.activity = activity;
    priceInput = priceT;
    literInput = literT;
    totalInput = totalT;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (priceInput.hasFocus()) {
      activity.priceDialogReady = true;
      String totalCost = priceInput.getText().toString().trim();
      if (totalCost.startsWith(".")) {
        totalCost = "0" + totalCost;
      }
      String literCost = literInput.getText().toString().trim();
      if (literCost.startsWith(".")) {
        literCost = "0" + literCost;
        literInput.setText(literCost);
      }
      try {
        if (activity.priceDialogUnitChanged || literCost.equals("")) {
          if (!totalInput.getText().toString().equals("")) {
            activity.priceDialogUnitChanged = true;
            String total = totalInput.getText().toString();
            if (total.startsWith(".")) {
              total = "0" + total;
            }
            if (!totalCost.equals("") && Float.parseFloat(total) != 0) {
              //计算单价 = 总金额 / 升数
              float price = Float.parseFloat(totalCost) / Float.parseFloat(total);
              literInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, price)));
            }
          }
        } else {
          if (!totalCost.equals("") && Float.parseFloat(literCost) != 0) {
            float price = Float.parseFloat(totalCost) / Float.parseFloat(literCost);
            totalInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, price)));
          } else {
            totalInput.setText("0");
          }
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
        CrashReporter.report(e);
        Analytics.trackException(activity, "GasInfoActivity/totalCostDialog.addTextChangedListener", e);
      }
    }
  }
}
