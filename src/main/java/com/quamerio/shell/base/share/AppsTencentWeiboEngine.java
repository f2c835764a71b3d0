/*
 * Shares text or a bitmap to Tencent Weibo through a process-wide engine; getInstance replaces its
 * context and listener on every call. authorize skips login when a non-empty ACCESS_TOKEN is
 * stored in the SDK's shared persistence. Otherwise it registers an OnAuthListener with AuthHelper
 * and starts auth, and the callbacks open the in-app Authorize activity, report failure or store
 * the token fields. Each share call reads ACCESS_TOKEN again, so an authorize from this run or an
 * earlier one is enough. Results reach the listener through the handler as 1 or -1, and exit wipes
 * the stored values.
 */
package com.quamerio.shell.base.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.component.Authorize;
import com.tencent.weibo.sdk.android.component.sso.AuthHelper;
import com.tencent.weibo.sdk.android.component.sso.OnAuthListener;
import com.tencent.weibo.sdk.android.component.sso.WeiboToken;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/**
 * 腾讯微博分享Engine
 * 
 */
public class AppsTencentWeiboEngine extends AppsBaseWeiboEngine implements
		AppsWeiboEngine {

	private static AppsTencentWeiboEngine instance;
	private static AppsWeiboEngineListener weiboEnginelistener;
	private static Context applicationContext;

	/**
	 * Built on the thread that first calls getInstance, so that thread needs a Looper, and
	 * uShareSuccess and uShareFail run there instead of on the SDK callback thread.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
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
	 * 获得腾讯微博分享Engine单例Instance
	 * 
	 * @param context应用程序上下文对象Context
	 * @param listener分享反馈对象AppsWeiboEngineListener
	 * @return 腾讯微博分享Engine对象
	 */
	public static AppsTencentWeiboEngine getInstance(Context context,
			AppsWeiboEngineListener listener) {
		// The interned literal gives one process-wide lock for creating the instance; the context
		// and listener fields are set after the lock is released.
		synchronized ("AppsTencentWeiboEngine") {
			if (instance == null)
				instance = new AppsTencentWeiboEngine();
		}
		applicationContext = context;
		weiboEnginelistener = listener;
		return instance;
	}

	/**
	 * 获得腾讯微博分享Engine单例Instance
	 * 
	 * @param context 应用程序上下文对象Context
	 * @return 腾讯微博分享Engine对象
	 */
	public static AppsTencentWeiboEngine getInstance(Context context) {
		synchronized ("AppsTencentWeiboEngine") {
			if (instance == null)
				instance = new AppsTencentWeiboEngine();
		}
		applicationContext = context;
		return instance;
	}

	private AppsTencentWeiboEngine() {
		this.setEngineType(2);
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
		// appKey must be a decimal number, because Long.valueOf throws NumberFormatException for
		// anything else, and that happens before any stored token is checked.
		long appid = Long.valueOf(appKey);
		String app_secket = appSecret;
		String access_token = Util.getSharePersistent(applicationContext,
				"ACCESS_TOKEN");
		// Only the presence of a token is checked here, not EXPIRES_IN; an expired token shows up
		// only when a later share gets an expired result.
		if (access_token != null && !"".equals(access_token)) {
			if (weiboEnginelistener != null)
				weiboEnginelistener.uCanShareHere();
			return;
		}
		// Context context 当前环境
		// long appid API的应用程序ID
		// String app_secket Api的密码
		AuthHelper.register(applicationContext, appid, app_secket,
				new OnAuthListener() {
					@Override
					public void onWeiBoNotInstalled() {
						// Each callback unregisters first, so the listener stays registered for
						// one auth attempt only.
						AuthHelper.unregister(applicationContext);
						// 用户未安装微博客户端时进入授权页面
						Intent i = new Intent(applicationContext,
								Authorize.class);
						applicationContext.startActivity(i);
					}

					// 用户微博版本不适合时
					@Override
					public void onWeiboVersionMisMatch() {
						AuthHelper.unregister(applicationContext);
						// 授权微博版本不合适,进入那页内嵌授权页面
						Intent i = new Intent(applicationContext,
								Authorize.class);
						applicationContext.startActivity(i);
					}

					// 授权失败
					@Override
					public void onAuthFail(int result, String err) {
						AuthHelper.unregister(applicationContext);
						// The failure code and message reach the listener packed together as an
						// Object array of {result, err}.
						if (weiboEnginelistener != null)
							weiboEnginelistener.oauthDidAuthorizeError(new Object[]{result, err});
					}

					// 授权成功
					@Override
					public void onAuthPassed(String name, WeiboToken token) {
						AuthHelper.unregister(applicationContext);
						// These keys are written one by one; the share methods read only
						// ACCESS_TOKEN from them.
						Util.saveSharePersistent(applicationContext,
								"ACCESS_TOKEN", token.accessToken);
						Util.saveSharePersistent(applicationContext,
								"EXPIRES_IN", String.valueOf(token.expiresIn));
						Util.saveSharePersistent(applicationContext,
								"OPEN_ID", token.openID);
						Util.saveSharePersistent(applicationContext,
								"REFRESH_TOKEN", token.refreshToken);
						Util.saveSharePersistent(applicationContext,
								"CLIENT_ID", Util.getConfig().getProperty(
										"APP_KEY"));
						// Stored in seconds: for example, 1700000000123 ms divided by 1000 gives
						// "1700000000".
						Util.saveSharePersistent(applicationContext,
								"AUTHORIZETIME",
								String.valueOf(System.currentTimeMillis() / 1000l));
						// The token is read back from storage, so the listener gets the saved
						// string rather than the WeiboToken object.
						String accessToken = Util.getSharePersistent(
								applicationContext, "ACCESS_TOKEN");

						if (weiboEnginelistener != null)
							weiboEnginelistener.oauthDidAuthorizeSuccess(accessToken);
						if (weiboEnginelistener != null)
							weiboEnginelistener.uCanShareHere();
					}
				});
		// 执行授权
		AuthHelper.auth(applicationContext, "");
	}

	@Override
	public void share(String content) {
		String access_token = Util.getSharePersistent(applicationContext,
				"ACCESS_TOKEN");
		if (access_token != null && !"".equals(access_token)) {
			AccountModel account = new AccountModel(access_token);
			WeiboAPI weiboAPI = new WeiboAPI(account);
			weiboAPI.addWeibo(applicationContext, content, "json", 0.0, 0.0, 0,
					0, new HttpCallback() {

						@Override
						public void onResult(Object object) {
							// A null result posts no message, so the listener hears nothing for
							// that call.
							if (object != null) {
								ModelResult result = (ModelResult) object;
								// An expired token is reported as a plain uShareFail. The stored
								// token is not cleared, so authorize will still skip the login
								// next time.
								if (result.isExpires()) {
									Message msg = new Message();
									msg.what = -1;
									handler.sendMessage(msg);
								} else {
									if (result.isSuccess()) {
										Message msg = new Message();
										msg.what = 1;
										handler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = -1;
										handler.sendMessage(msg);
									}
								}
							}
						}
					}, null, 4);
		} else {
			if (weiboEnginelistener != null)
				weiboEnginelistener.oauthDidNotAuthorize();
			return;
		}
	}

	@Override
	public void share(String content, Bitmap image) {
		String access_token = Util.getSharePersistent(applicationContext,
				"ACCESS_TOKEN");
		if (access_token != null && !"".equals(access_token)) {
			// A null bitmap falls back to the text-only post, which then reads the token again.
			if (image == null) {
				share(content);
				return;
			}
			AccountModel account = new AccountModel(access_token);
			WeiboAPI weiboAPI = new WeiboAPI(account);
			weiboAPI.addPic(applicationContext, content, "json", 0.0, 0.0,
					image, 0, 0, new HttpCallback() {
						@Override
						public void onResult(Object object) {
							if (object != null) {
								ModelResult result = (ModelResult) object;
								if (result.isExpires()) {
									Message msg = new Message();
									msg.what = -1;
									handler.sendMessage(msg);
								} else {
									if (result.isSuccess()) {
										Message msg = new Message();
										msg.what = 1;
										handler.sendMessage(msg);
									} else {
										Message msg = new Message();
										msg.what = -1;
										handler.sendMessage(msg);
									}
								}
							}
						}
					}, null, 4);
		} else {
			if (weiboEnginelistener != null)
				weiboEnginelistener.oauthDidNotAuthorize();
			return;
		}
	}

	@Override
	public void exit() {
		try {
			// Clears every value saved through Util, including ACCESS_TOKEN, so the next share
			// reports oauthDidNotAuthorize and the next authorize shows the login.
			Util.clearSharePersistent(applicationContext);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
