/*
 * getVersionJson reads the update-check reply into fields that have no setters. After that,
 * callers use status to decide whether to offer the download path and message.
 */
package com.quamerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

/** Reply of tabs_checkAppVersion: status (non-zero: a newer version), its download path, version, message. */
public class AndroidVersion {

	private int status;
	private String downloadPath = "";
	private String version = "";
	private String upgradeMsg = "";

	public static AndroidVersion getVersionJson(JSONObject json) throws JSONException {
		// Unlike a factory that returns null, this throws for a null reply, so callers handle a
		// missing reply in their JSONException path.
		if (json == null)
			throw new JSONException("no version reply");
		AndroidVersion v = new AndroidVersion();
		v.status = json.optInt("status", 0);
		v.downloadPath = json.optString("downloadPath", "");
		v.version = json.optString("version", "");
		v.upgradeMsg = json.optString("upgradeMsg", "");
		return v;
	}

	public int getStatus() {
		return status;
	}

	public String getDownloadPath() {
		return downloadPath;
	}

	public String getVersion() {
		return version;
	}

	public String getUpgradeMsg() {
		return upgradeMsg;
	}
}
