package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page of a level-2 gallery tab's galleries as tabs_getPhotoGalleryLevel2ByPage sends it:
 * {current (page, from 1), count (all galleries), pageList: [PageChild]}.
 */
public class PhotoinfoLayout1 implements Serializable {
	private static final long serialVersionUID = 1L;

	private int current;
	private int count;
	private ArrayList<PageChild> pageList = new ArrayList<PageChild>();

	/** null for a null object. */
	public static PhotoinfoLayout1 createListFromJSONObject(JSONObject json) {
		if (json == null)
			return null;
		PhotoinfoLayout1 vo = new PhotoinfoLayout1();
		vo.current = json.optInt("current", 1);
		vo.count = json.optInt("count", 0);
		JSONArray list = json.optJSONArray("pageList");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				JSONObject child = list.optJSONObject(i);
				if (child != null)
					vo.pageList.add(PageChild.createFromJSON(child));
			}
		}
		return vo;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<PageChild> getPageList() {
		return pageList;
	}
}
