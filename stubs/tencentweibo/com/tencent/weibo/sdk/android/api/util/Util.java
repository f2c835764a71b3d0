/*
 * Stand-in for the Tencent Weibo Android SDK (com.tencent.weibo.sdk.android), which no registry
 * serves. Only the members the app calls (AppsTencentWeiboEngine). Tencent's sign-in and share
 * services are not rebuilt: they answer as services that cannot be reached, so the app's own
 * failure paths run.
 */
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/** The SDK's helpers: its preferences store and its config file (config.properties on the class path). */
public class Util {
	private static final String SHARE_PERSISTENT = "ANDROID_SDK";
	private static Properties config;

	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(SHARE_PERSISTENT, Context.MODE_PRIVATE).getString(key, "");
	}

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(SHARE_PERSISTENT, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static void clearSharePersistent(Context context) {
		context.getSharedPreferences(SHARE_PERSISTENT, Context.MODE_PRIVATE).edit().clear().commit();
	}

	public static synchronized Properties getConfig() {
		if (config == null) {
			config = new Properties();
			try {
				InputStream in = Util.class.getClassLoader().getResourceAsStream("config.properties");
				if (in != null) {
					config.load(in);
					in.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return config;
	}
}
