/*
 * Lists the photo-info items of one category inside a custom tab, building on a base list fragment
 * that calls onRefresh with a page number, getListViewAdapyer to wrap the loaded items and
 * onItemClick when a row is tapped. onRefresh posts the tab id, category id and page to
 * tabs_getPhotoInfoTabFromL2ToL1.action behind a loading dialog, with this fragment as listener. A
 * tapped row pushes the detail fragment for that item's id.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout6;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.shell.tabs.photo_info_tab_level2.base.Photo_Info_Tab_Level2LayoutDetailBaseFragmentt;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Photo_Info_Tab_Level2Layout6InfoListFragment  extends Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {

	private FragmentActivity mContext;
	protected String m_sCustTabID;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = (FragmentActivity) activity;
	}
	
	/**
	 * The tab id and category id given here are sent with every page request; the no-argument
	 * constructor leaves both null.
	 */
	public Photo_Info_Tab_Level2Layout6InfoListFragment(String custTabID,String categoryID){
		
		m_sCustTabID = custTabID;
		
		m_sCategoryID = categoryID;
	}

	public Photo_Info_Tab_Level2Layout6InfoListFragment() {
	}
	
	@Override
	protected String getCustomizeTabId() {
		return m_sCustTabID;
	}
	
	@Override
	protected void onRefresh(int current) {
		// One request object is created on first use and reused for later pages.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizeTabId", getCustomizeTabId());
		// The page number is sent as text, so page 2 becomes "2".
		params.put("current", String.valueOf(current));
		params.put("categoryId", m_sCategoryID);
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer urlStringBuffer = new StringBuffer();
		urlStringBuffer.append(ServerUrL);
		urlStringBuffer.append("/");
		urlStringBuffer.append("wc_mg");
		urlStringBuffer.append("/");
		urlStringBuffer
				.append("tabs_getPhotoInfoTabFromL2ToL1.action");
		// Kept in the base class's mUrl field after each request.
		mUrl = urlStringBuffer.toString();

		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil
					.getString(mContext, R.string.str_loading));

		request.post(this, mUrl, params);
	}
	@Override
	protected void onItemClick(PageInfo data) {
		Log.i("gg", "onItemClick");
		Bundle bundle = new Bundle();
		bundle.putSerializable("id", data.getId());
		onPutArguments(bundle);
		Photo_Info_Tab_Level2Layout6DetailFragment fragment = new Photo_Info_Tab_Level2Layout6DetailFragment(this,0);
	    fragment.id =data.getId();
		pushNext(fragment, true); 
		fragment.setArguments(bundle);
	}

	@Override
	protected AppsBaseAdapter<PageInfo> getListViewAdapyer(List<PageInfo> pageInfos) {
		// Each row uses the layout6 adapter row layout.
		return new Photo_Info_Tab_Level2Layout6_ListViewAdapter(mContext,
				R.layout.adapter_tabs_photo_info_tab_level2_layout6,
				pageInfos);
	}
	
}
