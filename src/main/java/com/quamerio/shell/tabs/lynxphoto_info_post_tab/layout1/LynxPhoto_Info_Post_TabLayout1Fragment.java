/*
 * Shows a paged, searchable list of posts from the server, split into two tabs that share one list
 * view and one adapter. The int supplyAndDemand picks the active tab; each tab keeps its own
 * accumulated items, current page number and last-page flag, and the adapter's list is refilled
 * from the active tab's items. SetData either redraws that tab from memory or, when nothing is
 * held or isFresh is set, calls onRefresh to post a page-1 request. The HTTP callbacks parse the
 * reply into vo, may cache a first page, and hand off to processPhotoInfoTabList, which merges the
 * page and sets load-more and empty-view state. Search, tab switches and the registered broadcast
 * all set isFresh, so the next SetData reloads from the server.
 */
package com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout1;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1Adapter;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1DetailFragment;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1PulishFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LynxPhoto_Info_Post_TabLayout1Fragment extends AppsRootFragment implements View.OnClickListener,
        AppsRefreshListView.AppsRefreshListViewListener, AppsLoadingDialog.AppsLoadingDialogListener,
        AppsHttpRequest.AppsHttpRequestListener, AppsRefreshListView.OnRefreshListViewItemClickListener {
    private TextView mPulishMessage;
    private TextView mSupplyTextView1;
    private TextView mBuyTextView2;
    private BroadcastReceiver mPostInforBroadcastReceiver;
    private boolean refreshView = false;
    protected String ServerUrL;
    protected AppsHttpRequest request;
    protected AppsLoadingDialog loginDialog;
    /**
     * Last request URL built by onRefresh(int); the first-page cache entry is keyed by it.
     */
    protected String mUrl;
    protected AppsRefreshListView m_vListView;
    private LynxPhoto_Info_Post_TabLayout1Adapter mSQAdapter;
    /**
     * Backing list of the adapter; it is only cleared and refilled from mSupplyaPageInfos or
     * mBuyaPageInfos, never filled directly from a response.
     */
    protected ArrayList<SQPageInfo> m_aPageInfos;
    private ArrayList<SQPageInfo> mSupplyaPageInfos;
    private ArrayList<SQPageInfo> mBuyaPageInfos;
    protected AppsEmptyView mAppsEmptyView;
    private Context mContext;
    /**
     * Read once in onCreate from local config (default false); when true, first-page responses
     * without a search key are saved through AppsCacheManager.
     */
    protected Boolean mOpenCache = false;
    private boolean isSupplyiisLastPage = false;
    private boolean isBuyaiisLastPage = false;
    protected TextView searchBt;
    /**
     * Page number of the last parsed reply for each tab; onLoadMore asks for this plus one, and a
     * page-1 reply resets it to 1.
     */
    private int mSupplycurrent = 1;
    private int mBuycurrent = 1;
    protected EditText searchEditText;
    protected TextView mTextViewSearchAll;
    protected String msaechKey;
    /**
     * Latest page parsed by httpRequestDidFinish; replaced only when parsing returns a non-null
     * page, and read by processPhotoInfoTabList.
     */
    SQPageInfo vo;
    protected Button mButton;
    /**
     * When true, SetData skips the items held in memory and requests page 1; SetData clears it
     * again before the request goes out.
     */
    private boolean isFresh = false;
    /**
     * Selects the active tab: 2 for the supply_bt tab, which is the default, and 1 for the buy_bt
     * tab. The same value is sent as a request parameter and passed as the cache tag.
     */
    private int supplyAndDemand = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fields are set up before super.onCreate and before any view exists, so onCreateView
        // can bind the adapter and onResume can rely on loginDialog and ServerUrL.
        mContext = getActivity();
        this.m_aPageInfos = new ArrayList<SQPageInfo>();
        this.mSupplyaPageInfos = new ArrayList<SQPageInfo>();
        this.mBuyaPageInfos = new ArrayList<SQPageInfo>();
        mSQAdapter = new LynxPhoto_Info_Post_TabLayout1Adapter(m_aPageInfos, mContext);
        // loading
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
        // The receiver is registered on the activity context, so unRegisterReeiverBoast in
        // onDestroy has to use the same mContext.
        this.RegisterReeiverBoast();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Runs after onCreateView, so the tab TextViews are already bound; each resume either
        // redraws from memory or reloads if a broadcast set isFresh meanwhile.
        this.setTabSelectStatus();
        this.SetData();
        super.onResume();
    }

    public void SetData() {
        if (this.supplyAndDemand == 2) {
            // Cached path: the tab already holds items and no reload is pending, so no network
            // call is made and the last-page flag saved earlier decides whether pulling for more
            // stays enabled.
            if (mSupplyaPageInfos != null && mSupplyaPageInfos.size() > 0 && !isFresh) {
                if (mSupplyaPageInfos.size() > 0) {
                    // The display list is cleared and the adapter notified before the copy, so the
                    // view never shows the other tab's rows mixed with this tab's.
                    m_aPageInfos.clear();
                    mSQAdapter.notifyDataSetChanged();
                    m_aPageInfos.addAll(mSupplyaPageInfos);
                    m_vListView.setVisibility(View.VISIBLE);
                    mSQAdapter.setCount(m_aPageInfos);
                    if (isSupplyiisLastPage) {
                        mSQAdapter.setCount(m_aPageInfos);
                        m_vListView.setIsLastPage(true);
                    } else {
                        m_vListView.setIsLastPage(false);
                        m_vListView.setPullLoadEnable(true);
                    }
                }
            } else {
                // isFresh is cleared before the request rather than on the reply, so a reply that
                // fails leaves no pending reload; the next SetData still reloads if this tab's
                // list is empty.
                if (this.isFresh) {
                    this.isFresh = false;
                }
                onRefresh();
            }
        } else {
            // Same branch as above for the buy_bt tab, using its own list and last-page flag.
            if (mBuyaPageInfos != null && mBuyaPageInfos.size() > 0 && !isFresh) {
                if (mBuyaPageInfos.size() > 0) {
                    m_aPageInfos.clear();
                    mSQAdapter.notifyDataSetChanged();
                    m_aPageInfos.addAll(mBuyaPageInfos);
                    m_vListView.setVisibility(View.VISIBLE);
                    mSQAdapter.setCount(m_aPageInfos);
                    if (isBuyaiisLastPage) {
                        mSQAdapter.setCount(m_aPageInfos);
                        m_vListView.setIsLastPage(true);
                    } else {
                        m_vListView.setIsLastPage(false);
                        m_vListView.setPullLoadEnable(true);
                    }
                }
            } else {
                if (this.isFresh) {
                    this.isFresh = false;
                }
                onRefresh();
            }
        }
    }

    public void setTabSelectStatus() {
        // In the default state (2) supply_bt gets the left-selected background and black text;
        // otherwise the right-side drawables are used and the text colours swap.
        if (this.supplyAndDemand == 2) {
            this.mSupplyTextView1.setBackgroundResource(R.drawable.info_post_left1);
            this.mBuyTextView2.setBackgroundResource(R.drawable.info_post_left2);
            this.mSupplyTextView1.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
            this.mBuyTextView2.setTextColor(mContext.getResources().getColor(R.color.regist_compersonal));
        } else {
            this.mSupplyTextView1.setBackgroundResource(R.drawable.info_post_right1);
            this.mBuyTextView2.setBackgroundResource(R.drawable.info_post_right2);
            this.mSupplyTextView1.setTextColor(mContext.getResources().getColor(R.color.regist_compersonal));
            this.mBuyTextView2.setTextColor(mContext.getResources().getColor(com.quamerio.apn.client.R.color.black));
        }
    }

    /**
     * Binds the layout's views and wires the list view's pull-to-refresh, load-more and item-click
     * callbacks back to this fragment.
     */
    protected void iniView(View view) {
        this.mTextViewSearchAll = (TextView) view.findViewById(R.id.search_all_list);
        m_vListView = (AppsRefreshListView) view.findViewById(R.id.listView);
        this.mPulishMessage = (TextView) view.findViewById(R.id.pushlish_infor);
        this.mSupplyTextView1 = (TextView) view.findViewById(R.id.supply_bt);
        this.mBuyTextView2 = (TextView) view.findViewById(R.id.buy_bt);
        this.mSupplyTextView1.setOnClickListener(this);
        this.mBuyTextView2.setOnClickListener(this);
        this.mPulishMessage.setOnClickListener(this);
        m_vListView.setAdapter(mSQAdapter);
        m_vListView.setPullLoadEnable(true);
        m_vListView.setPullRefreshEnable(true);
        m_vListView.setOnItemClickListener(this);
        m_vListView.setRefreshListViewListener(this);
        m_vListView.setDividerHeight(0);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
        this.searchBt = (TextView) view.findViewById(R.id.search_le2);
        this.searchEditText = (EditText) view.findViewById(R.id.ed_search_le2);
        this.searchBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppsCommonUtil.hideKeyboard(mContext, searchEditText.getWindowToken());
                // An empty or whitespace-only query becomes an empty key, and onRefresh then
                // leaves searchKey out of the request.
                msaechKey = searchEditText.getText().toString();
                if (!TextUtils.isEmpty(msaechKey)) {
                    msaechKey = msaechKey.trim();
                }
                if (TextUtils.isEmpty(msaechKey)) {
                    msaechKey = "";
                }
                // Forces SetData to skip the held items and request page 1 with the new key for
                // the current tab.
                LynxPhoto_Info_Post_TabLayout1Fragment.this.isFresh = true;
                SetData();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tabs_lynxcpost_tab_info_view, container, false);
        iniView(view);
        return view;
    }

    @Override
    public void onDestroy() {
        this.unRegisterReeiverBoast();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.pushlish_infor:
            // Posting needs a signed-in user; otherwise control goes to the member screen and
            // nothing is pushed.
            if (!MainTools.isLogin(mContext)) {
                MainTools.JumpToMember(mContext);
                return;
            }
            // The new screen gets a copy of this tab's id, title, system name and layout; it is
            // assigned after pushNext, so the pushed fragment must not need fragmentInfo while it
            // is being pushed.
            AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
            fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
            fragmentInfo.setTitle(this.fragmentInfo.getTitle());
            fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
            fragmentInfo.setLayout(this.fragmentInfo.getLayout());
            LynxPhoto_Info_Post_TabLayout1PulishFragment Sqpulish = new LynxPhoto_Info_Post_TabLayout1PulishFragment(navigationFragment, 0);
            navigationFragment.pushNext(Sqpulish, true);
            Sqpulish.fragmentInfo = fragmentInfo;
            break;
        case R.id.buy_bt:
            // Tapping the tab that is already active does nothing, which avoids a reload.
            // Switching clears the search key and forces a page-1 request for the new tab.
            if (this.supplyAndDemand == 1) {
                return;
            }
            msaechKey = "";
            this.supplyAndDemand = 1;
            this.setTabSelectStatus();
            this.isFresh = true;
            this.SetData();
            break;
        case R.id.supply_bt:
            if (this.supplyAndDemand == 2) {
                return;
            }
            msaechKey = "";
            this.supplyAndDemand = 2;
            this.setTabSelectStatus();
            this.isFresh = true;
            this.SetData();
            break;
        }
    }

    public void RegisterReeiverBoast() {
        // The receiver object is built once and reused; it only raises isFresh, so the reload
        // waits for the next SetData (for example on resume) instead of running inside onReceive.
        if (mPostInforBroadcastReceiver == null) {
            mPostInforBroadcastReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    isFresh = true;
                }
            };
        }
        // The action name is "postinfor" followed by the project's appID, so only broadcasts sent
        // with that exact string reach this receiver.
        String loginout_action = "postinfor" + AppsProjectInfo.getInstance(mContext).appID;
        IntentFilter filter = new IntentFilter();
        filter.addAction(loginout_action);
        mContext.registerReceiver(mPostInforBroadcastReceiver, filter);
    }

    public void unRegisterReeiverBoast() {
        // unregisterReceiver throws if the receiver is not registered; the exception is caught and
        // printed so onDestroy can still call super.
        try {
            mContext.unregisterReceiver(mPostInforBroadcastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // The search field is still bound here, so its window token can be used to close the
        // keyboard before the view goes away.
        AppsCommonUtil.hideKeyboard(mContext, searchEditText.getWindowToken());
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3) {
        AppsFragmentInfo fragmentInfo = new AppsFragmentInfo();
        fragmentInfo.setCustomizeTabId(this.fragmentInfo.getCustomizeTabId());
        fragmentInfo.setTitle(this.fragmentInfo.getTitle());
        fragmentInfo.setSysTabName(this.fragmentInfo.getSysTabName());
        fragmentInfo.setLayout(this.fragmentInfo.getLayout());
        // position indexes the display list directly, so the clicked row's id comes from whichever
        // tab is currently shown.
        String id = m_aPageInfos.get(position).getId();

        LynxPhoto_Info_Post_TabLayout1DetailFragment mSQAbout_MerchantLayout1DetailFragment = new LynxPhoto_Info_Post_TabLayout1DetailFragment(navigationFragment, 0, id);
        pushNext(mSQAbout_MerchantLayout1DetailFragment, true);
        mSQAbout_MerchantLayout1DetailFragment.fragmentInfo = fragmentInfo;
    }

    protected void processPhotoInfoTabList() {
        if (vo != null) {
            if (vo.getPageInfolist().size() >= 0) {

                // The display list is always rebuilt from the tab's full list. A page-1 reply
                // replaces that list; later pages are appended to it.
                this.m_aPageInfos.clear();
                mSQAdapter.notifyDataSetChanged();
                // 判断是否加载第一页 true清除 false追加
                if (this.vo.getCurrent() == 1) {
                    if (supplyAndDemand == 2) {
                        this.mSupplyaPageInfos.clear();
                    } else {
                        this.mBuyaPageInfos.clear();
                    }
                }
                // The reply is filed under whichever tab is selected when it arrives.
                if (supplyAndDemand == 2) {
                    mSupplyaPageInfos.addAll(vo.getPageInfolist());
                    m_aPageInfos.addAll(mSupplyaPageInfos);
                } else {
                    mBuyaPageInfos.addAll(vo.getPageInfolist());
                    m_aPageInfos.addAll(mBuyaPageInfos);
                }
                mSQAdapter.setCount(m_aPageInfos);

            }
        }
        if (supplyAndDemand == 2) {
            // Last-page rule: with a server count of 25 and 10 items per page, 10 and then 20 held
            // items keep load-more on; after a third page 25 >= 25, so the flag is set and
            // load-more is hidden.
            if (mSupplyaPageInfos != null && mSupplyaPageInfos.size() >= vo.getCount()) {
                // 追加数据大于总数，隐藏加载更多
                isSupplyiisLastPage = true;
                m_vListView.setIsLastPage(true);
            } else {
                isSupplyiisLastPage = false;
                // 追加数据小于总数,开启加载更多
                m_vListView.setIsLastPage(false);
                m_vListView.setPullLoadEnable(true);
            }
            // Empty tab: the list is hidden and the empty view shown, and the method returns
            // before the list is made visible again.
            if (mSupplyaPageInfos == null || mSupplyaPageInfos.size() == 0) {
                m_vListView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
                return;
            }
            m_vListView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setVisibility(View.GONE);
        } else {
            if (mBuyaPageInfos != null && mBuyaPageInfos.size() >= vo.getCount()) {
                // 追加数据大于总数，隐藏加载更多
                isBuyaiisLastPage = true;
                m_vListView.setIsLastPage(true);
            } else {
                isBuyaiisLastPage = false;
                // 追加数据小于总数,开启加载更多
                m_vListView.setIsLastPage(false);
                m_vListView.setPullLoadEnable(true);
            }
            if (mBuyaPageInfos == null || mBuyaPageInfos.size() == 0) {
                m_vListView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
                return;
            }
            m_vListView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        // The loading dialog and both pull indicators are stopped first, so they also end for an
        // empty reply or one that fails to parse.
        onCancelLoadingDialog();
        m_vListView.stopLoadMore();
        m_vListView.stopRefresh();
        if (TextUtils.isEmpty(responseData)) {
            return;
        }
        if (responseData != null) {
            try {
                // The raw text goes through MainTools.subStringToJSONObject before SQPageInfo
                // parses it; the request asks for a jsoncallback wrapper.
                JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
                SQPageInfo myvo = SQPageInfo.createPhotoInfoTabFromJSON(jsonObject);
                if (myvo != null) {
                    vo = myvo;
                    if (supplyAndDemand == 2) {
                        // Only the active tab's page number is updated; the other tab's paging
                        // state is left as it was.
                        mSupplycurrent = myvo.getCurrent();
                    } else {
                        mBuycurrent = myvo.getCurrent();
                    }
                }
                if (supplyAndDemand == 2) {
                    // Only an unfiltered first page is cached, tagged "2" or "1" to match
                    // supplyAndDemand; search results and later pages are never stored.
                    if (mOpenCache && mSupplycurrent == 1 && TextUtils.isEmpty(msaechKey)) {
                        AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseData,
                                1, "2");
                    }
                } else {
                    if (mOpenCache && mBuycurrent == 1 && TextUtils.isEmpty(msaechKey)) {
                        AppsCacheManager.defaultManager().saveHasCateGoryID(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseData,
                                1, "1");
                    }
                }
                // Runs only when parsing returned a page.
                if (myvo != null) {
                    processPhotoInfoTabList();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        m_vListView.stopLoadMore();
        m_vListView.stopRefresh();
        if (supplyAndDemand == 2) {
            if (mSupplyaPageInfos == null || mSupplyaPageInfos.size() == 0) {
                m_vListView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
                return;
            }
            m_vListView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setVisibility(View.GONE);
        } else {
            if (mBuyaPageInfos == null || mBuyaPageInfos.size() == 0) {
                m_vListView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setEmptyContentShow();
                return;
            }
            m_vListView.setVisibility(View.VISIBLE);
            mAppsEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    /**
     * The same request object is reused for every call and reports back to this fragment.
     * mycurrent is the 1-based page; the URL is ServerUrL plus
     * "/wc_mg/mctab_searchPhotoInfo.action".
     */
    protected void onRefresh(int mycurrent) {
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("customizeTabId", fragmentInfo.getCustomizeTabId());
        params.put("current", String.valueOf(mycurrent));
        params.put("jsoncallback", "vzmappcallback");
        // The server filters by this value, and searchKey is added only when the trimmed query is
        // non-empty.
        params.put("supplyAndDemand", String.valueOf(supplyAndDemand));
        if (!TextUtils.isEmpty(msaechKey)) {
            params.put("searchKey", msaechKey);
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(this.ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("mctab_searchPhotoInfo.action");
        mUrl = stringBuffer.toString();
        request.post(this, mUrl, params);
        Log.i("cx", "mUrl----------" + mUrl);
        Log.i("cx", "params-----------" + params);
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh or forced reload always starts from page 1, and a page-1 reply
        // replaces the tab's list.
        onRefresh(1);
    }

    @Override
    public void onLoadMore() {
        // The next page is mSupplycurrent or mBuycurrent plus one; for example, after page 2 a
        // load-more asks for page 3. No request is sent once the active tab has reached its last
        // page.
        if (supplyAndDemand == 2) {
            if (!isSupplyiisLastPage) {
                onRefresh(mSupplycurrent + 1);
            }
        } else {
            if (!isBuyaiisLastPage) {
                onRefresh(mBuycurrent + 1);
            }
        }
    }
}
