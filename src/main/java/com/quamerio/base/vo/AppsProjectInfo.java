/*
 * Builds one shared description of the running app on first use. The name comes from the package
 * manager's label for the app, the icon from the AppsDataInfo singleton, and the id from the appId
 * key of a JSON asset. Any value that cannot be read stays an empty string.
 */
package com.quamerio.base.vo;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app as a project of the merchant's platform: its id (top-level "appId" of
 * assets/projectinfo/doc/data.info, sent as projectId/appId to the server), its name (the
 * manifest's label) and its icon (data.info's home appIcon).
 */
public class AppsProjectInfo {

	private static AppsProjectInfo instance;

	public String appID = "";
	private String appName = "";
	private String appIcon = "";

	private AppsProjectInfo(Context context) {
		// The application context keeps the singleton from holding an activity alive. The passed
		// context is used only if there is no application context.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		ApplicationInfo ai = app.getApplicationInfo();
		CharSequence label = ai == null ? null : app.getPackageManager().getApplicationLabel(ai);
		appName = label == null ? "" : label.toString();
		appIcon = AppsDataInfo.getInstance(app).getAppIcon();
		InputStream is = null;
		try {
			is = app.getAssets().open("projectinfo/doc/data.info");
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Reads the whole asset in 8 KB chunks before parsing, because the JSON must be
			// complete.
			while ((n = is.read(buf)) != -1)
				bos.write(buf, 0, n);
			JSONObject obj = new JSONObject(new String(bos.toByteArray(), "UTF-8"));
			// A missing key also gives an empty id.
			appID = obj.optString("appId", "");
		} catch (Exception e) {
			// An unreadable asset or bad JSON leaves appID empty while the name and icon are kept.
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Synchronized, so there is one instance. Only the context of the first call is used, and
	 * later contexts are ignored.
	 */
	public static synchronized AppsProjectInfo getInstance(Context context) {
		if (instance == null)
			instance = new AppsProjectInfo(context);
		return instance;
	}

	public String getAppID() {
		return appID;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppIcon() {
		return appIcon;
	}
}
