package com.soltanor;

import android.app.Activity;
import android.util.Log;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad and analytics services' lifecycle hooks: each call is only logged, and no
 * banner is ever added.
 */
public class ActivityLifecycleHelper {

	private static void log(String event, Activity activity) {
		Log.i("ActivityLifecycleHelper", event + " " + activity.getLocalClassName());
	}

	public static void onBackPressed(Activity activity) {
		log("onBackPressed", activity);
	}

	public static void onDestroy(Activity activity) {
		log("onDestroy", activity);
	}

	public static void onPause(Activity activity) {
		log("onPause", activity);
	}

	public static void onResume(Activity activity) {
		log("onResume", activity);
	}

	public static void onStart(Activity activity) {
		log("onStart", activity);
	}

	public static void onStop(Activity activity) {
		log("onStop", activity);
	}

	public static void addBanner(Activity activity, LinearLayout layout, BannerPosition position) {
		log("addBanner " + position, activity);
	}
}
