// Stand-in for the Google Analytics SDK's Tracker (outside code that can't be had here): logs the calls, sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

public class bf {
	private final String trackingId;

	bf(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String view) {
		Log.d("Analytics", trackingId + " view: " + view);
	}

	public void a(String category, String action, String label) {
		Log.d("Analytics", trackingId + " event: " + category + " / " + action + " / " + label);
	}

	public void a(String location, Throwable e) {
		Log.d("Analytics", trackingId + " exception at " + location, e);
	}
}
