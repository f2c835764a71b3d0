package com.quamerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member as another member (a shop's owner) sees it, from tabs_getMember: id, surname,
 * headPortrait, phone, email and type ("1" a person, "2" a company).
 */
public class MemberVo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id = "";
	private String surname = "";
	private String headPortrait = "";
	private String phone = "";
	private String email = "";
	private String type = "";

	/** The member of a tabs_getMember reply; null for null or a reply without an id (no such member). */
	public static MemberVo createFromJSON(JSONObject json) {
		if (json == null || json.optString("id", "").length() == 0)
			return null;
		MemberVo vo = new MemberVo();
		vo.id = json.optString("id", "");
		vo.surname = json.optString("surname", "");
		vo.headPortrait = json.optString("headPortrait", "");
		vo.phone = json.optString("phone", "");
		vo.email = json.optString("email", "");
		vo.type = json.optString("type", "");
		return vo;
	}

	public String getId() {
		return id;
	}

	public String getSurname() {
		return surname;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getType() {
		return type;
	}

	// setters: fastjson fills the author of a forum topic or reply (ForumListDetail, ForumDetailCommentItem)

	public void setId(String id) {
		this.id = id;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
}
