package com.quamerio.base.utilities;


import com.quamerio.zhongguorengongzhinengpingtai.util.ActivityUtil;

/**
 * Values kept without a context at hand: written through the application of the activity on top
 * (ActivityUtil) into SharedPreferencesUtils' preferences.
 */
public class SharePreUtil {

	public static void put(String key, Object value) {
		SharedPreferencesUtils.putDataToSp(ActivityUtil.getTop().getApplicationContext(), key, value);
	}
}
