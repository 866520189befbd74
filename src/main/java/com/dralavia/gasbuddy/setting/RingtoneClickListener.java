/*
 * Opens the system notification-ringtone picker from the activity's ringtone row; the choice comes
 * back to the activity's onActivityResult under ringtoneRequestCode.
 */
package com.dralavia.gasbuddy.setting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CrashReporter;

final class RingtoneClickListener implements OnClickListener {
	final NotificationSettingActivity activity;

	RingtoneClickListener(NotificationSettingActivity _activity) {
		activity = _activity;
	}

	public final void onClick(View view) {
		try {
			Analytics.trackEvent(activity, "提醒设置页面", "选择系统铃声", "");
			Intent ringtoneIntent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
			ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
			// The current choice is passed so the picker opens on it; with no choice, it opens
			// without a preselection.
			if (activity.ringtoneUri != null && !activity.ringtoneUri.equals("")) {
				ringtoneIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(activity.ringtoneUri));
			}
			activity.startActivityForResult(ringtoneIntent, activity.ringtoneRequestCode);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		} catch (Exception e) {
			CrashReporter.report(e);
			e.printStackTrace();
		}
	}

}
