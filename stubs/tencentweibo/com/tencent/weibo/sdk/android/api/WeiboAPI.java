/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), which no registry
 * serves. Only the members the app calls (AppsTencentWeiboEngine). Tencent's sign-in and share
 * services are not rebuilt: they answer as services that cannot be reached, so the app's own
 * failure paths run.
 */
package com.tencent.weibo.sdk.android.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;

/** Posting a weibo (text, or text with a picture) for the signed-in account. */
public class WeiboAPI {
	private static final String SERVER = "https://open.t.qq.com/api/t";
	private final AccountModel account;

	public WeiboAPI(AccountModel account) {
		this.account = account;
	}

	/** t/add: the service can't be reached, so the callback gets a failed result at once. */
	public void addWeibo(Context context, String content, String format, double longitude, double latitude,
			int syncflag, int compatibleflag, HttpCallback callback, Class<?> mClass, int resultType) {
		unreachable(SERVER + "/add", callback);
	}

	/** t/add_pic: the service can't be reached either. */
	public void addPic(Context context, String content, String format, double longitude, double latitude,
			Bitmap pic, int syncflag, int compatibleflag, HttpCallback callback, Class<?> mClass, int resultType) {
		unreachable(SERVER + "/add_pic", callback);
	}

	private void unreachable(String url, HttpCallback callback) {
		if (callback == null)
			return;
		ModelResult result = new ModelResult();
		result.setSuccess(false);
		result.setError_message("Tencent Weibo service unreachable: " + url);
		callback.onResult(result);
	}
}
