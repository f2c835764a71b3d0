/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), which no registry
 * serves. Only the members the app calls (AppsTencentWeiboEngine). Tencent's sign-in and share
 * services are not rebuilt: they answer as services that cannot be reached, so the app's own
 * failure paths run.
 */
package com.tencent.weibo.sdk.android.component;

import android.app.Activity;
import android.os.Bundle;

/**
 * The SDK's web sign-in page. Its page can't be reached here: the activity closes with nothing
 * signed in.
 */
public class Authorize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
