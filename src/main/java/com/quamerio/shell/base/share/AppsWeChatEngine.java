/*
 * Shares text or an image to the WeChat timeline through the WeChat open SDK, using one cached
 * engine that owns an IWXAPI created and registered in its constructor. authorize only checks that
 * WeChat is installed. Each share call checks again, builds a WXMediaMessage with a timestamped
 * transaction id and passes it to sendReq. exit unregisters the API and drops the cached engine,
 * so the next getInstance builds and registers a new one.
 */
package com.quamerio.shell.base.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * 微信分享Engine
 * 
 */
public class AppsWeChatEngine extends AppsBaseWeiboEngine implements
		AppsWeiboEngine {

	private static Context applicationContext;
	private static AppsWeChatEngine instance;
	/**
	 * Static, so the last getInstance(context, listener) or setWeiboEngineListener call decides
	 * who receives the not-installed errors and the handler's share results.
	 */
	private static AppsWeiboEngineListener weiboEnginelistener;
	private IWXAPI api;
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

	private static final int THUMB_SIZE = 150;

	/**
	 * 获得微信分享Engine单例Instance
	 * 
	 * @param context 应用程序上下文对象Context
	 * @param listener分享反馈对象AppsWeiboEngineListener
	 * @return 微信分享Engine对象
	 */
	public static AppsWeChatEngine getInstance(Context context,
			AppsWeiboEngineListener listener) {
		// Set before the lock in both getInstance forms, so the first construction can use it.
		// Later calls only update the field; the existing api keeps the context it was created
		// with.
		applicationContext = context;
		synchronized ("AppsWeChatEngine") {
			if (instance == null)
				instance = new AppsWeChatEngine();
		}
		weiboEnginelistener = listener;
		return instance;
	}

	/**
	 * 获得微信分享Engine单例Instance
	 * 
	 * @param context应用程序上下文对象Context
	 * @return 微信分享Engine对象
	 */
	public static AppsWeChatEngine getInstance(Context context) {
		// the constructor needs the context to create the WeChat API
		applicationContext = context;
		synchronized ("AppsWeChatEngine") {
			if (instance == null)
				instance = new AppsWeChatEngine();
		}
		return instance;
	}

	private AppsWeChatEngine() {
		this.setEngineType(1);
		api = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID",
				false);
		api.registerApp("YOUR_WECHAT_APP_ID");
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
		// WeChat has no login step here, so when the app is installed this returns without any
		// callback, and uCanShareHere is never sent from this method.
		if (!api.isWXAppInstalled()) {
			if (weiboEnginelistener != null)
				weiboEnginelistener.oauthDidAuthorizeError("WeChat Not Installed");
			return;
		}
	}

	@Override
	public void share(String content) {
		if (!api.isWXAppInstalled()) {
			if (weiboEnginelistener != null)
				weiboEnginelistener.oauthDidAuthorizeError("WeChat Not Installed");
			// Only the text form shows a toast; the duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(
					applicationContext,
					applicationContext.getResources().getString(
							R.string.share_not_install_weixin), 0).show();
			return;
		}
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text");
		req.message = msg;
		// WXSceneTimeline posts to the user's timeline rather than to a single chat.
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	@Override
	public void share(String content, Bitmap image) {
		if (!api.isWXAppInstalled()) {
			if (weiboEnginelistener != null)
				weiboEnginelistener.oauthDidAuthorizeError("WeChat Not Installed");
			return;
		}
		WXImageObject imgObj = new WXImageObject(image);

		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;

		Bitmap bmp = image;
		// Always scaled to 150 by 150 whatever the source shape, so a 600×300 image becomes a
		// stretched 150×150 thumbnail.
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE,
				THUMB_SIZE, true);
		msg.setThumbImage(thumbBmp);
		// The caller's bitmap is recycled once the image object and thumbnail have been built from
		// it, so the caller must not draw it again after this call.
		bmp.recycle();

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}

	private String buildTransaction(final String type) {

		// Appends the current time in milliseconds to the type: "img" at 1700000000000 gives
		// "img1700000000000", and a null type gives only the digits.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	@Override
	public void exit() {
		// The cached singleton is dropped, so the next getInstance builds and registers a new api.
		api.unregisterApp();
		synchronized ("AppsWeChatEngine") {
			// Clears the cache only if it still holds this engine, so calling exit on an older
			// engine leaves a newer instance in place.
			if (instance == this)
				instance = null;
		}
	}

	public void response(int requestCode, int resultCode, Intent data) {
		// Only logs the returned intent; nothing is passed to the listener.
		Log.e("WECHAT  =====  respoonse", data + " |");
	}
}
