package com.quamerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * An entry of a level-2 gallery as tabs_getFirstPictureInTheLevel2 sends it: its title, its first
 * picture (pictureURL) and the id of its pictures (photoGalleryDetailId).
 */
public class Photo_Gallery_FirstPictureVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title = "";
	private String pictureURL = "";
	private String photoGalleryDetailId = "";

	public static Photo_Gallery_FirstPictureVO createFromJSON(JSONObject json) {
		Photo_Gallery_FirstPictureVO vo = new Photo_Gallery_FirstPictureVO();
		vo.title = json.optString("title", "");
		vo.pictureURL = json.optString("pictureURL", "");
		vo.photoGalleryDetailId = json.optString("photoGalleryDetailId", "");
		return vo;
	}

	public String getTitle() {
		return title;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public String getPhotoGalleryDetailId() {
		return photoGalleryDetailId;
	}
}
