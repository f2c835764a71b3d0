package com.quamerio.zhongguorengongzhinengpingtai.bean;

/**
 * The member's details as the member screens change them (carried by UpdateUserInfoEvent):
 * member id, surname and head portrait url.
 */
public class UserInfoBean {
	private String memberId;
	private String surname;
	private String headPortrait;

	public UserInfoBean() {
	}

	public UserInfoBean(String memberId, String surname, String headPortrait) {
		this.memberId = memberId;
		this.surname = surname;
		this.headPortrait = headPortrait;
	}

	public String getMemberId() {
		return memberId;
	}

	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}
}
