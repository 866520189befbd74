/*
 * Recomputes liters or the total while the user edits the unit price. It acts only while the price
 * field has focus. totalCostLastEdited, set by the total and liters watchers, picks the direction:
 * liters from the total, or the total from liters.
 */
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
  private final EditText totalInput;
  private final EditText literInput;

  PriceTextWatcher(GasInfoActivity activity, EditText price, EditText totalCost,
                   EditText liters) {
    this.activity = activity;
    priceInput = price;
    totalInput = totalCost;
    literInput = liters;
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
        // Moves the cursor after the rewritten "0.5" so that typing continues at the end.
        priceInput.setSelection(price.length());
      }
      // An empty price changes nothing in the other fields.
      if (!price.equals("")) {
        String totalCost = totalInput.getText().toString().trim();
        if (totalCost.startsWith(".")) {
          totalCost = "0" + totalCost;
        }
        try {
          // After a total edit, liters = total ÷ price, e.g. 60 ÷ 1.5 = 40. A zero price skips
          // this, and because the flag is set the else branch does nothing either.
          if (activity.totalCostLastEdited && !totalCost.equals("")
              && Float.parseFloat(price) != 0) {
            //升数 = 总金额 / 单价
            float liters = Float.parseFloat(totalCost) / Float.parseFloat(price);

            literInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils
                .roundToScale(2, liters)));
          } else {
            // After a liters edit with liters present, the total is recomputed, e.g. 40 × 1.5 =
            // 60; a leading dot in liters is also normalized in its field.
            if (!activity.totalCostLastEdited
                && !literInput.getText().toString().trim().equals("")) {
              String liters = literInput.getText().toString().trim();
              if (liters.startsWith(".")) {
                liters = "0" + liters;
                literInput.setText(liters);
              }
              float cost = Float.parseFloat(liters);
              //总金额 = 单价 * 升数
              cost *= Float.parseFloat(price);
              totalInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils
                  .roundToScale(2, cost)));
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
