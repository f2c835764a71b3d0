package com.quamerio.base.vo;

import com.quamerio.base.vo.nh.MemberVo;

import java.io.Serializable;

/**
 * A reply to a forum topic (a row of forum_getReplyPage): id, content, createDate, its author
 * (member) and, for an answer to another reply, that reply's id (parentId) and author's name
 * (parentName).
 */
public class ForumDetailCommentItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String content;
	private String createDate;
	private String parentId;
	private String parentName;
	private MemberVo member;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public MemberVo getMember() {
		return member;
	}

	public void setMember(MemberVo member) {
		this.member = member;
	}
}
