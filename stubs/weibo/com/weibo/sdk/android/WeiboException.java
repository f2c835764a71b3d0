/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members the app calls (AppsSinaWeiboEngine). Sina's sign-in and share services are
 * not rebuilt: they answer as services that cannot be reached, so the app's own failure paths run.
 */
package com.weibo.sdk.android;

/** An error answer of the Weibo service. */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
