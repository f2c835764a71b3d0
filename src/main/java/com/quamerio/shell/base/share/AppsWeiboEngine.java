package com.quamerio.shell.base.share;

import android.graphics.Bitmap;

/**
 * A share engine: sign in to the service, share text or text with a picture, sign out.
 * Outcomes go to the engine's AppsWeiboEngineListener.
 */
public interface AppsWeiboEngine {

	void authorize(String appKey, String appSecret, String redirectUrl);

	void share(String content);

	void share(String content, Bitmap image);

	void exit();
}
