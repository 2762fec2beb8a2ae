package com.soltanor;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import java.lang.reflect.InvocationTargetException;

/**
 * Activity that shows one page in a WebView, with the page list in its action bar, a refresh item
 * and back-key navigation through the page history.
 */
public class Custompage298856 extends SherlockActivity implements LoadingIndicator {

	/**
	 * Shared by every instance of this activity and used only to supply the home icon.
	 */
	private static IconLoader iconLoader = new IconLoader();

	/**
	 * -1 means the index has not been loaded yet, so onCreate fetches it from ActionBarHelper only
	 * while the value is still -1.
	 */
	int navIndex = -1;
	boolean geolocationEnabled = false;
	/**
	 * This one flag drives four settings together: built-in zoom controls, zoom support, overview
	 * mode and wide viewport.
	 */
	private boolean zoomControlsEnabled = true;

	WebView webView;
	private MenuItem refreshItem;

	private int pendingIndex = -1;

	boolean active = true;
	boolean showProgressOnMenu = false;

	/**
	 * Does nothing until onCreateOptionsMenu has stored refreshItem.
	 */
	protected final void showProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(R.layout.actionbar_indeterminate_progress);
		}
	}

	protected final void hideProgress() {
		if (refreshItem != null) {
			refreshItem.setActionView(null);
		}
	}

	@Override
	public void setLoading(boolean loading) {
		showProgressOnMenu = loading;
		if (loading) {
			showProgress();
		} else {
			hideProgress();
		}
	}

	@Override
	public void onBackPressed() {
		ActivityLifecycleHelper.onBackPressed(this);
		super.onBackPressed();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage298856);

		if (-1 == navIndex) {
			navIndex = ActionBarHelper.getNavigationIndex(this);
		}
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.configureActionBar(actionBar, false, iconLoader.loadIcon(this, "list"));
			ActionBarHelper.setupNavigation(this, actionBar, navIndex);
		}

		// enable cookie support for WebViews on the current thread
		CookieSyncManager.createInstance(this);

		webView = (WebView) findViewById(R.id.webView1);

		webView.setWebChromeClient(new PageChromeClient(this));

		if (geolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}

		webView.setWebViewClient(new PageWebViewClient(this));

		// enable JavaScript, including opening windows from scripts
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(
				true);

		webView.getSettings().setLightTouchEnabled(true);

		// enable storage and caching
		webView.getSettings().setDatabaseEnabled(true);
		webView.getSettings().setDatabasePath(
				"/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);

		// setPluginState exists only from API level 8, so it is skipped on level 7 and below.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}

		webView.getSettings()
				.setBuiltInZoomControls(zoomControlsEnabled);
		webView.getSettings().setSupportZoom(zoomControlsEnabled);
		webView.getSettings().setLoadWithOverviewMode(
				zoomControlsEnabled);
		webView.getSettings()
				.setUseWideViewPort(zoomControlsEnabled);

		webView.setDownloadListener(new PageDownloadListener(this));

		// load the page named by the navigation intent, else restore the
		// saved state or load the default content
		String navUri = "";
		final Intent intent = getIntent();
		if (null != intent) {
			navUri = intent.getStringExtra("com.soltanor.NAVIGATION_PAGE");
		}
		// The intent extra wins over saved state. A missing extra (null) or an empty one falls
		// through to the restore or default branch.
		if (null != navUri && !navUri.equals("")) {
			webView.loadUrl("file:///android_asset/Custompage298856" + navUri);
		} else if (savedInstanceState != null) {
			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Custompage298856_webview_content));
		}
		ActivityLifecycleHelper.addBanner(
				this,
				(LinearLayout) findViewById(R.id.contentLayout),
				BannerPosition.NONE);

		SessionTracker.startSession(this);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			// Id 0 is built by DialogFactory, and any other id gets the default handling.
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);

		ActionBarHelper.addMenuItems(inflater, menu);
		// Kept so showProgress and hideProgress can swap this item's action view.
		refreshItem = menu.findItem(R.id.refresh);
		// show progress while loading a new page
		if (showProgressOnMenu) {
			showProgress();
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy(this);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history. Only when no history remains does the
		// superclass get the key, which then reaches onBackPressed and its lifecycle helper.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			// go back in browser history on Android back button (overrides a
			// default behavior)
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/*
	 * Selections other than refresh go to ActionBarHelper, then to the
	 * superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = false;
		switch (item.getItemId()) {
		case R.id.refresh:
			// refresh displayed content
			if (webView != null) {
				webView.reload();
			}
			// Refresh is reported as handled even when there is no WebView, so it never reaches
			// ActionBarHelper or the superclass.
			handled = true;
			break;
		default:
			// The superclass is consulted only when ActionBarHelper returns false.
			handled = ActionBarHelper.handleMenuItem(this, item)
					|| super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onPause() {
		// Here the helper runs before super.onPause. In onResume it runs last, after the WebView
		// and cookie sync are resumed.
		ActivityLifecycleHelper.onPause(this);
		super.onPause();

		// This goes through reflection. If WebView has no public no-argument onPause, the call is
		// skipped.
		invokeWebViewMethod("onPause");

		// getInstance needs the createInstance call made in onCreate. Cookie syncing stays stopped
		// while paused and restarts in onResume.
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	/**
	 * Invokes a no-argument WebView method by reflection, ignoring failures.
	 * 
	 * @param methodName
	 *            the name of the method to invoke.
	 */
	private void invokeWebViewMethod(final String methodName) {
		if (webView != null) {
			try {
				// getMethod finds only public methods, so methodName must name a public method
				// with no arguments.
				java.lang.reflect.Method method = WebView.class
						.getMethod(methodName);
				method.invoke(webView);
			} catch (NoSuchMethodException nsme) {
			} catch (IllegalAccessException ie) {
			} catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		invokeWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();

		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this state back with restoreState, but only when no navigation extra is
		// given.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		ActivityLifecycleHelper.onStart(this);
		// This page's navigation entry is reselected on every start, not only at creation.
		ActionBarHelper.selectNavigationItem(getSupportActionBar(), navIndex);
	}

	@Override
	protected void onStop() {
		super.onStop();
		ActivityLifecycleHelper.onStop(this);
	}

}
