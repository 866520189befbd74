/*
 * Lets a tap on the vibrate row flip the activity's vibrate checkbox and log which way it turned.
 */
package com.dralavia.gasbuddy.setting;

import android.view.View;
import android.view.View.OnClickListener;

import com.dralavia.gasbuddy.backup.Analytics;

final class VibrateToggleListener implements OnClickListener {
	final NotificationSettingActivity activity;

	VibrateToggleListener(NotificationSettingActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View paramView) {
		// The state is read before flipping, so an unchecked box logs the turn-on event and a
		// checked one the turn-off event.
		if (!activity.vibrate.isChecked()) {
			Analytics.trackEvent(activity, "提醒设置页面", "震动开关", "打开");
		} else {
			Analytics.trackEvent(activity, "提醒设置页面", "震动开关", "关闭");
		}
		activity.vibrate.setChecked(!activity.vibrate.isChecked());
	}

}
