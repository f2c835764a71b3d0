/*
 * Binds shop search results to the shared search row. The branch name is the title, the address is
 * the second line, and pic1 is the picture, which the base adapter loads only when it is not
 * empty.
 */
package com.quamerio.shell.home_page.base.lynx.search;

import android.content.Context;

import com.quamerio.base.vo.SQPageInfo;

import java.util.List;

/**
 * Shops found by a search: picture, name and address.
 */
public class Home_PageLayoutBaseLynxMemberListViewAdapter extends Home_PageLayoutBaseLynxSearchAdapter<SQPageInfo> {

	public Home_PageLayoutBaseLynxMemberListViewAdapter(List<SQPageInfo> list, Context context) {
		super(list, context);
	}

	@Override
	protected String title(SQPageInfo item) {
		return item.getBranchName();
	}

	@Override
	protected String sub(SQPageInfo item) {
		return item.getAddress();
	}

	@Override
	protected String picture(SQPageInfo item) {
		return item.getPic1();
	}
}
