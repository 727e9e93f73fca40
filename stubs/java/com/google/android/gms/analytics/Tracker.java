// Stand-in for the analytics library's Tracker: keeps the screen name and sends no hits anywhere.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	// Hits are dropped: nothing is recorded or transmitted.
	public void send(Map<String, String> params) {
	}
}
