/*
 * When clicked, saves the edited record through the activity, but only if checkOdometer returns
 * true.
 */
package com.dralavia.gasbuddy.remind;

import android.view.View;

final class EditRemindRecordClickListener implements View.OnClickListener { 
    EditRemindRecordClickListener(EditRemindRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.checkOdometer()) {
            activity.save();
        }
    }

    final EditRemindRecordActivity activity;
}
