/*
 * Called on the UI thread, it queues a FitTextRunnable on the view with View.post, so the fitting
 * runs in a later pass of the message loop.
 */
package com.dralavia.gasbuddy.backup;

import android.widget.TextView;

final class PostToViewRunnable implements Runnable {
	
	final FitTextThread outer;
	private final TextView textView;
	private final String text;
	
	PostToViewRunnable(FitTextThread outer, TextView textView, String text) {
		this.outer = outer;
		this.textView = textView;
		this.text = text;
	}

	@Override
	public final void run() {
		textView.post(new FitTextRunnable(this, textView, text));
	}
}
