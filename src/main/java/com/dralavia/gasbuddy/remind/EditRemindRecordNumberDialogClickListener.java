/*
 * Reads the odometer value typed into the number dialog. A valid number is stored in odometerInput
 * and odometer and shown as an animated number. The keyboard is hidden and the dialog dismissed on
 * every path.
 */
package com.dralavia.gasbuddy.remind;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class EditRemindRecordNumberDialogClickListener implements DialogInterface.OnClickListener {
    EditRemindRecordNumberDialogClickListener(EditRemindRecordActivity activity, EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The flag is cleared first, so it is reset even when the input is rejected.
        activity.odometerDialogShowing = false;

        String odometerStr = input.getText().toString().trim();
        // An empty string or a lone "." is skipped before parsing, because Float.parseFloat would
        // throw on either one.
        if (odometerStr != null && !odometerStr.equals("") && !odometerStr.equals(".")) {
            try {
                // Example: "12.5" sets both odometerInput and odometer to 12.5f. Text such as
                // "1.2.3" throws, so both fields keep their earlier values.
                activity.odometerInput = Float.parseFloat(odometerStr);
                activity.odometer = activity.odometerInput;
                CommonUtils.showAnimatedNumber(activity, activity.odometer, activity.numberViews, activity.bigOdometerView);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CrashReporter.report(e);
                Analytics.trackException(activity, "EditRemindRecordActivity/numberDialog", e);
            }
            CommonUtils.hideKeyboard(activity, input);
            dialog.dismiss();
            return;
        }
        CommonUtils.hideKeyboard(activity, input);
        dialog.dismiss();
    }

    final EditRemindRecordActivity activity;
    private final EditText input;
}
