package com.quamerio.base.vo;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.quamerio.base.vo.nh.MemberVo;

import java.io.Serializable;

/**
 * A forum topic (forum_getTopicDetail, read by fastjson): id, sectionId (empty when the topic is
 * not found), title, content, createDate ("yyyy-MM-dd HH:mm..."), createName, readingTimes,
 * replyCount, top, pic1 and its author (member). Also the row of a topic kept on the device as a
 * favourite (DatabaseHelper's ForumDetailComment table, forumId its key); the picture and the
 * author are not kept.
 */
@DatabaseTable(tableName = "tb_forumlistdetail")
public class ForumListDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId = true)
	private Integer forumId;

	@DatabaseField
	private String id;
	@DatabaseField
	private String sectionId;
	@DatabaseField
	private String title;
	@DatabaseField
	private String content;
	@DatabaseField
	private String createDate;
	@DatabaseField
	private String createName;
	@DatabaseField
	private String readingTimes;
	@DatabaseField
	private String replyCount;
	@DatabaseField
	private String top;

	private String pic1;
	private MemberVo member;

	public Integer getForumId() {
		return forumId;
	}

	public void setForumId(Integer forumId) {
		this.forumId = forumId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public String getCreateName() {
		return createName;
	}

	public void setCreateName(String createName) {
		this.createName = createName;
	}

	public String getReadingTimes() {
		return readingTimes;
	}

	public void setReadingTimes(String readingTimes) {
		this.readingTimes = readingTimes;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getTop() {
		return top;
	}

	public void setTop(String top) {
		this.top = top;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public MemberVo getMember() {
		return member;
	}

	public void setMember(MemberVo member) {
		this.member = member;
	}
}
