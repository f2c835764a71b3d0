/*
 * Turns a gallery JSON object into its title and an ordered list of PhotoGalleryDetailVO pictures.
 * Each entry of the list is parsed by PhotoGalleryDetailVO.createFromJSON.
 */
package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** A gallery as tabs_getPhotoGallery sends it: {title, list: [{pictureURL}]}. */
public class PhotoDetailShowInfor implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title = "";
	private ArrayList<PhotoGalleryDetailVO> photoGalleryDetailVOList = new ArrayList<PhotoGalleryDetailVO>();

	/** null for a null object. */
	public static PhotoDetailShowInfor createFromJSON(JSONObject json) {
		if (json == null)
			return null;
		PhotoDetailShowInfor vo = new PhotoDetailShowInfor();
		vo.title = json.optString("title", "");
		// A missing or non-array "list" leaves the picture list empty rather than null.
		JSONArray list = json.optJSONArray("list");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				PhotoGalleryDetailVO picture = PhotoGalleryDetailVO.createFromJSON(list.optJSONObject(i));
				// optJSONObject gives null for an entry that is not an object, and createFromJSON
				// then returns null, so that entry is skipped. For example, [{...}, 5, {...}]
				// gives two pictures.
				if (picture != null)
					vo.photoGalleryDetailVOList.add(picture);
			}
		}
		return vo;
	}

	public String getTitle() {
		return title;
	}

	public ArrayList<PhotoGalleryDetailVO> getPhotoGalleryDetailVOList() {
		return photoGalleryDetailVOList;
	}
}
