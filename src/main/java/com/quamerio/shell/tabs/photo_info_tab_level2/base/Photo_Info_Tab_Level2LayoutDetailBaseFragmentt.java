/*
 * Shows a paged, pull-to-refresh list of photo info items for a custom tab, and opens a detail
 * fragment when an item is tapped. onCreateView inflates the layout, wires the listeners, and then
 * either rebinds a list it already holds or requests page 1. Each HTTP response is parsed into a
 * PhotoInfoTabVO, and processPhotoInfoTabList either replaces the list with that page (page 1) or
 * appends it (later pages). The shared fields vo, current and isLastPage carry paging state
 * between the response handlers, onLoadMore and the cache fallback. When a response is empty or a
 * first-page request fails, DealCacheView shows a cached response if caching is on, or else an
 * empty or no-network view.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PhotoInfoTabVO;
import com.quamerio.base.vo.VO;
import com.quamerio.shell.tabs.photo_gallery.base.Photo_Gallery_LayoutDetail_Content_Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * V is the item type held in m_aPageInfos and handed to the adapter and the detail page; parsed
 * response items are cast to it.
 */
public abstract class Photo_Info_Tab_Level2LayoutDetailBaseFragmentt<V extends VO> extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener, AppsRefreshListView.AppsRefreshListViewListener, AppsRefreshListView.OnRefreshListViewItemClickListener, AppsHttpRequest.AppsHttpRequestListener {
    /**
     * Items in display order; replaced by reference on reload and grown in place with addAll on
     * add.
     */
    protected List<V> m_aPageInfos;
    protected Context mContext;
    protected View rootView;

    /**
     * Operation codes for processPhotoInfoTabList: reload replaces the list, add appends to it,
     * and any other value throws a RuntimeException.
     */
    protected static final byte LISTOPER_RELOAD = 0;
    protected static final byte LISTOPER_ADD = 1;
    protected AppsRefreshListView m_vListView;
    protected AppsEmptyView mAppsEmptyView;
    protected String m_sCategoryID;

    /**
     * True once the list holds at least vo.getCount() items; onLoadMore sends nothing while it is
     * set.
     */
    protected boolean isLastPage;

    public Photo_Info_Tab_Level2LayoutDetailBaseFragmentt(AppsFragmentActivity activity, int containerId) {
        super(activity, containerId);

    }

