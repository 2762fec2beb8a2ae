package com.soltanor;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the page's loading spinner until the WebView reports full progress.
 */
public class PageChromeClient extends WebChromeClient {

	private final LoadingIndicator indicator;

	public PageChromeClient(LoadingIndicator indicator) {
		this.indicator = indicator;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		indicator.setLoading(newProgress < 100);
	}
}
