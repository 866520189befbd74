/*
 * A background thread whose only job is to hand a PostToViewRunnable to the activity's UI thread.
 * The context must be an Activity, or run throws on the cast.
 */
package com.dralavia.gasbuddy.backup;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

final class FitTextThread extends Thread {
	
	private final Context context;
	private final TextView textView;
	private final String text;

	FitTextThread(Context context, TextView textView, String text) {
		this.context = context;
		this.textView = textView;
		this.text = text;
	}

	@Override
	public final void run() {
		((Activity) context).runOnUiThread(new PostToViewRunnable(this, textView, text));
	}
}
