/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members the app calls (AppsSinaWeiboEngine). Sina's sign-in and share services are
 * not rebuilt: they answer as services that cannot be reached, so the app's own failure paths run.
 */
package com.weibo.sdk.android;

/** The sign-in page failed to load: its error code and url. */
public class WeiboDialogError extends Throwable {
	private static final long serialVersionUID = 1L;
	private final int errorCode;
	private final String failingUrl;

	public WeiboDialogError(String message, int errorCode, String failingUrl) {
		super(message);
		this.errorCode = errorCode;
		this.failingUrl = failingUrl;
	}
}
