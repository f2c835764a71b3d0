package com.quamerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/** A gallery of a level-2 gallery tab: its name (category), its cover picture and its id. */
public class PageChild implements Serializable {
	private static final long serialVersionUID = 1L;

	private String category = "";
	private String categoryPicture = "";
	private String photoGalleryId = "";

	public static PageChild createFromJSON(JSONObject json) {
		PageChild vo = new PageChild();
		vo.category = json.optString("category", "");
		vo.categoryPicture = json.optString("categoryPicture", "");
		vo.photoGalleryId = json.optString("photoGalleryId", "");
		return vo;
	}

	public String getCategory() {
		return category;
	}

	public String getCategoryPicture() {
		return categoryPicture;
	}

	public String getPhotoGalleryId() {
		return photoGalleryId;
	}
}
