/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), which no registry
 * serves. Only the members the app calls (AppsTencentWeiboEngine). Tencent's sign-in and share
 * services are not rebuilt: they answer as services that cannot be reached, so the app's own
 * failure paths run.
 */
package com.tencent.weibo.sdk.android.component.sso;

/** Told how the sign-in through the Tencent Weibo client ended. */
public interface OnAuthListener {
	void onWeiBoNotInstalled();

	void onWeiboVersionMisMatch();

	void onAuthFail(int result, String err);

	void onAuthPassed(String name, WeiboToken token);
}
