/*
 * onCreate resolves the navigation index and applies the WebView settings and clients. It then
 * chooses the content in a fixed order: an asset path from the intent, else the saved WebView
 * state, else the URL in a string resource. setLoading and onCreateOptionsMenu share the loading
 * flag and refreshItem so that the spinner appears whichever of them runs first. Lifecycle
 * callbacks forward to ActivityLifecycleHelper, and pause and resume also toggle the WebView and
 * cookie syncing.
 */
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
import java.lang.reflect.Method;

/**
 * Activity that shows one WebView page under an action bar with shared navigation, using the
 * shared client classes and its own asset folder.
 */
public class Custompage298861 extends SherlockActivity implements LoadingIndicator {

	/**
	 * -1 marks an index not yet resolved; onCreate fills it in, and onStart reselects it every
	 * time the activity starts.
	 */
	int navIndex = -1;
	@SuppressWarnings("unused")
	private int pendingIndex = -1;	
	WebView webView;

	@SuppressWarnings("unused")
	boolean cacheEnabled = true;
	boolean loading = false;
	boolean geolocationEnabled = false;
	private boolean zoomEnabled = true;

	private MenuItem refreshItem;
	private static IconLoader iconLoader = new IconLoader();

	/**
	 * Invokes a public no-argument WebView method by name via reflection; getMethod sees only
	 * public methods, and a missing method or a failing call is caught and ignored.
	 */
	private void invokeWebViewMethod(String name) {
		if (webView != null) {
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}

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

	/**
	 * Records the flag so a spinner requested before the menu exists is shown when
	 * onCreateOptionsMenu finds refreshItem and reads the flag.
	 */
	@Override
	public void setLoading(boolean loading) {
		this.loading = loading;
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
	
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.custompage298861);
		if (navIndex == -1) {
			navIndex = ActionBarHelper.getNavigationIndex(this);
		}
		ActionBar actionBar = this.getSupportActionBar();
		if (actionBar != null) {
			ActionBarHelper.configureActionBar(actionBar, false, iconLoader.loadIcon(this, "list"));
			ActionBarHelper.setupNavigation(this, actionBar, navIndex);
		}

		// getInstance in onPause and onResume throws IllegalStateException unless this call has
		// run first.
		CookieSyncManager.createInstance(this);
		this.webView = (WebView) findViewById(R.id.webView1);
		this.webView.setWebChromeClient(new PageChromeClient(this));
		
		if (geolocationEnabled) {
                this.webView.getSettings().setGeolocationEnabled(true);
        }
		
		this.webView.setWebViewClient(new PageWebViewClient(this));
		this.webView.getSettings().setJavaScriptEnabled(true);
		this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		this.webView.getSettings().setLightTouchEnabled(true);
		this.webView.getSettings().setDatabaseEnabled(true);
		this.webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		this.webView.getSettings().setDomStorageEnabled(true);
		// The check passes only on API 8 or later, where setPluginState first appears.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
		{
			this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		}
		// All four zoom and viewport settings follow the one flag, which is true by default.
		this.webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		this.webView.getSettings().setSupportZoom(zoomEnabled);
		this.webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		this.webView.getSettings().setUseWideViewPort(zoomEnabled);
		
		this.webView.setDownloadListener(new PageDownloadListener(this));

		String pageFilePath = "";
		Intent intent = getIntent();
		if (intent != null) {
			pageFilePath = intent.getStringExtra("com.soltanor.NAVIGATION_PAGE");
		}
		if (pageFilePath != null && !pageFilePath.equals(""))
		{
			String url = "file:///android_asset/Custompage298861" + pageFilePath;
			this.webView.loadUrl(url);
		} else if (savedInstanceState != null) {
			this.webView.restoreState(savedInstanceState);
		} else {
			this.webView.loadUrl(getString(R.string.Custompage298861_webview_content));
		}
		
		LinearLayout layout = (LinearLayout) findViewById(R.id.contentLayout);
		ActivityLifecycleHelper.addBanner(this, layout, BannerPosition.NONE);
		SessionTracker.startSession(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case 0:
			dialog = DialogFactory.createDialog(this);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}

		return dialog;
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getSupportMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		ActionBarHelper.addMenuItems(inflater, menu);
		// Null when the menus carry no refresh id; the progress methods guard against that.
		this.refreshItem = menu.findItem(R.id.refresh);
		if (loading)
			showProgress();
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		ActivityLifecycleHelper.onDestroy(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes through the WebView history first and consumes the key; with no history left,
		// the default handling takes over.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && this.webView.canGoBack()) {
			this.webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.refresh:
			if (this.webView != null)
				this.webView.reload();
			break;
		default:
			// The helper gets the item first, then the superclass; only when both decline is false
			// returned.
			if (!ActionBarHelper.handleMenuItem(this, item) && !super.onOptionsItemSelected(item)) {
				return false;
			}
			break;
		}

		return true;

	}

	@Override
	protected void onPause() {

		ActivityLifecycleHelper.onPause(this);
		super.onPause();
		// WebView.onPause becomes public at API 11, so on older levels getMethod fails and the
		// call is skipped; cookie syncing stops after the page pauses.
		invokeWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
	}

	@Override
	protected void onResume() {

		// Reverses the order of onPause, so the helper is told last, after the WebView and cookie
		// syncing have resumed.
		super.onResume();

		invokeWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		ActivityLifecycleHelper.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Puts the WebView history into the bundle that onCreate restores when no page path is
		// passed in.
		this.webView.saveState(outState);
	}

	@Override
	protected void onStart() {
        super.onStart();
        ActivityLifecycleHelper.onStart(this);
        ActionBarHelper.selectNavigationItem(this.getSupportActionBar(), navIndex);
	}

	@Override
    protected void onStop() {
        super.onStop();
        ActivityLifecycleHelper.onStop(this);
    }
	

}
