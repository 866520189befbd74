/*
 * Recomputes the price or the total while the user edits liters, so the three fuel fields stay
 * consistent. The focus check keeps it inactive when liters text is set from code while another
 * field has focus. It shares totalCostLastEdited with PriceTextWatcher and TotalCostTextWatcher,
 * and priceDialogLiterChanged decides which value is derived.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class LiterTextWatcher implements TextWatcher {
  final GasInfoActivity activity;
  private final EditText literInput;
  private final EditText priceInput;
  private final EditText totalInput;

  LiterTextWatcher(GasInfoActivity activity, EditText liters, EditText price,
                   EditText totalCost) {
    this.activity = activity;
    literInput = liters;
    priceInput = price;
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
    if (literInput.hasFocus()) {
      // Makes PriceTextWatcher derive the total from liters rather than liters from the total.
      activity.totalCostLastEdited = false;
      String liters = literInput.getText().toString().trim();
      if (liters.startsWith(".")) {
        liters = "0" + liters;
      }
      String price = priceInput.getText().toString().trim();
      if (price.startsWith(".")) {
        price = "0" + price;
        priceInput.setText(price);
      }
      try {
        // The price is derived when none is entered or once priceDialogLiterChanged is set; e.g. a
        // total of 100 over 40 liters gives 2.5.
        if (activity.priceDialogLiterChanged || price.equals("")) {
          if (!totalInput.getText().toString().equals("")) {
            // The flag stays set, so later liter edits keep deriving the price even after a price
            // appears.
            activity.priceDialogLiterChanged = true;
            String total = totalInput.getText().toString();
            if (total.startsWith(".")) {
              total = "0" + total;
            }
            if (!liters.equals("") && Float.parseFloat(liters) != 0) {
              //计算单价 =  总金额 / 升数
              float price2 = Float.parseFloat(total) / Float.parseFloat(liters);
              priceInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils
                  .roundToScale(2, price2)));
            }
          }
        } else {
          // An empty liters field sets the total to "0" instead of attempting a parse.
          if (!liters.equals("")) {
            //总金额 = 升数*单价
            float total = Float.parseFloat(price) * Float.parseFloat(liters);
            totalInput.setText(CommonUtils.formatNumberNoGrouping(CommonUtils
                .roundToScale(2, total)));
          } else {
            totalInput.setText("0");
          }
        }
      } catch (NumberFormatException e) {
        // A malformed number such as "1.2.3" stops the update and is reported rather than thrown.
        e.printStackTrace();
        CrashReporter.report(e);
        Analytics.trackException(activity, "GasInfoActivity/literDialog.addTextChangedListener", e);
      }
    }
  }
}
