/*
 * Every screen reaches the trackers through getApplication(); getTracker creates a tracker for a
 * name on its first request and returns that same instance afterwards.
 */
package com.fenvivex.tile.livescore;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application class: hands out one analytics Tracker per TrackerName.
 */
public class TileLiveScoreApp extends Application {

	private static final String PROPERTY_ID = "TRACKING_ID_PLACEHOLDER";

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	/**
	 * synchronized, so two threads asking at the same moment cannot each create a tracker for the
	 * same name.
	 */
	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return mTrackers.get(trackerId);
	}
}
