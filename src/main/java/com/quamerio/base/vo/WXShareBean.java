package com.quamerio.base.vo;

import android.content.Context;

/**
 * The WeChat share settings of the merchant's app: its WeChat app id (from the payment keys the
 * server gave, AppsPasswordInfo), the app's name and icon. createWXShareBean makes it once (again
 * when refresh is true) and then says it is ready.
 */
public class WXShareBean {
	private static WXShareBean current;
	private String appId;
	private String appName;
	private String appIcon;

	public interface WXShareComplete {
		void onWXShareComplete();
	}

	public static void createWXShareBean(Context context, boolean refresh, WXShareComplete complete) {
		synchronized (WXShareBean.class) {
			if (current == null || refresh) {
				WXShareBean bean = new WXShareBean();
				bean.appId = AppsPasswordInfo.getInstance(context).getAppWechatAppId();
				bean.appName = AppsProjectInfo.getInstance(context).getAppName();
				bean.appIcon = AppsProjectInfo.getInstance(context).getAppIcon();
				current = bean;
			}
		}
		if (complete != null)
			complete.onWXShareComplete();
	}
}
