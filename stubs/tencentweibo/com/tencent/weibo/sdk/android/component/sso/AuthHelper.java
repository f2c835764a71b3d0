/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), which no registry
 * serves. Only the members the app calls (AppsTencentWeiboEngine). Tencent's sign-in and share
 * services are not rebuilt: they answer as services that cannot be reached, so the app's own
 * failure paths run.
 */
package com.tencent.weibo.sdk.android.component.sso;

import android.content.Context;

/** Sign-in through the Tencent Weibo client: register the app, then auth. */
public class AuthHelper {
	/** Result code of a sign-in whose service could not be reached. */
	public static final int ERROR_SERVICE_UNREACHABLE = -1;
	private static long appId;
	private static String appSecret;
	private static OnAuthListener listener;

	public static void register(Context context, long appid, String secret, OnAuthListener onAuthListener) {
		appId = appid;
		appSecret = secret;
		listener = onAuthListener;
	}

	/** Forgets the listener that register took. */
	public static void unregister(Context context) {
		listener = null;
	}

	/** The sign-in service can't be reached: the registered listener is told the sign-in failed. */
	public static boolean auth(Context context, String extra) {
		if (listener != null)
			listener.onAuthFail(ERROR_SERVICE_UNREACHABLE, "Tencent Weibo sign-in service unreachable (app " + appId + ")");
		return false;
	}
}
