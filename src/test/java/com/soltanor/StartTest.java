/*
 * Resolves the launcher activity from the package manager's launch intent, the way a launcher
 * does, runs it through a full Robolectric setup, and prints the URL its WebView loaded along with
 * the titles in its navigation spinner. The assertions tie the first page to Custompage298854's
 * index.html and the spinner to the twelve page_titles entries, in order. find is also used by
 * PagesTest to locate views such as the loading ProgressBar inside a window's decor view.
 */
package com.soltanor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and prints what its first page shows: the README's start
 * command runs this test alone.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherLoadsItsContentUnderThePageList() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The class is loaded by the name in the launch intent's component, so the test follows
		// the manifest's launcher entry rather than a page it names itself.
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();

		String url = shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl();
		// The navigation spinner sits in the action bar, outside the content view, so the search
		// starts at the decor view.
		SpinnerAdapter list = find(activity.getWindow().getDecorView(), Spinner.class).getAdapter();
		List<String> entries = new ArrayList<>();
		// Reads each adapter item as text so the list can be compared to the string array.
		for (int i = 0; i < list.getCount(); i++) {
			entries.add(list.getItem(i).toString());
		}
		System.out.println("loaded: " + url);
		System.out.println("pages: " + entries);

		assertEquals("file:///android_asset/Custompage298854/index.html", url);
		assertArrayEquals(app.getResources().getStringArray(R.array.page_titles), entries.toArray());
		assertEquals(12, entries.size());
	}

	/** The first view of the given type in the tree, depth first. */
	static <T extends View> T find(View view, Class<T> type) {
		// Checks the view itself before its children, so a match at the root wins over one below
		// it; children are searched in index order.
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		// Returns null when no view in this subtree matches, and the caller's loop then goes on to
		// the next sibling.
		return null;
	}
}
