package com.quamerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A circle post or a reply to one (tabs_getCommentDetail, a row of tabs_getCircleComments): its
 * author (memberVo), title, text (comment), picture, number of replies, the post it answers
 * (parentId, empty for a post), date and where it was written (latitude, longitude).
 */
public class CommentVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private MemberVo mMemberVo;
	private String title = "";
	private String pic = "";
	private int commentNum;
	private String parentId = "";
	private String comment = "";
	private String createDate = "";
	private String latitude = "";
	private String longitude = "";

	/** The post or reply of the JSON object; null for null or an object without an id. */
	public static CommentVO createFromJSON(JSONObject json) {
		if (json == null || json.optString("id", "").length() == 0)
			return null;
		CommentVO vo = new CommentVO();
		vo.id = json.optString("id", "");
		vo.mMemberVo = MemberVo.createFromJSON(json.optJSONObject("memberVo"));
		vo.title = json.optString("title", "");
		vo.pic = json.optString("pic", "");
		vo.commentNum = json.optInt("commentNum", 0);
		vo.parentId = json.optString("parentId", "");
		vo.comment = json.optString("comment", "");
		vo.createDate = json.optString("createDate", "");
		vo.latitude = json.optString("latitude", "");
		vo.longitude = json.optString("longitude", "");
		return vo;
	}

	public String getId() {
		return id;
	}

	public MemberVo getmMemberVo() {
		return mMemberVo;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public String getParentId() {
		return parentId;
	}

	public String getComment() {
		return comment;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}
}
