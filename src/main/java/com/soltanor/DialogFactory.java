/*
 * Builds an alert titled with the app's label, showing the package's version name as its message
 * and a single OK button that only dismisses it.
 */
package com.soltanor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageManager;

/**
 * Builds the About dialog: the app's name and its version.
 */
public class DialogFactory {

	public static Dialog createDialog(Activity activity) {
		PackageManager packageManager = activity.getPackageManager();
		String version;
		try {
			version = packageManager.getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// When the package info can't be found, the dialog still opens, but with an empty
			// message.
			version = "";
		}
		return new AlertDialog.Builder(activity)
				.setTitle(activity.getApplicationInfo().loadLabel(packageManager))
				.setMessage(version)
				.setPositiveButton(android.R.string.ok, null)
				.create();
	}
}
