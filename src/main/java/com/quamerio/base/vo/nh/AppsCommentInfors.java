package com.quamerio.base.vo.nh;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of a product's comments (tabs_getCommentList): the page number, the number of comments and
 * the comments of the page (pageList).
 */
public class AppsCommentInfors implements Serializable {
	private static final long serialVersionUID = 1L;

	private int current;
	private int count;
	private List<CommentVO> pageList = new ArrayList<CommentVO>();

	/** The page of the JSON object (current, count, pageList); null for null. */
	public static AppsCommentInfors createFromJSON(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		AppsCommentInfors infors = new AppsCommentInfors();
		infors.current = json.optInt("current", 1);
		infors.count = json.optInt("count", 0);
		JSONArray list = json.optJSONArray("pageList");
		for (int i = 0; list != null && i < list.length(); i++) {
			CommentVO vo = CommentVO.createFromJSON(list.optJSONObject(i));
			if (vo != null)
				infors.pageList.add(vo);
		}
		return infors;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public List<CommentVO> getPageList() {
		return pageList;
	}
}
