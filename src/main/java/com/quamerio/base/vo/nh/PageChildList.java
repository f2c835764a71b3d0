package com.quamerio.base.vo.nh;

import java.util.ArrayList;

/** A row of two galleries of a level-2 gallery tab. */
public class PageChildList {

	private ArrayList<PageChild> pageChildList = new ArrayList<PageChild>();

	public ArrayList<PageChild> getPageChildList() {
		return pageChildList;
	}

	public void setPageChildList(ArrayList<PageChild> pageChildList) {
		this.pageChildList = pageChildList;
	}
}
