/*
 * Loads a tab's photo-info categories from the server and shows them in a pull-to-refresh list,
 * falling back to a local cache or an empty view. Subclasses supply the tab id used in the request
 * and the cache key, and they handle item clicks. onCreate reads the cache switch and the server
 * address, and onCreateView then builds the list and either reuses the held categories or posts a
 * request. The HTTP callbacks dismiss the loading dialog, stop the refresh animation, and then
 * parse, cache and display the result or fall back through DealCacheView. m_aCategorys is the
 * single list shared by parsing, caching and the adapter.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PhotoInfoTabCategory;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class Photo_Info_Tab_Level2LayoutBaseFragment extends AppsRootFragment implements
        AppsRefreshListView.AppsRefreshListViewListener,
        AppsLoadingDialog.AppsLoadingDialogListener,
        AppsHttpRequest.AppsHttpRequestListener,

        AppsRefreshListView.OnRefreshListViewItemClickListener {

    /**
     * Read once in onCreate from the "OpenCache" key of the "cache.data" config; it defaults to
     * false, which disables both saving and reading the cache.
     */
    protected Boolean mOpenCache = false;

    protected String ServerUrL;

    protected AppsHttpRequest request;
    protected AppsLoadingDialog loginDialog;

    protected List<PhotoInfoTabCategory> m_aCategorys;
    protected Context mContext;

    protected AppsEmptyView mAppsEmptyView;

    /**
     * Set by onRefreshData. Besides being the request address, it is the key passed to the cache
     * manager for saving and reading.
     */
    protected String mUrl;
    protected AppsRefreshListView m_vCategoryListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The context, dialog, list and server address are prepared before super.onCreate, so they
        // already exist when onCreateView runs.
        mContext = getActivity();
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        m_aCategorys = new ArrayList<PhotoInfoTabCategory>();

        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base, container, false);
        // iniView must run before initData, because the data paths use the list view and the empty
        // view found there.
        iniView(layoutView);
        initData();
        return layoutView;
    }

    @Override
    public void onSaveInstanceState(Bundle arg0) {
        super.onSaveInstanceState(arg0);
    }

    @Override
    public void onRefresh() {
        onRefreshData();
    }


    protected void iniView(View view) {

        m_vCategoryListView = (AppsRefreshListView) view.findViewById(R.id.level2_listView);
        m_vCategoryListView.setPullLoadEnable(false);
        m_vCategoryListView.setPullRefreshEnable(true);
        m_vCategoryListView.setOnItemClickListener(this);

        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.level2_emptyview_base);
        m_vCategoryListView.setRefreshListViewListener(this);
    }

    protected void initData() {
        // If the fragment still holds categories, for example when only its view is recreated,
        // they are shown again without a new request.
        if (m_aCategorys != null && m_aCategorys.size() > 0) {
            processCategoryData(m_aCategorys);
        } else {
            onRefreshData();
        }
    }

    protected void onRefreshData() {
        // The request object is created lazily and then reused by later refreshes.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", getCustomizeTabId());
        // The server is asked to wrap its reply in the vzmappcallback callback. The response is
        // therefore read through MainTools.subStringToJSONArray rather than parsed as plain JSON.
        params.put("jsoncallback", "vzmappcallback");

        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPhotoInfoTabCategory.action");

        // With a server address S, the URL becomes S/wc_mg/tabs_getPhotoInfoTabCategory.action.
        mUrl = stringBuffer.toString();
        if (null != loginDialog) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        request.post(this,mUrl, params);
    }

    protected void processCategoryData(List<PhotoInfoTabCategory> aCategorys) {
        // A new adapter is created over the given list on every call; list visibility is not
        // changed here.
        m_vCategoryListView.setAdapter(new Photo_Info_Tab_Level2LayoutBaseCategoryListViewAdapter(mContext, R.layout.adapter_tabs_photo_info_tab_level2_base_cell_species,
                aCategorys));
    }

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String jsonString) {
        onCancelLoadingDialog();
        m_vCategoryListView.stopLoadMore();
        m_vCategoryListView.stopRefresh();
        // An empty reply is handled like a missing result, with the network treated as available.
        // The cache is tried first, and otherwise the "no content" view is shown.
        if (TextUtils.isEmpty(jsonString)) {
            DealCacheView(true);
        } else {
            if (null != jsonString) {
                // The previous categories are cleared before parsing, so a reply that fails to
                // parse leaves the list empty or holding only the items read before the error.
                m_aCategorys.clear();
                JSONArray array;
                try {
                    array = MainTools.subStringToJSONArray(jsonString);
                    if (array != null) {
                        if (mOpenCache) {
                            // The raw reply is saved as soon as the array is found, before the
                            // items are converted, under the URL and tab id.
                            AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, getCustomizeTabId(), jsonString, 1);
                        }
                        for (int i = 0; i < array.length(); i++) {
                            m_aCategorys.add(PhotoInfoTabCategory.createFromJSON(array.getJSONObject(i)));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If nothing was parsed, the list is hidden and the empty view shows its
                // no-content state.
                if (m_aCategorys != null && m_aCategorys.size() > 0) {
                    processCategoryData(m_aCategorys);
                } else {
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                    m_vCategoryListView.setVisibility(View.GONE);
                    mAppsEmptyView.setEmptyContentShow();
                }
            }
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        m_vCategoryListView.stopLoadMore();
        m_vCategoryListView.stopRefresh();
        // A failed request passes false, so if the cache has nothing the empty view shows its
        // no-network state instead of no content.
        DealCacheView(false);
    }

    public ArrayList<PhotoInfoTabCategory> ReadCacheDate() {
        ArrayList<PhotoInfoTabCategory> volist = new ArrayList<PhotoInfoTabCategory>();
        // When caching is off, an empty list is returned and no cache read happens.
        if (mOpenCache) {
            volist = AppsCacheManager.defaultManager().ReadPhotoInfoTabCategoryfromDetailCache(mContext, mUrl, getCustomizeTabId());
        }
        return volist;
    }

    protected abstract String getCustomizeTabId();

    /**
     * When cached categories exist they are shown; otherwise the list is hidden. isHasNetWork then
     * chooses the empty-content message when true and the no-network message when false.
     */
    public void DealCacheView(boolean isHasNetWork) {
        if (mOpenCache) {
            m_aCategorys.clear();
            m_aCategorys.addAll(ReadCacheDate());
            if (m_aCategorys != null && m_aCategorys.size() > 0) {
                processCategoryData(m_aCategorys);
            } else {
                mAppsEmptyView.setVisibility(View.VISIBLE);
                m_vCategoryListView.setVisibility(View.GONE);
                if (isHasNetWork) {
                    mAppsEmptyView.setEmptyContentShow();
                } else {
                    mAppsEmptyView.setNotNetShow();
                }
            }
        } else {
            mAppsEmptyView.setVisibility(View.VISIBLE);
            m_vCategoryListView.setVisibility(View.GONE);
            if (isHasNetWork) {
                mAppsEmptyView.setEmptyContentShow();
            } else {
                mAppsEmptyView.setNotNetShow();
            }
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }
}
