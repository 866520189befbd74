package com.dralavia.gasbuddy.gasinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class LiterTextWatcher implements TextWatcher {
  final GasInfoActivity activity;
  private final EditText priceInput;
  private final EditText literInput;
  private final EditText totalInput;

  LiterTextWatcher(GasInfoActivity activity, EditText price, EditText liters,
                   EditText totalCost) {
    this.activity = activity;
    priceInput = price;
    literInput = liters;
    totalInput = totalCost;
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
      activity.priceDialogReady = false;
      String literCost = priceInput.getText().toString().trim();
      if (literCost.startsWith(".")) {
        literCost = "0" + literCost;
      }
      String price = literInput.getText().toString().trim();
      if (price.startsWith(".")) {
        price = "0" + price;
        literInput.setText(price);
      }
      try {
        if (activity.priceDialogLiterChanged || price.equals("")) {
          if (!totalInput.getText().toString().equals("")) {
            activity.priceDialogLiterChanged = true;
            String total = totalInput.getText().toString();
            if (total.startsWith(".")) {
              total = "0" + total;
            }
            if (!literCost.equals("") && Float.parseFloat(literCost) != 0) {
              //计算单价 =  总金额 / 升数
              float price2 = Float.parseFloat(total) / Float.parseFloat(literCost);
              literInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils
                  .roundToScale(2, price2)));
            }
          }
        } else {
          if (!literCost.equals("")) {
            //总金额 = 升数*单价
            float total = Float.parseFloat(price) * Float.parseFloat(literCost);
            totalInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils
                .roundToScale(2, total)));
          } else {
            totalInput.setText("0");
          }
        }
      } catch (NumberFormatException e) {
        e.printStackTrace();
        CrashReporter.report(e);
        Analytics.trackException(activity, "GasInfoActivity/literDialog.addTextChangedListener", e);
      }
    }
  }
}
