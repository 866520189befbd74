/*
 * Click handler for the detail screen's back button that finishes the activity it belongs to.
 */
package com.dralavia.gasbuddy.remind;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final NewRemindRecordActivity activity;

	BackClickListener(NewRemindRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}
}
