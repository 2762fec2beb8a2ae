/*
 * Runs each page activity under Robolectric and checks the behavior all the pages share: which
 * asset file the WebView loads, how the navigation list and menu act, how the WebView is paused,
 * reloaded, restored and stepped back, where links and downloads go, and when the loading spinner
 * shows. PAGES repeats ActionBarHelper's list in the same order, so the positions used in
 * assertions (10 for Custompage298865, 4 for Custompage298859) index both lists. visit fakes a
 * two-entry history so that restoring and going back have something to act on.
 */
package com.soltanor;

import static com.soltanor.StartTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private static final Class<?>[] PAGES = { Custompage298854.class, Custompage298856.class,
			Custompage298857.class, Custompage298858.class, Custompage298859.class,
			Custompage298860.class, Custompage298861.class, Custompage298862.class,
			Custompage298863.class, Custompage298864.class, Custompage298865.class,
			Custompage298866.class };

	private static WebView webView(Activity activity) {
		return activity.findViewById(R.id.webView1);
	}

	/**
	 * The extra's value is appended to the page's asset folder as it stands, so it starts with a
	 * slash: "/help.html" becomes Custompage298859/help.html.
	 */
	private static Intent page(String extra) {
		return new Intent().putExtra("com.soltanor.NAVIGATION_PAGE", extra);
	}

	/** What the WebView records once its first page and then a second one have loaded. */
	private static void visit(WebView webView, String page) {
		shadowOf(webView).pushEntryToHistory("file:///android_asset/" + page + "/index.html");
		shadowOf(webView).pushEntryToHistory("file:///android_asset/" + page + "/second.html");
	}

	private static void idle() {
		// Runs queued main-thread work, so the effects of a selection have happened before the
		// test looks for started activities.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void everyPageLoadsItsOwnShippedContent() throws Exception {
		for (Class<?> page : PAGES) {
			Activity activity = Robolectric.buildActivity(page.asSubclass(Activity.class)).setup().get();
			String name = page.getSimpleName();
			assertEquals("file:///android_asset/" + name + "/index.html",
					shadowOf(webView(activity)).getLastLoadedUrl());
			// Opening the asset throws if the file is not packaged, so this also proves that the
			// content ships with the app.
			activity.getAssets().open(name + "/index.html").close();
		}
	}

	@Test
	public void pageExtraLoadsThatFileAndAnEmptyOneFallsBack() {
		Activity named = Robolectric.buildActivity(Custompage298859.class, page("/help.html")).setup().get();
		assertEquals("file:///android_asset/Custompage298859/help.html",
				shadowOf(webView(named)).getLastLoadedUrl());

		// An empty extra falls back to index.html, the same file a page loads with no extra at
		// all.
		Activity empty = Robolectric.buildActivity(Custompage298859.class, page("")).setup().get();
		assertEquals("file:///android_asset/Custompage298859/index.html",
				shadowOf(webView(empty)).getLastLoadedUrl());
	}

	@Test
	public void recreateRestoresTheWebViewWithoutAnExtra() {
		ActivityController<Custompage298863> controller = Robolectric.buildActivity(Custompage298863.class).setup();
		visit(webView(controller.get()), "Custompage298863");
		// recreate destroys the activity and rebuilds it from saved state, so the new WebView must
		// come back on second.html with its back history, not reload index.html.
		controller.recreate();
		assertEquals("file:///android_asset/Custompage298863/second.html", webView(controller.get()).getUrl());
		assertTrue(webView(controller.get()).canGoBack());

		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);
		// The saved bundle must include the framework's view-hierarchy entry.
		assertTrue(saved.containsKey("android:viewHierarchyState"));
	}

	@Test
	public void navigationListsThePagesAndStartsTheChosenOne() {
		ActivityController<Custompage298865> controller = Robolectric.buildActivity(Custompage298865.class).setup();
		Custompage298865 activity = controller.get();
		ActionBar actionBar = activity.getSupportActionBar();
		assertEquals(ActionBar.NAVIGATION_MODE_LIST, actionBar.getNavigationMode());
		// There are 12 entries, one for each PAGES class; index 10 is Custompage298865's own
		// position, and the title display flag is cleared.
		assertEquals(12, actionBar.getNavigationItemCount());
		assertEquals(10, actionBar.getSelectedNavigationIndex());
		assertEquals(0, actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);

		// Choosing the page's own entry again must start nothing.
		actionBar.setSelectedNavigationItem(10);
		idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Position 4 is Custompage298859 in PAGES.
		actionBar.setSelectedNavigationItem(4);
		idle();
		assertEquals(Custompage298859.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// After a restart the list must be back on the page's own entry, even though entry 4 was
		// chosen above.
		controller.pause().stop().restart().start().resume();
		assertEquals(10, actionBar.getSelectedNavigationIndex());
	}

	@Test
	public void homeIconIsTheListDrawable() {
		Activity activity = Robolectric.buildActivity(Custompage298854.class).setup().get();
		ImageView home = activity.getWindow().getDecorView().findViewById(android.R.id.home);
		// getCreatedFromResId gives the resource the home icon was loaded from, which must be
		// R.drawable.list.
		assertEquals(R.drawable.list, shadowOf(home.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void pauseAndResumeReachTheWebView() {
		ActivityController<Custompage298866> controller = Robolectric.buildActivity(Custompage298866.class).setup();
		assertTrue(shadowOf(webView(controller.get())).wasOnResumeCalled());
		controller.pause();
		assertTrue(shadowOf(webView(controller.get())).wasOnPauseCalled());
	}

	@Test
	public void refreshReloadsTheWebView() {
		Activity activity = Robolectric.buildActivity(Custompage298856.class).setup().get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.refresh));
		// Exactly one reload for each click.
		assertEquals(1, shadowOf(webView(activity)).getReloadInvocations());
	}

	@Test
	public void spinnerFollowsLoadingProgress() {
		Activity activity = Robolectric.buildActivity(Custompage298860.class).setup().get();
		WebView webView = webView(activity);
		// The chrome client is called directly: progress below 100 puts a ProgressBar into the
		// window, and 100 removes it.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 40);
		assertNotNull(find(activity.getWindow().getDecorView(), ProgressBar.class));
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 100);
		assertNull(find(activity.getWindow().getDecorView(), ProgressBar.class));
	}

	@Test
	public void spinnerOfALoadBeforeTheMenuShowsOnceTheMenuIsMade() {
		ActivityController<Custompage298857> controller = Robolectric.buildActivity(Custompage298857.class).create();
		WebView webView = webView(controller.get());
		// This progress arrives just after create and before the options menu exists; the spinner
		// must still appear once start, resume and visible have built the menu.
		shadowOf(webView).getWebChromeClient().onProgressChanged(webView, 10);
		controller.start().resume().visible();
		idle();
		assertNotNull(find(controller.get().getWindow().getDecorView(), ProgressBar.class));
	}

	@Test
	public void backGoesBackInTheWebViewThenClosesThePage() {
		Activity activity = Robolectric.buildActivity(Custompage298864.class).setup().get();
		WebView webView = webView(activity);
		// With two history entries, the first back press goes back in the WebView and keeps the
		// page open; the second one finishes the page.
		visit(webView, "Custompage298864");
		pressBack(activity);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(activity.isFinishing());

		pressBack(activity);
		assertTrue(activity.isFinishing());
	}

	private static void pressBack(Activity activity) {
		// Sends a full press, key down and then key up, as the hardware key does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void linksStayInTheWebViewUnlessTheirSchemeIsOther() {
		Activity activity = Robolectric.buildActivity(Custompage298861.class).setup().get();
		WebView webView = webView(activity);
		// False means the WebView loads the https link itself and no activity starts; the mailto
		// link returns true and is sent out as ACTION_VIEW with the same URI.
		assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.org/"));
		assertNull(shadowOf(activity).getNextStartedActivity());

		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:a@example.org"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("mailto:a@example.org"), view.getData());
	}

	@Test
	public void downloadIsHandedToTheSystem() {
		Activity activity = Robolectric.buildActivity(Custompage298862.class).setup().get();
		// The listener is called directly and must not fetch the file; it starts an ACTION_VIEW
		// for the file's URL.
		shadowOf(webView(activity)).getDownloadListener().onDownloadStart(
				"https://example.org/file.zip", "agent", "attachment", "application/zip", 10);
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.org/file.zip"), view.getData());
	}

	@Test
	public void aboutShowsTheAppNameAndVersion() {
		Activity activity = Robolectric.buildActivity(Custompage298858.class).setup().get();
		assertTrue(shadowOf(activity).clickMenuItem(R.id.about));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
		// The message is the package's version name, which the test expects to be "1.0".
		assertEquals("1.0", shadowOf(dialog).getMessage().toString());

		// An id other than about or refresh is left unhandled, so the click reports false.
		assertFalse(shadowOf(activity).clickMenuItem(R.id.contentLayout));
	}
}
