/*
 * When clicked, asks the activity to validate the form with checkSave and calls save only if that
 * check returns true.
 */
package com.dralavia.gasbuddy.remind;

import android.view.View;

final class CreateRemindConfirmClickListener implements View.OnClickListener {
    CreateRemindConfirmClickListener(CreateRemindActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.checkSave()) {
            activity.save();
        }
    }

    final CreateRemindActivity activity;
}
