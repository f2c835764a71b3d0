/*
 * Builds one page of photo-info items from a JSON object and turns each array element into a
 * PageInfo through PageInfo.createFromJSON.
 */
package com.quamerio.base.vo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of a photo-info list: {current (page, from 1), count (all items), pageInfolist: [PageInfo]}. */
public class PhotoInfoTabVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private int current;
	private int count;
	private ArrayList<PageInfo> pageInfolist = new ArrayList<PageInfo>();

	/** null for a null object. */
	public static PhotoInfoTabVO createFromJSON(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		PhotoInfoTabVO vo = new PhotoInfoTabVO();
		// A missing "current" reads as page 1 and a missing "count" as 0 items.
		vo.current = json.optInt("current", 1);
		vo.count = json.optInt("count", 0);
		// optJSONArray gives null when the key is missing or holds no array; the page then keeps
		// its empty list.
		JSONArray list = json.optJSONArray("pageInfolist");
		if (list != null) {
			// getJSONObject throws JSONException on any element that is not an object, and that
			// ends the parse without returning the partly filled page.
			for (int i = 0; i < list.length(); i++)
				vo.pageInfolist.add(PageInfo.createFromJSON(list.getJSONObject(i)));
		}
		return vo;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<PageInfo> getPageInfolist() {
		return pageInfolist;
	}
}
