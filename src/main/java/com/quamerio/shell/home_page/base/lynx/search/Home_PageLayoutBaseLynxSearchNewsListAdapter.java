/*
 * Binds news search results to the shared search row. The title heads the row, the short
 * description is the second line, and pic1 is the picture, which the base adapter loads only when
 * it is not empty.
 */
package com.quamerio.shell.home_page.base.lynx.search;

import android.content.Context;

import com.quamerio.base.vo.SQPageInfo;

import java.util.List;

/**
 * News found by a search: picture, title and short description.
 */
public class Home_PageLayoutBaseLynxSearchNewsListAdapter extends Home_PageLayoutBaseLynxSearchAdapter<SQPageInfo> {

	public Home_PageLayoutBaseLynxSearchNewsListAdapter(List<SQPageInfo> list, Context context) {
		super(list, context);
	}

	@Override
	protected String title(SQPageInfo item) {
		return item.getTitle();
	}

	@Override
	protected String sub(SQPageInfo item) {
		return item.getShortDescription();
	}

	@Override
	protected String picture(SQPageInfo item) {
		return item.getPic1();
	}
}
