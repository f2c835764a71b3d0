/*
 * Stand-in for the old Sina Weibo Android SDK (com.weibo.sdk.android), which no registry serves.
 * Only the members the app calls (AppsSinaWeiboEngine). Sina's sign-in and share services are
 * not rebuilt: they answer as services that cannot be reached, so the app's own failure paths run.
 */
package com.weibo.sdk.android;

/** A sign-in's access token: valid while it is set and not expired. */
public class Oauth2AccessToken {
	private String token = "";
	private long expiresTime;
	private String uid = "";

	public Oauth2AccessToken() {
	}

	/** expiresIn: seconds from now, as the service answers it. */
	public Oauth2AccessToken(String token, String expiresIn, String uid) {
		this.token = token == null ? "" : token;
		this.uid = uid == null ? "" : uid;
		setExpiresIn(expiresIn);
	}

	public boolean isSessionValid() {
		return token.length() > 0 && expiresTime != 0 && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token == null ? "" : token;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid == null ? "" : uid;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public void setExpiresTime(long expiresTime) {
		this.expiresTime = expiresTime;
	}

	public void setExpiresIn(String expiresIn) {
		try {
			if (expiresIn != null && !expiresIn.equals("0"))
				expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
	}
}