    public Photo_Info_Tab_Level2LayoutDetailBaseFragmentt() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These are set before super.onCreate and so before onCreateView, whose first request
        // builds its URL from ServerUrL and whose fallback checks mOpenCache.
        mContext = getActivity();
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        ServerUrL = (AppsDataInfo.getInstance(mContext).getServer());
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must find the list and empty views before initListener and initData use them.
        rootView = inflater.inflate(R.layout.fragment_tabs_photo_info_tab_level2_base_sp, container, false);
        initView(rootView);
        initListener();
        initData(savedInstanceState);
        return rootView;
    }

    protected void initData(Bundle savedInstanceState) {
        // A non-null vo with a non-empty list means data from an earlier response is already held,
        // so the list is rebound without a request; otherwise page 1 is fetched.
        if (vo != null && m_aPageInfos != null && m_aPageInfos.size() > 0) {
            processPhotoInfoTabList(m_aPageInfos, LISTOPER_RELOAD);
        } else {
            onRefresh();
        }
    }

    public void initView(View view) {
        m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
        m_vListView.setPullLoadEnable(true);
        m_vListView.setPullRefreshEnable(true);
        m_vListView.setRefreshListViewListener(this);
        m_vListView.setDividerHeight(0);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
        setRefreshListViewLoadMoreEnable();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs the list's runtime class to implement Serializable, or a
        // ClassCastException is thrown here.
        outState.putSerializable("data", (Serializable) m_aPageInfos);
    }


    public void initListener() {
        m_vListView.setOnItemClickListener(this);
        m_vListView.setRefreshListViewListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps before any data arrives, or at a position at or past the list size, are ignored.
        if (m_aPageInfos == null)
            return;
        if (position >= m_aPageInfos.size())
            return;
        onItemClick(m_aPageInfos.get(position));
    }


    /**
     * Applies one page of items, then sets list or empty-view visibility and the last-page flag; a
     * non-empty result needs vo to be set, because its size is compared with vo.getCount().
     */
    protected void processPhotoInfoTabList(List<V> objs, byte oper) {
        switch (oper) {
            case LISTOPER_RELOAD: {
                if (objs != null && mContext != null) {
                    // Reload takes objs itself as the backing list and builds a fresh adapter over
                    // it; nothing happens if objs is null or the context is not yet set.
                    m_aPageInfos = objs;
                    m_vListView.setAdapter(getListViewAdapyer(m_aPageInfos));
                }
                break;
            }
            case LISTOPER_ADD: {
                if (objs != null && objs.size() > 0) {
                    // Add appends and refreshes the existing adapter in place, unwrapping a
                    // HeaderViewListAdapter first because ListView wraps its adapter when headers
                    // or footers are present.
                    m_aPageInfos.addAll(objs);
                    ListAdapter adapter = m_vListView.getAdapter();
                    if (adapter instanceof HeaderViewListAdapter)
                        adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                    if (adapter instanceof BaseAdapter)
                        ((BaseAdapter) adapter).notifyDataSetChanged();
                }
                break;
            }
            default: {
                throw new RuntimeException("oper != LISTOPER_RELOAD && oper != LISTOPER_ADD");
            }
        }
        if (m_aPageInfos == null || m_aPageInfos.size() == 0) {
            m_vListView.setVisibility(View.GONE);
            mAppsEmptyView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setEmptyContentShow();
        } else {
            // Example: with a count of 45, after a 20-item page 1 the list is not last and
            // load-more stays on; once a later page brings the size to 45 it is marked last.
            if (m_aPageInfos.size() >= vo.getCount()) {
                isLastPage = true;
                m_vListView.setIsLastPage(true);
            } else {
                isLastPage = false;
                m_vListView.setIsLastPage(false);
                m_vListView.setPullLoadEnable(true);
            }
            m_vListView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tab id sent as customizeTabId and used as part of the cache key; subclasses override it.
     */
    protected String getCustomizeTabId() {
        return fragmentInfo.getCustomizeTabId();
    }
    //item点击跳转到详细页面
    protected void onItemClick(V dataInfo) {
        // The tapped item goes under the key pageinfo, and onPutArguments lets subclasses add keys
        // before the detail fragment is passed to pushNext.
        Bundle bundle = new Bundle();
        bundle.putSerializable("pageinfo", dataInfo);
        onPutArguments(bundle);
        Photo_Gallery_LayoutDetail_Content_Fragment detail = new Photo_Gallery_LayoutDetail_Content_Fragment(this, 0);
        detail.setArguments(bundle);
        pushNext(detail, true);
    }

    protected void onPutArguments(Bundle bundle) {
    }

    protected abstract AppsBaseAdapter<V> getListViewAdapyer(List<V> objects);

    //刷新case 1.进入该页面 2.下拉刷新
    @Override
    public void onRefresh() {
        onRefresh(1);
    }

    /**
     * Page number used for paging: set from vo.getCurrent() on each applied response, read by
     * onLoadMore to ask for current + 1, and checked by httpRequestDidFail.
     */
    protected int current = 1;

    protected void onRefresh(int currentPage) {
        // One request object is created and reused; results come back through httpRequestDidFinish
        // or httpRequestDidFail.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("customizeTabId", getCustomizeTabId());
        paramsMap.put("current", String.valueOf(currentPage));
        paramsMap.put("jsoncallback", "vzmappcallback");
        StringBuffer tempURL = new StringBuffer();
        tempURL.append(ServerUrL);
        tempURL.append("/");
        tempURL.append("wc_mg");
        tempURL.append("/");
        tempURL.append("tabs_getPhotoInfoTabList.action");
        // mUrl is kept because the cache read and write are keyed by it; with server address S it
        // is S/wc_mg/tabs_getPhotoInfoTabList.action.
        mUrl = tempURL.toString();
        request.post(this, mUrl, paramsMap);
    }

    @Override
    public void onLoadMore() {
        // Example: after page 2 is applied, current is 2, so the next load-more asks for page 3.
        if (!isLastPage) {
            onRefresh(current + 1);
        }
    }

    //    读取缓存数据
    public PhotoInfoTabVO ReadCacheDate() {
        PhotoInfoTabVO photoInfoTabVO = null;
        // Returns null when caching is off; otherwise returns what the cache manager gives for
        // this URL, tab id and category id.
        if (mOpenCache) {
            photoInfoTabVO = AppsCacheManager.defaultManager().ReadPhotoInfofromDetailCacheHasCategorycode(mContext, mUrl, getCustomizeTabId(), m_sCategoryID);
        }
        return photoInfoTabVO;
    }

    public void DealCacheView(boolean hasInternet) {
        if (mOpenCache) {

            // The cached object replaces vo, so later count checks and paging use the cached
            // values.
            vo = ReadCacheDate();


            if (vo != null) {
                current = vo.getCurrent();
                // Same page rule as a live response: page 1 reloads, later pages append.
                processPhotoInfoTabList((List<V>) (List) vo.getPageInfolist(), vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
                // The last-page flag is set again after processPhotoInfoTabList, this time with a
                // null check on the list.
                if (m_aPageInfos != null && m_aPageInfos.size() < vo.getCount()) {
                    isLastPage = false;
                    m_vListView.setIsLastPage(false);
                    m_vListView.setPullLoadEnable(true);
                } else {
                    isLastPage = true;
                    m_vListView.setIsLastPage(true);
                }
            } else {
                mAppsEmptyView.setVisibility(View.VISIBLE);
                m_vListView.setVisibility(View.GONE);
                // hasInternet is true when the request returned an empty body and false when it
                // failed, and it chooses between the empty-content and no-network displays.
                if (hasInternet) {
                    mAppsEmptyView.setEmptyContentShow();
                } else {
                    mAppsEmptyView.setNotNetShow();
                }
            }
        } else {
            mAppsEmptyView.setVisibility(View.VISIBLE);
            m_vListView.setVisibility(View.GONE);
            if (hasInternet) {
                mAppsEmptyView.setEmptyContentShow();
            } else {
                mAppsEmptyView.setNotNetShow();
            }
        }
    }

    protected Boolean isLoadMoreEnable = true;
    protected Boolean mOpenCache = false;

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        // The dialog and both list indicators are stopped first, so they end on every outcome,
        // including an empty or unparsable body.
        this.onCancelLoadingDialog();
        m_vListView.stopLoadMore();
        m_vListView.stopRefresh();
        if (TextUtils.isEmpty(responseData)) {
            DealCacheView(true);
            return;
        }
        JSONObject jsonObject;
        try {
            if (responseData != null) {
                jsonObject = MainTools.subStringToJSONObject(responseData);
                vo = PhotoInfoTabVO.createFromJSON(jsonObject);
                if (vo != null) {
                    current = vo.getCurrent();
                    // Only page-1 responses are passed to the cache manager, with the raw response
                    // text.
                    if (mOpenCache && vo != null && vo.getCurrent() == 1)
                        AppsCacheManager.defaultManager().saveAndClearBycategoryId(mContext, mUrl, getCustomizeTabId(), responseData, 1, m_sCategoryID);
                    processPhotoInfoTabList((List<V>) (List) vo.getPageInfolist(), vo.getCurrent() == 1 ? LISTOPER_RELOAD : LISTOPER_ADD);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Last parsed or cached response, shared by initData, processPhotoInfoTabList and the cache
     * path.
     */
    PhotoInfoTabVO vo;

    protected String ServerUrL;

    protected AppsHttpRequest request;

    protected String mUrl;
    protected AppsLoadingDialog loginDialog;

    public void setRefreshListViewLoadMoreEnable() {
        isLoadMoreEnable = true;
        m_vListView.setPullLoadEnable(true);
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        this.onCancelLoadingDialog();
        m_vListView.stopLoadMore();
        m_vListView.stopRefresh();
        // The fallback runs only when current is 1; here current holds the last applied page,
        // while a subclass may set it to the requested page before sending.
        if (current == 1) {
            DealCacheView(false);
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null)
            loginDialog.dismiss();
    }
}
