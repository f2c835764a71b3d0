/*
 * Concrete list fragment for PageInfo items within one custom tab and category, built from a tab
 * id and a category id. It requests pages from the tabs_getPhotoInfoTabFromL2ToL1 action with an
 * extra categoryId parameter, builds rows with the level2 list adapter, and tells the detail page
 * not to show a price.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Photo_Info_Tab_Level2LayoutInfoListFragment extends Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<PageInfo> {

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This class's own mContext field hides the base one; the request and adapter below use
        // this copy.
        mContext = (FragmentActivity) activity;
    }

    private FragmentActivity mContext;

    public Photo_Info_Tab_Level2LayoutInfoListFragment(String custTabID,String categoryId) {
        this.m_sCustTabID = custTabID;
        this.m_sCategoryID = categoryId;
    }

    /**
     * Hides the base field of the same name; this copy supplies the categoryId request parameter.
     */
    protected String m_sCategoryID;

    protected String m_sCustTabID;

    @Override
    protected String getCustomizeTabId() {
        return m_sCustTabID;
    }

    @Override
    protected void onRefresh(int currentPage) {
        // current is set to the requested page before sending, so httpRequestDidFail sees the page
        // that failed, and the cache fallback runs only for a failed page-1 request.
        this.current = currentPage;
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("customizeTabId", getCustomizeTabId());
        paramsMap.put("current", String.valueOf(currentPage));
        paramsMap.put("categoryId", m_sCategoryID);
        paramsMap.put("jsoncallback", "vzmappcallback");
        StringBuffer tempURL = new StringBuffer();
        tempURL.append(ServerUrL);
        tempURL.append("/");
        tempURL.append("wc_mg");
        tempURL.append("/");
        tempURL.append("tabs_getPhotoInfoTabFromL2ToL1.action");
        mUrl = tempURL.toString();
        Log.v("------Photo_Info_Tab_Level2LayoutInfoListFragment---------","----------");
        request.post(this, mUrl, paramsMap);
    }

    @Override
    protected AppsBaseAdapter<PageInfo> getListViewAdapyer(List<PageInfo> objects) {
        return new Photo_Info_Tab_Level2Layout_BaseListViewAdapter(mContext, R.layout.adapter_tabs_photo_info_tab_level2_base_sp, objects);
    }

    @Override
    protected void onPutArguments(Bundle bundle) {
        bundle.putBoolean("show_price", false);
    }

}
