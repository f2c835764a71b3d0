package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/** One page of the replies to a circle post (tabs_getCircleComments): current, count (all replies), pageList. */
public class CirclePages implements Serializable {
	private static final long serialVersionUID = 1L;

	private int current;
	private int count;
	private ArrayList<CommentVO> pageList = new ArrayList<CommentVO>();

	/** The page of the JSON object; null for null. */
	public static CirclePages createFromJSON(JSONObject json) {
		if (json == null)
			return null;
		CirclePages pages = new CirclePages();
		pages.current = json.optInt("current", 1);
		pages.count = json.optInt("count", 0);
		JSONArray list = json.optJSONArray("pageList");
		if (list != null) {
			for (int i = 0; i < list.length(); i++) {
				CommentVO vo = CommentVO.createFromJSON(list.optJSONObject(i));
				if (vo != null)
					pages.pageList.add(vo);
			}
		}
		return pages;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public ArrayList<CommentVO> getPageList() {
		return pageList;
	}
}
