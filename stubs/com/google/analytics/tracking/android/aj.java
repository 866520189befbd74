// Stand-in for the Google Analytics SDK's GoogleAnalytics (outside code that can't be had here): hands out trackers that send nothing.
package com.google.analytics.tracking.android;

import android.content.Context;

public class aj {
	private static aj instance;

	public static aj a(Context context) {
		if (instance == null) instance = new aj();
		return instance;
	}

	public bf a(String trackingId) {
		return new bf(trackingId);
	}
}
