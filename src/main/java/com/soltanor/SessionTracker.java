package com.soltanor;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the analytics service: a session start is only logged.
 */
public class SessionTracker {

	public static void startSession(Activity activity) {
		Log.i("SessionTracker", "startSession " + activity.getLocalClassName());
	}
}
