/*
 * Handles the capacity unit button on the price dialog. It logs an analytics event, calls
 * hideKeyboard for the input, and dismisses the activity's price dialog. It then clears
 * priceDialogShowing and opens car info for a result with the liter unit type.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.view.View;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class CapacityUnitClickListener implements android.view.View.OnClickListener {
    
    final GasInfoActivity activity;
    private final EditText inputText;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity to connect
     * @param inputText Input text
     */
    CapacityUnitClickListener(final GasInfoActivity activity, final EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.trackEvent(this.activity, "加油信息编辑页面", "切换MPG单位", "点击价格对话框上容量按钮");
        
        CommonUtils.hideKeyboard(this.activity, inputText);
        this.activity.priceDialog.dismiss();
        // The flag is cleared right after dismiss, so the activity's state matches the closed
        // dialog before the car info screen starts.
        this.activity.priceDialogShowing = false;
        
        CommonUtils.openCarInfoForResult(this.activity, this.activity.carId, CommonUtils.getUnitTypeLiter());
    }
}
