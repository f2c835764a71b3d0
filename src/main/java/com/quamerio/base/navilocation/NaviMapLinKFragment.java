package com.quamerio.base.navilocation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamerio.base.AppsNormalFragment;

/**
 * A navigation link (a map directions page) shown in a web view on the tab's stack. Arguments:
 * "title" (the page title) and "link" (the url).
 */
public class NaviMapLinKFragment extends AppsNormalFragment {

	private String title;
	private String link;
	private WebView webView;

	public NaviMapLinKFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args != null) {
			title = (String) args.get("title");
			link = (String) args.get("link");
		}
		webView = new WebView(getActivity());
		webView.getSettings().setJavaScriptEnabled(true);
		// links of the page open in this view, not in a browser
		webView.setWebViewClient(new WebViewClient());
		if (link != null) {
			webView.loadUrl(link);
		}
		return webView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(title);
	}
}
