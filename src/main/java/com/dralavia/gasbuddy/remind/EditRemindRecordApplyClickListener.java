/*
 * Handles the apply button in the odometer input dialog. It hides the keyboard, dismisses the
 * dialog, clears odometerDialogShowing, and then opens the car info screen for a result.
 */
package com.dralavia.gasbuddy.remind;

import android.view.View;
import android.widget.EditText;

import com.dralavia.gasbuddy.backup.CommonUtils;

final class EditRemindRecordApplyClickListener implements View.OnClickListener {
    EditRemindRecordApplyClickListener(EditRemindRecordActivity activity, EditText editText) {
        this.activity = activity;
        this.input = editText;
    }

    @Override
    public final void onClick(View v) {
        CommonUtils.hideKeyboard(activity, input);
        activity.inputDialog.dismiss();
        activity.odometerDialogShowing = false;
        // The screen is opened for a result, so the reply comes back to this activity. The unit
        // passed in is CommonUtils.getUnitTypeLiter().
        CommonUtils.openCarInfoForResult(activity, activity.carId, CommonUtils.getUnitTypeLiter());
    }

    final EditRemindRecordActivity activity;
    private final EditText input;
}
