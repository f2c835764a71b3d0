package com.quamerio.base.vo;

import org.json.JSONObject;

import java.io.Serializable;

/** A category of a photo-info tab as tabs_getPhotoInfoTabCategory sends it: id and name (itemName). */
public class PhotoInfoTabCategory implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String itemName = "";

	public static PhotoInfoTabCategory createFromJSON(JSONObject json) {
		PhotoInfoTabCategory vo = new PhotoInfoTabCategory();
		vo.id = json.optString("id", "");
		vo.itemName = json.optString("itemName", "");
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getItemName() {
		return itemName;
	}
}
