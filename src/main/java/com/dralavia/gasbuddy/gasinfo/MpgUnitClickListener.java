/*
 * Handles the unit button on the odometer dialog. It logs an analytics event, calls hideKeyboard
 * for the input, dismisses the odometer dialog and clears odometerDialogShowing. It then opens car
 * info for a result with the liter unit type, the same call CapacityUnitClickListener makes from
 * the price dialog.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.view.View;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;

final class MpgUnitClickListener implements android.view.View.OnClickListener {
    
    private final EditText inputText;
    final GasInfoActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity to connect
     * @param inputText Input text
     */
    MpgUnitClickListener(final GasInfoActivity activity, final EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public final void onClick(final View v) {
        Analytics.trackEvent(activity, "加油信息编辑页面", "切换MPG单位", "点击里程对话框上单位按钮");
        
        CommonUtils.hideKeyboard(this.activity, this.inputText);
        // The dialog is closed through the activity's odometerDialog field, so that field must
        // point at the showing dialog when this runs.
        this.activity.odometerDialog.dismiss();
        this.activity.odometerDialogShowing = false;
        
        CommonUtils.openCarInfoForResult(this.activity, this.activity.carId, CommonUtils.getUnitTypeLiter());
    }
}
