package com.quamerio.shell.tabs.photo_info_tab_level2.layout6;

import android.view.View;
import android.widget.AdapterView;

import com.quamerio.base.vo.PhotoInfoTabCategory;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutBaseFragment;

/**
 * The Photo-Info-Tab-Level2 layout6 tab: the tab's categories; a category opens its items in
 * Photo_Info_Tab_Level2Layout6InfoListFragment.
 */
public class Photo_Info_Tab_Level2Layout6Fragment extends Photo_Info_Tab_Level2LayoutBaseFragment {

	@Override
	protected String getCustomizeTabId() {
		return fragmentInfo.getCustomizeTabId();
	}

	/** The categories come in one reply: there is no next page. */
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < 0 || position >= m_aCategorys.size())
			return;
		PhotoInfoTabCategory category = m_aCategorys.get(position);
		Photo_Info_Tab_Level2Layout6InfoListFragment items = new Photo_Info_Tab_Level2Layout6InfoListFragment(
				getCustomizeTabId(), category.getId());
		items.fragmentInfo.setTitle(category.getItemName());
		pushNext(items, true);
	}
}
