package com.quamerio.base.vo.nh;

import org.json.JSONObject;

/**
 * The logged-in member of the micro mall, as tabs_getMember returns it: id, surname (the name
 * shown), headPortrait (picture url), phone, email, address, type ("1" person, "2" company),
 * cardNo, scoreRule (the membership / points rule text, shown by the VIP page), joinphone (the
 * phone number "apply to join" calls) and the points bPoints / mPoints.
 */
public class MicroMallMemberVo extends MemberVo {
	private static final long serialVersionUID = 1L;

	private String address = "";
	private String cardNo = "";
	private String scoreRule = "";
	private String joinphone = "";
	private String bPoints = "";
	private String mPoints = "";

	/** The member of a tabs_getMember reply; null for null or a reply without an id (no such member). */
	public static MicroMallMemberVo createFromJSON(JSONObject json) {
		if (json == null || json.optString("id", "").length() == 0)
			return null;
		MicroMallMemberVo vo = new MicroMallMemberVo();
		vo.read(json);
		vo.address = json.optString("address", "");
		vo.cardNo = json.optString("cardNo", "");
		vo.scoreRule = json.optString("scoreRule", "");
		vo.joinphone = json.optString("joinphone", "");
		vo.bPoints = json.optString("bPoints", "");
		vo.mPoints = json.optString("mPoints", "");
		return vo;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getScoreRule() {
		return scoreRule;
	}

	public void setScoreRule(String scoreRule) {
		this.scoreRule = scoreRule;
	}

	public String getJoinphone() {
		return joinphone;
	}

	public void setJoinphone(String joinphone) {
		this.joinphone = joinphone;
	}

	public String getBPoints() {
		return bPoints;
	}

	public void setBPoints(String bPoints) {
		this.bPoints = bPoints;
	}

	public String getMPoints() {
		return mPoints;
	}

	public void setMPoints(String mPoints) {
		this.mPoints = mPoints;
	}
}
