/*
 * When clicked, saves the create-remind form through the activity, but only if checkSave returns
 * true.
 */
package com.dralavia.gasbuddy.remind;

import android.view.View;

final class CreateRemindSaveClickListener implements View.OnClickListener {
    CreateRemindSaveClickListener(CreateRemindActivity activity) {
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
