package com.soltanor;

/**
 * Implemented by each page so that its WebView client can show or hide the loading spinner.
 */
public interface LoadingIndicator {

	void setLoading(boolean loading);
}
