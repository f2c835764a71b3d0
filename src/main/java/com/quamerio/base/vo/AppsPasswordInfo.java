package com.quamerio.base.vo;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The merchant's payment keys (mctab_getAlipayBusinessByProject): the Alipay private key and the
 * WeChat app id. Kept in memory for the run; cleared on exit.
 */
public class AppsPasswordInfo {

	private static AppsPasswordInfo instance;

	private String private_key = "";
	private String appWechatAppId = "";

	private AppsPasswordInfo() {
	}

	public static synchronized AppsPasswordInfo getInstance(Context context) {
		if (instance == null)
			instance = new AppsPasswordInfo();
		return instance;
	}

	public void parseJSON(String json) throws JSONException {
		JSONObject obj = new JSONObject(json);
		private_key = obj.optString("private_key", "");
		appWechatAppId = obj.optString("appWechatAppId", "");
	}

	public String getPrivate_key() {
		return private_key;
	}

	public String getAppWechatAppId() {
		return appWechatAppId;
	}

	public void clear() {
		private_key = "";
		appWechatAppId = "";
	}
}
