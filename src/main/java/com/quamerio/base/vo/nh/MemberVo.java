package com.quamerio.base.vo.nh;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A member as another member (a shop's owner) sees it, from tabs_getMember: id, surname,
 * headPortrait, phone, email and type ("1" a person, "2" a company).
 */
public class MemberVo implements Serializable {
	private static final long serialVersionUID = 1L;

	protected String id = "";
	protected String surname = "";
	protected String headPortrait = "";
	protected String phone = "";
	protected String email = "";
	protected String type = "";

	/** The member of a tabs_getMember reply; null for null or a reply without an id (no such member). */
	public static MemberVo createFromJSON(JSONObject json) {
		if (json == null || json.optString("id", "").length() == 0)
			return null;
		MemberVo vo = new MemberVo();
		vo.read(json);
		return vo;
	}

	/** Takes the fields of a tabs_getMember reply. */
	protected void read(JSONObject json) {
		id = json.optString("id", "");
		surname = json.optString("surname", "");
		headPortrait = json.optString("headPortrait", "");
		phone = json.optString("phone", "");
		email = json.optString("email", "");
		type = json.optString("type", "");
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
