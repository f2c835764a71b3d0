package com.quamerio.base.vo;

import java.io.Serializable;
import java.util.List;

/** One page of the replies to a forum topic (forum_getReplyPage, read by fastjson): current ("1" = first page) and pageList. */
public class ForumDetailComment implements Serializable {

	private static final long serialVersionUID = 1L;

	private String current;
	private List<ForumDetailCommentItem> pageList;

	public String getCurrent() {
		return current;
	}

	public void setCurrent(String current) {
		this.current = current;
	}

	public List<ForumDetailCommentItem> getPageList() {
		return pageList;
	}

	public void setPageList(List<ForumDetailCommentItem> pageList) {
		this.pageList = pageList;
	}
}
