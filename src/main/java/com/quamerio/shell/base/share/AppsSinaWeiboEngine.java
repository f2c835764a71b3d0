/*
 * Shares text, a file or a bitmap to Sina Weibo through one process-wide engine: getInstance
 * creates it once, and each call replaces the shared context and listener. authorize loads a saved
 * OAuth2 token or opens the SDK login, whose result comes back to this object's onComplete,
 * onError, onCancel or onWeiboException. Only those two paths set the token field, so a share call
 * made before authorize or a successful login reports oauthDidNotAuthorize. Uploads go through
 * StatusesAPI, and their callbacks post 1 or -1 to the handler, which turns them into
 * uShareSuccess or uShareFail. exit drops the token both in memory and in storage.
 */
package com.quamerio.shell.base.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quamerio.base.utilities.AppsImageFactory;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 新浪微博分享Engine
 * 
 */
public class AppsSinaWeiboEngine extends AppsBaseWeiboEngine implements
		AppsWeiboEngine, WeiboAuthListener {

	private static AppsSinaWeiboEngine instance = null;
	/**
	 * Static and shared by every caller: the last getInstance(context, listener) or
	 * setWeiboEngineListener call wins, and while it is null every auth and share event is
	 * dropped.
	 */
	private static AppsWeiboEngineListener weiboEnginelistener = null;
	private static Context applicationContext;
	private Oauth2AccessToken accessToken;
	/**
	 * Gives each saved image its own name. The first bitmap share writes temp1.png and the next
	 * writes temp2.png, so no two calls in one process reuse a name.
	 */
	private static final AtomicInteger imageCounter = new AtomicInteger();

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the instance, so the
	 * first getInstance must run on a thread with a Looper. Listener share callbacks then run on
	 * that thread, whatever thread the SDK reports on.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 1 counts as success; the request callbacks post -1 for failure, and any
			// other value is treated the same way.
			if (msg.what == 1) {
				if (weiboEnginelistener != null)
					weiboEnginelistener.uShareSuccess();
			} else {
				if (weiboEnginelistener != null)
					weiboEnginelistener.uShareFail();
			}
		}
	};

	/**
	 * 获得新浪微博分享Engine单例Instance
	 * 
	 * @param context应用程序上下文对象Context
	 * @param listener分享反馈对象AppsWeiboEngineListener
	 * @return 新浪微博分享Engine对象
	 */
	public static AppsSinaWeiboEngine getInstance(Context context,
			AppsWeiboEngineListener listener) {
		// A string literal is interned, so every call in the process locks the same object. Only
		// the creation check is guarded; the context and listener writes below happen outside the
		// lock.
		synchronized ("AppsSinaWeiboEngine") {
			if (instance == null)
				instance = new AppsSinaWeiboEngine();
		}
		// Overwritten on every call, so authorize, share and exit always use the context from the
		// most recent getInstance.
		applicationContext = context;
		weiboEnginelistener = listener;
		return instance;
	}

	/**
	 * 获得新浪微博分享Engine单例Instance
	 * 
	 * @param context应用程序上下文对象Context
	 * @return 新浪微博分享Engine对象
	 */
	public static AppsSinaWeiboEngine getInstance(Context context) {
		// Same as the two-argument form, but the current listener is kept.
		synchronized ("AppsSinaWeiboEngine") {
			if (instance == null)
				instance = new AppsSinaWeiboEngine();
		}
		applicationContext = context;
		return instance;
	}

	private AppsSinaWeiboEngine() {
		this.setEngineType(3);
	}

	/**
	 * 设置分享反馈对象Listener
	 * 
	 * @param l
	 *            反馈对象AppsWeiboEngineListener
	 */
	public void setWeiboEngineListener(AppsWeiboEngineListener l) {
		weiboEnginelistener = l;
	}

	@Override
	public void authorize(String appKey, String appSecret, String redirectUrl) {
		Weibo mWeibo = Weibo.getInstance(appKey, redirectUrl);

		// The saved token is read again on each authorize, so a stored token that is still valid
		// skips the login and reports uCanShareHere right away.
		accessToken = AccessTokenKeeper.readAccessToken(applicationContext);
		if (accessToken == null || !accessToken.isSessionValid()) {
			// Returns before login finishes. The outcome arrives later through this instance's
			// WeiboAuthListener methods.
			mWeibo.authorize(applicationContext, this);
		} else {
			if (weiboEnginelistener != null)
				weiboEnginelistener.uCanShareHere();
		}
	}

	@Override
	public void share(String content) {
		// Checks only the in-memory field, not storage, so a token saved in an earlier run counts
		// only after authorize has loaded it.
		if (accessToken == null || !accessToken.isSessionValid()) {
			if (weiboEnginelistener != null)
				weiboEnginelistener.oauthDidNotAuthorize();
			return;
		}
		StatusesAPI api = new StatusesAPI(accessToken);
		api.update(content, "", "", new RequestListener() {
			@Override
			public void onComplete(String arg0) {
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}

			@Override
			public void onError(WeiboException e) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
				e.printStackTrace();
			}

			@Override
			public void onIOException(IOException e) {
				Message msg = new Message();
				msg.what = -1;
				handler.sendMessage(msg);
				e.printStackTrace();
			}

		});
	}

	public void share(String content, String filePath) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			if (weiboEnginelistener != null)
				weiboEnginelistener.oauthDidNotAuthorize();
			return;
		}
		// A path that is null, empty or only whitespace (for example "   ", which trims to "")
		// falls back to a text-only post.
		if (filePath == null || filePath.equals("")
				|| (filePath != null && filePath.trim().equals(""))) {
			share(content);
		} else {
			StatusesAPI api = new StatusesAPI(accessToken);
			// Sends the text together with the file at filePath in one request; its outcome is
			// reported the same way as a text post.
			api.upload(content, filePath, "", "", new RequestListener() {

				@Override
				public void onComplete(String arg0) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(WeiboException e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

				@Override
				public void onIOException(IOException e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			});
		}
	}

	@Override
	public void share(String content, Bitmap image) {
		if (accessToken == null || !accessToken.isSessionValid()) {
			if (weiboEnginelistener != null)
				weiboEnginelistener.oauthDidNotAuthorize();
			return;
		}
		// The image is written to a temp file before upload, and each call uses its own file
		// name. A null image, or a save that returns a null or blank path, sends text only.
		String path = "";
		if (image != null)
			path = AppsImageFactory.getInstance().saveBitmap(
					applicationContext, image,
					"temp" + imageCounter.incrementAndGet() + ".png");

		if (path == null || path.equals("")
				|| (path != null && path.trim().equals(""))) {
			share(content);
		} else {
			StatusesAPI api = new StatusesAPI(accessToken);
			api.upload(content, path, "", "", new RequestListener() {

				@Override
				public void onComplete(String arg0) {
					Message msg = new Message();
					msg.what = 1;
					handler.sendMessage(msg);
				}

				@Override
				public void onError(WeiboException e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}

				@Override
				public void onIOException(IOException e) {
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			});
		}
	}

	@Override
	public void onComplete(Bundle values) {
		// Builds the token from the values the dialog returns. An invalid token is not saved
		// and is reported to the listener as a failed sign-in.
		String token = values.getString("access_token");
		String expires_in = values.getString("expires_in");
		String uid = values.getString("uid");
		accessToken = new Oauth2AccessToken(token, expires_in, uid);
		if (accessToken.isSessionValid()) {
			AccessTokenKeeper.keepAccessToken(applicationContext, accessToken);
			if (weiboEnginelistener != null) {
				weiboEnginelistener.oauthDidAuthorizeSuccess(accessToken);
				weiboEnginelistener.uCanShareHere();
			}
		} else if (weiboEnginelistener != null) {
			weiboEnginelistener.oauthDidAuthorizeError(values);
		}
	}

	@Override
	public void onError(WeiboDialogError e) {
		// A dialog error and an SDK exception both reach the listener as oauthDidAuthorizeError,
		// with the error object as the argument.
		if (weiboEnginelistener != null)
			weiboEnginelistener.oauthDidAuthorizeError(e);
	}

	@Override
	public void onCancel() {
		if (weiboEnginelistener != null)
			weiboEnginelistener.oauthDidAuthorizeCancel();
	}

	@Override
	public void onWeiboException(WeiboException e) {
		if (weiboEnginelistener != null)
			weiboEnginelistener.oauthDidAuthorizeError(e);
	}

	@Override
	public void exit() {
		try {
			// The field is cleared before storage, so even if clearing storage throws, later share
			// calls report oauthDidNotAuthorize until authorize runs again.
			accessToken = null;
			AccessTokenKeeper.clear(applicationContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
