/*
 * Back button of the settings title bar; it finishes SettingActivity, returning to whatever screen
 * started it.
 */
package com.dralavia.gasbuddy;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        activity.finish();
    }

    final SettingActivity activity;

    BackClickListener(SettingActivity setting) {
        activity = setting;
    }
}
