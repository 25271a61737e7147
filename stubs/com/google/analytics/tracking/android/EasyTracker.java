/*
 * Stand-in for Google Analytics' EasyTracker, which no registry serves. Analytics is a service
 * that is not rebuilt here: this sends nothing and only logs each call under the tag "EasyTracker".
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {
	private static final EasyTracker instance = new EasyTracker();

	public static EasyTracker getInstance(Context context) {
		return instance;
	}

	public void activityStart(Activity activity) {
		Log.v("EasyTracker", "activityStart " + activity.getClass().getSimpleName());
	}

	public void activityStop(Activity activity) {
		Log.v("EasyTracker", "activityStop " + activity.getClass().getSimpleName());
	}
}
