package com.quamerio.base;

/** Told by RefreshWebView when a page has finished loading; isReload is true for a reload (pull to refresh). */
public interface OnWebViewPageFinishedListener {
	void onPageFinished(boolean isReload);
}
