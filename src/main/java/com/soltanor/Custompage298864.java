/*
 * Shows one web page in an activity with an action bar, a navigation list, a refresh item that
 * also serves as the loading spinner, and back-key history navigation. onCreate sets up the
 * WebView and picks what to show: an asset page named by the intent, else the saved WebView state,
 * else a URL from a string resource. setLoading stores its flag in progressVisible, so a call made
 * before the options menu exists still shows the spinner once onCreateOptionsMenu stores
 * refreshItem. Lifecycle callbacks forward to ActivityLifecycleHelper and pause or resume the
 * WebView and cookie syncing.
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

public class Custompage298864 extends SherlockActivity implements LoadingIndicator {

    // Widgets
    WebView webView;

    // Action bar
    int navIndex = -1;
    private static IconLoader iconLoader = new IconLoader();

    private int cachedIndex = -1;

	boolean actionBarEnabled = true;
	boolean progressVisible = false;

    boolean geolocationEnabled = false;

    // Whether to display zoom controls
    private boolean zoomEnabled = true;

    /**
     * Used by onPause and onResume with the names "onPause" and "onResume"; getMethod finds only
     * public methods, including inherited ones.
     */
    private void invokeWebViewMethod(String name) {

        // Calls the named no-argument WebView method through reflection;
        // any failure to find or invoke it is ignored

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

    //-----------------------------------------------------------------
    // Progress indicator handling
    //-----------------------------------------------------------------

    private MenuItem refreshItem;

    /**
     * Replaces the refresh item's view with the indeterminate progress layout; does nothing until
     * onCreateOptionsMenu has set refreshItem.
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
        // The flag is stored even while refreshItem is still null, so the spinner can be applied
        // later.
        progressVisible = loading;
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

    //-----------------------------------------------------------------
    // Wiring: lifecycle hooks, UI hooks etc
    //-----------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custompage298864);

        // -1 marks the index as not yet resolved, so a value set before onCreate is kept.
        if (navIndex == -1) {
        	navIndex = ActionBarHelper.getNavigationIndex(this);
        }

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            ActionBarHelper.configureActionBar(actionBar, false, iconLoader.loadIcon(this, "list"));
            ActionBarHelper.setupNavigation(this, actionBar, navIndex);
        }

        // Must run before onPause or onResume, because CookieSyncManager.getInstance() throws
        // IllegalStateException if no instance was created.
        CookieSyncManager.createInstance(this);

        webView = (WebView) findViewById(R.id.webView1);
        webView.setWebChromeClient(new PageChromeClient(this));

        if (this.geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }


        webView.setWebViewClient(new PageWebViewClient(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // Example: package com.soltanor gives /data/data/com.soltanor/databases/.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName()
                + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // Enable plugins
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // One flag drives all four settings: true gives pinch zoom, built-in controls, a wide
        // viewport and a zoomed-out first view; false turns all four off.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        webView.setDownloadListener(new PageDownloadListener(this));

        // Load the requested page, else restore previous state (if any), else the default content
        String page = "";
        // getStringExtra returns null when the extra is absent, and the check below treats null
        // like the empty string.
        Intent intent = getIntent();
        if (intent != null) {
            page = intent.getStringExtra("com.soltanor.NAVIGATION_PAGE");
        }

        if (page != null && !page.equals("")) {
            String url = "file:///android_asset/Custompage298864" + page;
            webView.loadUrl(url);
        } else if (savedInstanceState != null) {
        	// Reached only when no page was requested; brings back the history that
        	// onSaveInstanceState stored.
        	webView.restoreState(savedInstanceState);
        } else {
        	webView.loadUrl(getString(R.string.Custompage298864_webview_content));
        }

        LinearLayout contentLayout = (LinearLayout) findViewById(R.id.contentLayout);
        ActivityLifecycleHelper.addBanner(this, contentLayout, BannerPosition.NONE);

        SessionTracker.startSession(this);
    }


    @Override
	protected Dialog onCreateDialog(int id) {
        // Id 0 is built by DialogFactory; other ids go to the platform, which returns null for ids
        // it does not know.
        switch (id) {
            case 0:
                return DialogFactory.createDialog(this);

            default:
                return super.onCreateDialog(id);
        }
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getSupportMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        ActionBarHelper.addMenuItems(inflater, menu);

        // findItem returns null if the menu has no refresh item, and showProgress then does
        // nothing; if setLoading(true) came first, the spinner is applied here.
        refreshItem = menu.findItem(R.id.refresh);
        if (progressVisible) {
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
        boolean handled = false;

        // Back steps through the WebView's own history first; only when there is none does the key
        // fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }

        return handled;
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        
        switch (item.getItemId()) {
	        case R.id.refresh:
	            // Refresh counts as handled even when webView is null, so it never reaches the
	            // helper.
	            handled = true;
	            if (webView != null) {
	                webView.reload();
	            }
	            break;
	            
            default: {
                // Other items try the helper first and reach the superclass only if the helper
                // returns false.
                handled = ActionBarHelper.handleMenuItem(this, item);
                if (!handled) {
                    handled = super.onOptionsItemSelected(item);
                }
                break;
            }
        }
        
        return handled;
    }

    @Override
    protected void onPause() {
    	ActivityLifecycleHelper.onPause(this);
        super.onPause();

        // The WebView is paused only where the platform has a public onPause; cookie syncing stays
        // stopped until onResume starts it again.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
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
        // Writes the WebView history into the bundle that onCreate later hands to restoreState.
        webView.saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        ActivityLifecycleHelper.onStart(this);
        // Selects the index resolved in onCreate again each time the activity starts.
        ActionBarHelper.selectNavigationItem(getSupportActionBar(), navIndex);
    }

    @Override
    protected void onStop() {
        super.onStop();

        ActivityLifecycleHelper.onStop(this);
    }
}
