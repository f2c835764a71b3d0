package com.quamerio.base.vo.nh;

import com.quamerio.base.vo.SQPageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of shops (mctab_getAllBranchInfoByPage / mctab_searchBranchInfo): the page number,
 * the total count of shops and the shops of this page.
 */
public class SQBrancherVo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int current;
	private int count;
	private List<SQPageInfo> pageInfolist = new ArrayList<SQPageInfo>();

	/** The page from its JSON object; null for a null object. */
	public static SQBrancherVo createFromJSON(JSONObject json) throws JSONException {
		if (json == null)
			return null;
		SQBrancherVo vo = new SQBrancherVo();
		vo.current = json.optInt("current");
		vo.count = json.optInt("count");
		JSONArray list = json.optJSONArray("pageInfolist");
		if (list != null) {
			for (int i = 0; i < list.length(); i++)
				vo.pageInfolist.add(SQPageInfo.createFromSQBranchesInforsJSON(list.getJSONObject(i)));
		}
		return vo;
	}

	public int getCurrent() {
		return current;
	}

	public int getCount() {
		return count;
	}

	public List<SQPageInfo> getPageInfolist() {
		return pageInfolist;
	}
}
