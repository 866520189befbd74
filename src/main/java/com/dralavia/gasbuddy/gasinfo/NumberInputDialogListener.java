/*
 * Confirms the odometer input dialog. It parses the trimmed text as a float, stores it in both
 * dialogOdometer and odometer on the activity, animates the digit views and the big odometer view
 * to it, and closes the dialog.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;

/**
 * Dialog listener, to get numerical input from dialog.
 *
 */
final class NumberInputDialogListener implements DialogInterface.OnClickListener {
    
    private final EditText inputText;
    final GasInfoActivity activity;
    
    /**
     * Parametrized constructor
     * @param activity GasInfoActivity to connect
     * @param inputText Input text
     */
    NumberInputDialogListener(final GasInfoActivity activity, final EditText inputText) {
        this.activity = activity;
        this.inputText = inputText;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Cleared first, so the flag is false even on the parse-failure path, where dismiss is not
        // called from here.
        this.activity.odometerDialogShowing = false;
        
        final String input = this.inputText.getText().toString().trim();
        // Empty text or a lone dot counts as no input. The keyboard is hidden and the dialog
        // closed, and the odometer keeps its old value.
        if (input != null && !input.equals("") && !input.equals(".")) {
            try {
                // Float.parseFloat accepts text such as "12.5" or "1e3", which gives 1000.0. Other
                // text throws NumberFormatException, caught below, before either field changes.
                this.activity.dialogOdometer = Float.parseFloat(input);
                this.activity.odometer = this.activity.dialogOdometer;
                
                CommonUtils.showAnimatedNumber(this.activity, this.activity.odometer, this.activity.odometerDigitViews, this.activity.bigOdometerView);
            
                CommonUtils.hideKeyboard(this.activity, this.inputText);
                
                dialog.dismiss();
            } catch (NumberFormatException e) {
                // On a parse error the exception is printed and reported, and neither hideKeyboard
                // nor dismiss is called here.
                e.printStackTrace();
                CrashReporter.report(e);
                Analytics.trackException(this.activity, "GasInfoActivity/numberDialog", e);
            }
        } else {
            CommonUtils.hideKeyboard(this.activity, this.inputText);
            
            dialog.dismiss();
        }
        
    }

}
