/*
 * Turns one JSON object into a read-only item holding eight strings. createFromJSON is the only
 * way the fields get filled, and after that only getters read them.
 */
package com.quamerio.base.vo.nh;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One photo-info item as tabs_getPhotoInfoTab sends it: title, briefDescription (HTML),
 * detailDescription (HTML), picture1, phone, URL (a link the item points to), sharePic, shareLink.
 */
public class PageInfors implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title = "";
	private String briefDescription = "";
	private String detailDescription = "";
	private String picture1 = "";
	private String phone = "";
	/**
	 * Public, so it can also be read or set directly. createFromJSON fills it the same way as the
	 * private fields, and getURL returns it.
	 */
	public String URL = "";
	private String sharePic = "";
	private String shareLink = "";

	/**
	 * Every key is read with optString and a default of "", so a missing key gives "" and never
	 * null. The json object must not be null, because the first optString call would throw
	 * NullPointerException.
	 */
	public static PageInfors createFromJSON(JSONObject json) throws JSONException {
		PageInfors vo = new PageInfors();
		vo.title = json.optString("title", "");
		vo.briefDescription = json.optString("briefDescription", "");
		vo.detailDescription = json.optString("detailDescription", "");
		vo.picture1 = json.optString("picture1", "");
		vo.phone = json.optString("phone", "");
		vo.URL = json.optString("URL", "");
		vo.sharePic = json.optString("sharePic", "");
		vo.shareLink = json.optString("shareLink", "");
		return vo;
	}

	public String getTitle() {
		return title;
	}

	public String getBriefDescription() {
		return briefDescription;
	}

	public String getDetailDescription() {
		return detailDescription;
	}

	public String getPicture1() {
		return picture1;
	}

	public String getPhone() {
		return phone;
	}

	public String getURL() {
		return URL;
	}

	public String getSharePic() {
		return sharePic;
	}

	public String getShareLink() {
		return shareLink;
	}
}
