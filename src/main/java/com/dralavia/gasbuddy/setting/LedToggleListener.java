/*
 * Lets a tap anywhere on the LED row flip the activity's led checkbox, changing only the in-memory
 * state until the settings are saved.
 */
package com.dralavia.gasbuddy.setting;

import android.view.View;
import android.view.View.OnClickListener;

final class LedToggleListener implements OnClickListener {
	final NotificationSettingActivity activity;

	LedToggleListener(NotificationSettingActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View paramView) {
		activity.led.setChecked(!activity.led.isChecked());
	}

}
