// Stand-in for the Google Analytics SDK's Tracker (outside code that can't be had here): logs the calls, sends nothing.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void sendView(String view) {
		Log.d("Analytics", trackingId + " view: " + view);
	}

	public void sendEvent(String category, String action, String label) {
		Log.d("Analytics", trackingId + " event: " + category + " / " + action + " / " + label);
	}

	public void sendException(String location, Throwable e) {
		Log.d("Analytics", trackingId + " exception at " + location, e);
	}
}
