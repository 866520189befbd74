/*
 * Handles a unit button on the price dialog. It logs an analytics event, calls hideKeyboard for
 * the input, dismisses the price dialog and clears priceDialogShowing. It then opens car info for
 * a result with the gallon unit type.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.view.View;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;

/**
 * Dialog price listener.
 *
 */
final class PriceUnitClickListener implements android.view.View.OnClickListener {
    
    final GasInfoActivity activity;
    private final EditText inputText;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity to connect
     * @param inputText Input text
     */
    PriceUnitClickListener(final GasInfoActivity activity, final EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.trackEvent(activity, "加油信息编辑页面", "切换金钱单位", "点击价格对话框上总花费按钮");
        
        CommonUtils.hideKeyboard(this.activity, this.inputText);
        this.activity.priceDialog.dismiss();
        // Same sequence and unit type as TotalCostUnitClickListener. The dialog is reached through
        // the activity's priceDialog field.
        this.activity.priceDialogShowing = false;
        
        CommonUtils.openCarInfoForResult(this.activity, this.activity.carId, CommonUtils.getUnitTypeGallon());
    }
}
