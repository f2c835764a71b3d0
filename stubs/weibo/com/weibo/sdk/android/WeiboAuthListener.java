/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members the app calls (AppsSinaWeiboEngine). Sina's sign-in and share services are
 * not rebuilt: they answer as services that cannot be reached, so the app's own failure paths run.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

/** Told how the sign-in dialog ended. */
public interface WeiboAuthListener {
	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(WeiboDialogError e);

	void onCancel();
}
