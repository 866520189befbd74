package com.dralavia.gasbuddy.gasinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class PriceTextWatcher implements TextWatcher {
  final GasInfoActivity activity;
  private final EditText priceInput;
  private final EditText literInput;
  private final EditText totalInput;

  PriceTextWatcher(GasInfoActivity activity, EditText price, EditText liters,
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
      String price = priceInput.getText().toString().trim();
      if (price.startsWith(".")) {
        price = "0" + price;
        priceInput.setText(price);
        priceInput.setSelection(price.length());
      }
      if (!price.equals("")) {
        String literCost = literInput.getText().toString().trim();
        if (literCost.startsWith(".")) {
          literCost = "0" + literCost;
        }
        try {
          if (activity.priceDialogReady && !literCost.equals("")
              && Float.parseFloat(price) != 0) {
            //升数 = 总金额 / 单价
            float total = Float.parseFloat(literCost) / Float.parseFloat(price);

            totalInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils
                .roundToScale(2, total)));
          } else {
            if (!activity.priceDialogReady
                && !totalInput.getText().toString().trim().equals("")) {
              String total = totalInput.getText().toString().trim();
              if (total.startsWith(".")) {
                total = "0" + total;
                totalInput.setText(total);
              }
              float price2 = Float.parseFloat(total);
              //总金额 = 单价 * 升数
              price2 *= Float.parseFloat(price);
              literInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils
                  .roundToScale(2, price2)));
            }
          }
        } catch (NumberFormatException e) {
          e.printStackTrace();
          CrashReporter.report(e);
          Analytics.trackException(activity, "GasInfoActivity/priceDialog.addTextChangedListener", e);
        }
      }
    }
  }
}
