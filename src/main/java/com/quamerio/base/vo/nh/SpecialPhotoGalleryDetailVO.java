/*
 * Parses a level-2 entry's JSON into its title and a list of picture address strings.
 */
package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The pictures of one level-2 entry as tabs_getPhotoGalleryLevel2 sends them: {title, pictureArray: [url]}. */
public class SpecialPhotoGalleryDetailVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title = "";
	private List<String> pictureArray = new ArrayList<String>();

	/** null for a null object. */
	public static SpecialPhotoGalleryDetailVO createFromJSON(JSONObject json) {
		if (json == null)
			return null;
		SpecialPhotoGalleryDetailVO vo = new SpecialPhotoGalleryDetailVO();
		vo.title = json.optString("title", "");
		JSONArray pictures = json.optJSONArray("pictureArray");
		if (pictures != null) {
			// Each index adds exactly one string, so pictureArray keeps the array's order and
			// length. A missing or non-array "pictureArray" leaves the list empty.
			for (int i = 0; i < pictures.length(); i++)
				vo.pictureArray.add(pictures.optString(i, ""));
		}
		return vo;
	}

	public String getTitle() {
		return title;
	}

	public List<String> getPictureArray() {
		return pictureArray;
	}
}
