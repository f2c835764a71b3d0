/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members the app calls (AppsSinaWeiboEngine). Sina's sign-in and share services are
 * not rebuilt: they answer as services that cannot be reached, so the app's own failure paths run.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

/** Posting a status (text, or text with a picture file) for the signed-in user. */
public class StatusesAPI {
	private static final String SERVER = "https://api.weibo.com/2/statuses";
	private final Oauth2AccessToken accessToken;

	public StatusesAPI(Oauth2AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/** statuses/update: the service can't be reached, so the listener is told at once. */
	public void update(String content, String lat, String lon, RequestListener listener) {
		unreachable(SERVER + "/update.json", listener);
	}

	/** statuses/upload (text and the picture at file): the service can't be reached either. */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		unreachable(SERVER + "/upload.json", listener);
	}

	private void unreachable(String url, RequestListener listener) {
		if (listener != null)
			listener.onIOException(new IOException("Sina Weibo service unreachable: " + url));
	}
}
