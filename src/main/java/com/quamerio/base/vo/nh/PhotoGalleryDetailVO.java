/*
 * Holds one picture address read from JSON. It can also be set later through setPictureURL.
 */
package com.quamerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/** One picture of a gallery: its url (pictureURL). */
public class PhotoGalleryDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String pictureURL = "";

	/**
	 * Returns null for a null object. A missing "pictureURL" gives "".
	 */
	public static PhotoGalleryDetailVO createFromJSON(JSONObject json) {
		if (json == null)
			return null;
		PhotoGalleryDetailVO vo = new PhotoGalleryDetailVO();
		vo.pictureURL = json.optString("pictureURL", "");
		return vo;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}
}
