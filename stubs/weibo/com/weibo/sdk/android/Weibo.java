/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members the app calls (AppsSinaWeiboEngine). Sina's sign-in and share services are
 * not rebuilt: they answer as services that cannot be reached, so the app's own failure paths run.
 */
package com.weibo.sdk.android;

import android.content.Context;

/** The SDK's entry: the OAuth2 sign-in dialog for an app key and redirect url. */
public class Weibo {
	public static final String URL_OAUTH2_ACCESS_AUTHORIZE = "https://open.weibo.cn/oauth2/authorize";
	private static Weibo instance;
	private String appKey;
	private String redirectUrl;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null)
			instance = new Weibo();
		instance.appKey = appKey;
		instance.redirectUrl = redirectUrl;
		return instance;
	}

	/**
	 * Opens the sign-in page. The page can't be reached here, so the listener is told the dialog's
	 * error at once, as the real dialog does when its page fails to load.
	 */
	public void authorize(Context context, WeiboAuthListener listener) {
		String url = URL_OAUTH2_ACCESS_AUTHORIZE + "?client_id=" + appKey + "&response_type=token&redirect_uri="
				+ redirectUrl + "&display=mobile";
		if (listener != null)
			listener.onError(new WeiboDialogError("Sina Weibo sign-in service unreachable", -2, url));
	}
}
