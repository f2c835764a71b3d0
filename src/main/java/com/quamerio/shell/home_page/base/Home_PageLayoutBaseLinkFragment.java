package com.quamerio.shell.home_page.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.lang.reflect.Method;

/**
 * The merchant's website, opened from a home page's link button: a web page of the argument
 * "link", titled by the page. Like the home map screen, it takes layout 20's button bar away while
 * it is shown and gives it back when it goes.
 */
public class Home_PageLayoutBaseLinkFragment extends AppsNormalFragment {

    private AppsFragment mHomeAppsFragment;

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mHomeAppsFragment = navigationFragment;
        invokeOnHome("removeButtonBar");
        invokeOnHome("setMarginBootoom");

        View view = inflater.inflate(R.layout.fragment_home_page_base_link, container, false);
        mWebView = (WebView) view.findViewById(R.id.home_page_base_link_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links of the site open in this page, not in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        String link = getArguments() == null ? null : getArguments().getString("link");
        if (link != null) {
            mWebView.loadUrl(link);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(mWebView.getTitle() == null ? "" : mWebView.getTitle());
    }

    @Override
    public void onDestroyView() {
        invokeOnHome("showButtonBar");
        super.onDestroyView();
    }

    /** Calls the named no-argument method of the home page below, when it has one. */
    private void invokeOnHome(String name) {
        try {
            Method method = AppsReflectionUtil.getDeclaredMethod(mHomeAppsFragment, name);
            if (method != null) {
                method.invoke(mHomeAppsFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
