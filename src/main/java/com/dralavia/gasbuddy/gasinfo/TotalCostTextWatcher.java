/*
 * Recomputes the unit price or liters while the user edits the total cost. It acts only while the
 * total field has focus. It marks the total as last edited, which PriceTextWatcher then uses to
 * derive liters from the total. Once priceDialogUnitChanged is set, total edits keep deriving the
 * price.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class TotalCostTextWatcher implements TextWatcher {
  final GasInfoActivity activity;
  private final EditText totalInput;
  private final EditText priceInput;
  private final EditText literInput;

  TotalCostTextWatcher(GasInfoActivity activity, EditText totalT, EditText priceT,
                       EditText literT) {
    this.activity = activity;
    totalInput = totalT;
    priceInput = priceT;
    literInput = literT;
  }

  @Override
  public void afterTextChanged(Editable s) {
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count) {
    if (totalInput.hasFocus()) {
      activity.totalCostLastEdited = true;
      String totalCost = totalInput.getText().toString().trim();
      if (totalCost.startsWith(".")) {
        totalCost = "0" + totalCost;
      }
      String unitPrice = priceInput.getText().toString().trim();
      if (unitPrice.startsWith(".")) {
        unitPrice = "0" + unitPrice;
        // Only the price field gets the zero prefix written back; the total is fixed only in the
        // local copy.
        priceInput.setText(unitPrice);
      }
      try {
        // The price is derived when none exists or the flag is set; e.g. a total of 100 over 40
        // liters gives 2.5, while a zero liters value skips it.
        if (activity.priceDialogUnitChanged || unitPrice.equals("")) {
          if (!literInput.getText().toString().equals("")) {
            // Once set, later edits keep deriving the price.
            activity.priceDialogUnitChanged = true;
            String liters = literInput.getText().toString();
            if (liters.startsWith(".")) {
              liters = "0" + liters;
            }
            if (!totalCost.equals("") && Float.parseFloat(liters) != 0) {
              //计算单价 = 总金额 / 升数
              float price = Float.parseFloat(totalCost) / Float.parseFloat(liters);
              priceInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, price)));
            }
          }
        } else {
          // With a price present, liters = total ÷ price, e.g. 60 ÷ 1.5 = 40; an empty total or a
          // zero price sets liters to "0".
          if (!totalCost.equals("") && Float.parseFloat(unitPrice) != 0) {
            float liters = Float.parseFloat(totalCost) / Float.parseFloat(unitPrice);
            literInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, liters)));
          } else {
            literInput.setText("0");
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
