/*
 * Drives a home screen that shows either a hybrid web page or a native list of home sections,
 * chosen from the server's home-page reply. onCreate builds the section views and the tab list,
 * onResume either re-binds a cached HomeModel or calls initData, and httpRequestDidFinish routes
 * each reply by comparing its action with main_url: the index reply rebuilds mViewList, any other
 * reply appends one page of products. Scroll callbacks tint the search bar and broadcast the
 * colour through a shared Intent. The page script calls back through JSBridge, and a photo it asks
 * for is picked, uploaded by PostPhotoTask and handed back to the script via mWebViewUtil.
 * Points-panel settings fetched in onCreate decide whether onPageFinished opens the panel.
 */
package com.quamerio.shell.home_page.base.lynx4;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.OnWebViewPageFinishedListener;
import com.quamerio.base.RefreshWebView;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPhotoUtils;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.PhotoUtils;
import com.quamerio.base.utilities.Save;
import com.quamerio.base.utilities.SharePreUtil;
import com.quamerio.base.utilities.SharedPreferencesUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsItemsDialogView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppInfo;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.shell.home_page.base.lynx.LynxHome_PageLayoutBaseAdpter;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.home_page.base.lynx.scan.qrcode.SQScan_QRCodeLayout1Fragment;
import com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchTextFragment;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx.view4.BottomAutoPlayViewpage4;
import com.quamerio.shell.home_page.base.lynx.view4.LynxCategoryView4;
import com.quamerio.shell.home_page.base.lynx.view4.LynxHotSaleView_Layout17_1;
import com.quamerio.shell.home_page.base.lynx.view4.LynxHotSaleView_Layout17_2;
import com.quamerio.shell.home_page.base.lynx.view4.LynxProductGridView4;
import com.quamerio.shell.home_page.base.lynx.view4.LynxShopListView4;
import com.quamerio.shell.home_page.base.lynx3.BranchAutoPlayViewpage3;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.HomeModel;
import com.quamerio.shell.home_page.base.lynx3.model.ProductList;
import com.quamerio.shell.home_page.base.lynx4.customer.InfomationView;
import com.quamerio.shell.home_page.base.lynx4.customer.TitleView;
import com.quamerio.shell.tabs.user_feedback.layout1.User_FeedbackLayout1Fragment;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.quamerio.zhongguorengongzhinengpingtai.event.LogoutEvent;
import com.quamerio.zhongguorengongzhinengpingtai.event.UpdateUserInfoEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for its own HTTP requests, list scrolling, the search/QR clicks and web
 * page completion, so one instance is the callback target for all of these.
 */
public class Home_PageLayoutBaseLynxkFragment4New extends AppsRootFragment implements
        AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener, AbsListView.OnScrollListener, View.OnClickListener, OnWebViewPageFinishedListener {
    private static final String TAG = Home_PageLayoutBaseLynxkFragment4New.class.getSimpleName();
    /**
     * Set to the newest instance in onCreate and cleared in onDestroy only if it still points at
     * that same instance.
     */
    public static Home_PageLayoutBaseLynxkFragment4New homeBaseLynxkFragment4New;
    public AppInfo appInfo;
    Button shareButton;
    /**
     * Hybrid page view; when it is visible, mainView is hidden and the reverse.
     */
    private RefreshWebView mWebView;
    private VZHBWebViewCtrl mWebViewUtil;
    /**
     * Native container holding the search bar and the pull-to-refresh list of sections.
     */
    private RelativeLayout mainView;
    protected Boolean mOpenCache = false;
    private LinearLayout searchView;
    private Intent intent;
    private FragmentActivity mContext;
    /**
     * Loading dialog shown while a product page or a photo upload is in progress and dismissed by
     * onCancelLoadingDialog.
     */
    private AppsLoadingDialog loginDialog;
    private LinearLayout topLayout;
    private AppsEmptyView mAppsEmptyView;
    private PullToRefreshListView mPullToRefreshListView;
    private ListView mAppsRefreshListView;
    private LynxHome_PageLayoutBaseAdpter mLynxHome_PageLayoutBaseAdpter;
    private TitleView mTopAutoPlayViewpage;
    private BottomAutoPlayViewpage4 mMidAutoPlayViewpage;
    private BranchAutoPlayViewpage3 mBottomAutoPlayViewpage;
    private LynxCategoryView4 mLynxCategoryView;
    private LynxHotSaleView_Layout17_1 hotSaleView_first;
    private LynxHotSaleView_Layout17_2 hotSaleView_second;
    private LynxShopListView4 mLynxShopListView;
    private InfomationView infomationView;
    /**
     * 1-based page number sent as "current" to the product-page request; pull-down resets it to 1
     * and pull-up increments it before the request.
     */
    private int currentPage = 1;
    /**
     * Ordered sections rendered one per list row; the adapter is built around this same list
     * object, so every change here must be followed by setCount and notifyDataSetChanged.
     */
    private ArrayList<LynxBaseView> mViewList;
    /**
     * Distance in pixels the top section has moved up, derived from its negative Y in onScroll.
     */
    private int totalDy = 0;
    /**
     * Null until a home-page reply parses; once set, onResume re-binds it instead of requesting
     * again, and product pages are appended to its product list.
     */
    private HomeModel mHomeModel;
    /**
     * Six hex digits without '#', so onScroll can prefix a two-digit alpha to form an ARGB string.
     */
    private String searchBarColor = "f06a2a";
    private int searchBarColorAlpha;
    private String customizedTabId;
    private final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * Request code for the album picker; PHOTOHRAPH below is the camera request code, and both are
     * passed to startForResult.
     */
    private final int PHOTOGET = 2;
    private String MROOT_DIR = null;
    private String MROOT_DIR_BG = null;
    private final int PHOTOHRAPH = 1;
    /**
     * Message code mhyHandler uses to start an upload of a picked album image.
     */
    private final int REFLEASHVIEW = 1;
    /**
     * Compared with resultCode in onActivityResult; 0 is the value of Activity.RESULT_CANCELED, so
     * a cancelled pick or capture returns early.
     */
    private int NONE = 0;
    /**
     * Size in bytes above which an image is reduced before upload, and the numerator of the scale
     * factor in PostPhotoTask.
     */
    private final int MAX_IMAGEDATA_LEN = 500000;
    /**
     * File name passed to AppsImageFactory.renameBitmap for the reduced copy of a large image.
     */
    private final String tempPath = "xinpu_temp.jpg";
    /**
     * URL from the last upload reply, written by postPhotofile on the worker thread and read in
     * onPostExecute to build the reply to the page script.
     */
    private String URLupload = null;
    private boolean isUPToMany = false;
    /**
     * Tab descriptions read from the activity intent; fragmentNetList merges both lists, minus the
     * first info entry and the first "More" tab, for the jupTo and get...CustomizeId lookups.
     */
    public ArrayList<AppsFragmentInfo> fragmentNetMoreList;
    public ArrayList<AppsFragmentInfo> fragmentNetInfoList;
    public List<AppsFragmentInfo> fragmentNetList = new ArrayList<AppsFragmentInfo>();
    private View rootView;
    private String ServerUrL;
    /**
     * Full URL of the home-page request; httpRequestDidFinish treats a reply whose action equals
     * it as the home data and every other reply on this listener as a product page.
     */
    private String main_url;
    private AppsHttpRequest request;
    private AppsHttpRequest scoreRequest;
    private String score_url;//积分地址
    private AppsHttpRequest scorePanelRequest;
    private String score_panel_url;
    /**
     * Copied from AppInfo.isIosOnekeyHidden; true selects the pre-listing web page, false the
     * listed page or native layout.
     */
    private boolean isBefor = true;
    /**
     * True loads the pages bundled in the app's assets; false loads the remote pages.
     */
    private boolean isLocal = true; //是否使用assets目录中的h5页面
    /**
     * Lets the first onResume skip mWebViewUtil.didAppare, since the page has not been shown
     * before.
     */
    private boolean firstOpen = true; //第一次打开应用标识
    /**
     * Auto-open mode for the points panel from the server ("0", "1" or "2"); it stays "0" if the
     * settings request fails.
     */
    private String panelSwitch = "0";
    /**
     * Makes the list header's loading view hide only after the first reply or failure.
     */
    boolean first = true;
    /**
     * Current points-panel state, "0" closed and "1" open, toggled by the panel button and sent to
     * the page.
     */
    private String pointsPannelStatus = "0";
    LinearLayout scoreLayout;
    Button panel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with the unregister in onDestroy; the @Subscribe methods below
        // receive events only between the two.
        EventBus.getDefault().register(this);
        homeBaseLynxkFragment4New = this;
        firstOpen = true;
        mContext = getActivity();
        MainTools.setBackFromRule(mContext, false);
        // Product paging sends this tab id as customizeTabId; with no product-list tab info the
        // parameter is left out.
        AppsFragmentInfo lynxInfo = MainTools.getLynxProductListFragmentInfo(mContext);
        if (lynxInfo != null)
            customizedTabId = lynxInfo.getCustomizeTabId();
        String tempString = AppsDataInfo.getInstance(mContext).getHomePage().getSearchBarColor();

        // A configured colour other than null or "default" loses its first character, so "#f60"
        // becomes "f60" and "#ff6600" becomes "ff6600".
        if (tempString != null && !tempString.equals("default")) {
            searchBarColor = tempString.substring(1, AppsDataInfo.getInstance(mContext).getHomePage().getSearchBarColor().length());
        } else {
            searchBarColor = "f06a2a";
        }

        // A three-digit shorthand is doubled digit by digit, so "f60" becomes "ff6600", keeping
        // the six-digit form that onScroll depends on.
        if (searchBarColor.length() < 6) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(searchBarColor.charAt(0));
            stringBuffer.append(searchBarColor.charAt(0));
            stringBuffer.append(searchBarColor.charAt(1));
            stringBuffer.append(searchBarColor.charAt(1));
            stringBuffer.append(searchBarColor.charAt(2));
            stringBuffer.append(searchBarColor.charAt(2));
            searchBarColor = stringBuffer.toString();
        }
        fragmentNetMoreList = getActivity().getIntent().getParcelableArrayListExtra("fragmentNetMoreList");
        fragmentNetInfoList = getActivity().getIntent().getParcelableArrayListExtra("fragmentNetInfoList");

        // The first entry of the info list is dropped before the lists are merged; the more list
        // is added whole.
        if (fragmentNetInfoList != null && fragmentNetInfoList.size() > 0) {
            fragmentNetList.addAll(fragmentNetInfoList);
            fragmentNetList.remove(0);
        }
        if (fragmentNetMoreList != null && fragmentNetMoreList.size() > 0) {
            fragmentNetList.addAll(fragmentNetMoreList);
        }
        //去掉More标签
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if ("More".equals(fragmentNetList.get(i).getSysTabName())) {
                fragmentNetList.remove(fragmentNetList.get(i));
                break;
            }
        }
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        mTopAutoPlayViewpage = new TitleView(mContext);
        mMidAutoPlayViewpage = new BottomAutoPlayViewpage4(mContext, this);
        mMidAutoPlayViewpage.configHW(750, 272);
        mBottomAutoPlayViewpage = new BranchAutoPlayViewpage3(mContext, this);
        mBottomAutoPlayViewpage.configHW(750, 264);
        infomationView = new InfomationView(mContext);
        mLynxCategoryView = new LynxCategoryView4(mContext, this);
        hotSaleView_first = new LynxHotSaleView_Layout17_1(mContext, this);
        hotSaleView_second = new LynxHotSaleView_Layout17_2(mContext, this);
        mLynxShopListView = new LynxShopListView4(mContext, this);
        // The adapter receives the list before the views are added; this default order is what
        // shows until a home-page reply rebuilds the list in httpRequestDidFinish.
        mViewList = new ArrayList<>();
        mLynxHome_PageLayoutBaseAdpter = new LynxHome_PageLayoutBaseAdpter(mViewList, mContext);
        mViewList.add(mTopAutoPlayViewpage);
        mViewList.add(mLynxShopListView);
        mViewList.add(hotSaleView_first);
        mViewList.add(hotSaleView_second);
        mViewList.add(mMidAutoPlayViewpage);
        // A single Intent is reused by onScroll and onPause, each call overwriting its COLOR_VALUE
        // extra before broadcasting.
        intent = new Intent("STATUCOLOR_ACTION");

        // Run here and again on each resume, so the score and share buttons reflect the stored
        // points switch.
        initLeftTopButton();
        // Fetched once per creation; the reply stores the points settings and sets panelSwitch for
        // onPageFinished.
        initScorePanelData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated and initialised only once per instance and reused when the view is
        // recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_home_page_base_lynx_home_main4, container, false);
            initView(rootView);
        }
        // A view can have only one parent, and adding one that still has a parent throws
        // IllegalStateException, so the cached view is detached from its old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onStop() {
        // Tells the page controller the page is going away and hides the score and share buttons
        // supplied by the base class.
        if (mWebViewUtil != null) {
            mWebViewUtil.didDisappare();
        }
        super.getScorePage(false);
        super.getScoreShare(false);
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds the score layout and share button because onStop hid them through the same
        // base-class calls.
        initLeftTopButton();
        // On later resumes the page is told it reappeared twice, the second time 1000 ms later
        // through a Handler on the main thread.
        if (firstOpen) {
            firstOpen = false;
        } else {
            if (mWebViewUtil != null) {
                mWebViewUtil.didAppare();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mWebViewUtil.didAppare();
                    }
                }, 1000);
            }
        }
        // With a cached model no request is made: sections are re-bound to it and the web or
        // native view is chosen again from isBefor, the same way httpRequestDidFinish chooses it.
        if (mHomeModel != null) {
            mPullToRefreshListView.mHeaderLoadingView.setVisibility(View.GONE);
            mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
            // Each section must extend LynxBaseViewLynx3, or this cast throws ClassCastException.
            for (int i = 0; i < mViewList.size(); i++) {
                ((LynxBaseViewLynx3) mViewList.get(i)).setmHomeModel(mHomeModel);
            }
            setViewRefeash(true);
            mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
            if (isBefor) {
                mainView.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                super.setTitle("首页");
            } else {
                // A template path that is only the assets directory selects the native list and
                // hides the navigation bar; any other path shows the web page with the home title.
                String templateName = "file:///android_asset/HybridH5/index-o2o.html".trim();
                if (templateName.equals("file:///android_asset/HybridH5/")) {
                    //模板路径仅为目录时显示原生界面
                    mainView.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    super.showNavigationBar(false);
                } else {
                    mainView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                    super.setTitle("首页");
                }
            }
        } else {
            initData();
        }
        // Member points are only requested when a member is logged in, since the request needs the
        // stored memberId.
        if (MainTools.isLogin(mContext)) {
            initScoreData();
        }
        MainTools.isBackFromRule(mContext);
    }

    private void initData() {

        String cityListJson = MainTools.getProvinceCityJson(mContext);
        // The region list is downloaded only while no copy is stored; errors are swallowed, so a
        // failed download is simply tried again on the next initData.
        if (TextUtils.isEmpty(cityListJson)) {
            //下载地区信息
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs on its own thread with a 3000 ms connect timeout and stores the
                        // body only on HTTP 200.
                        String url = ServerUrL + "/wc_mg/tabs_downloadAllRegionInfo";
                        URL u = new URL(url);
                        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
                        conn.setConnectTimeout(3000);
                        conn.setRequestMethod("GET");
                        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            InputStream inputStream = conn.getInputStream();
                            byte[] jsonBytes = MainTools.convertIsToByteArray(inputStream);
                            // The bytes are decoded with the platform default charset before being
                            // stored.
                            String JsonData = new String(jsonBytes);
                            MainTools.setProvinceCityJson(mContext, JsonData);
                        }
                    } catch (Exception e) {
                        //DO NOTHING
                    }
                }
            }).start();
        }

        // The request object is shared with getProductData and both use this fragment as listener,
        // which is why main_url is kept for routing replies.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        // Asks for the home data of this project with status "2" and a JSONP callback name, which
        // the reply handler strips via MainTools.
        Map<String, String> params = new HashMap<String, String>();
        params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
        params.put("jsoncallback", "vzmappcallback");
        params.put("status", "2");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getIndexDetail3.action");
        // For a server value of <server> this is <server>/wc_mg/tabs_getIndexDetail3.action.
        main_url = stringBuffer.toString();
        request.post(this, main_url, params);
    }

    @SuppressWarnings("deprecation")
    private void initLeftTopButton() {
        // Both branches fetch the same layout and button from the base class; only the visibility
        // flag passed in differs, "1" meaning shown.
        if (MainTools.getPointsSwitch(mContext).equals("1")) {
            scoreLayout = super.getScorePage(true);
            shareButton = super.getScoreShare(true);
        } else {
            scoreLayout = super.getScorePage(false);
            shareButton = super.getScoreShare(false);
        }
        // The panel button is taken as the first child of the score layout and always starts with
        // the closed image.
        panel = (Button) scoreLayout.getChildAt(0);
        panel.setBackgroundResource(R.drawable.bl_pannel_off);
        scoreLayout.setFocusable(true);
        // Each click flips pointsPannelStatus between "0" and "1", swaps the button image and
        // sends the new state to the page controller.
        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (pointsPannelStatus.equals("0")) {
                    pointsPannelStatus = "1";
                    panel.setBackgroundResource(R.drawable.bl_pannel_on);
                } else {
                    pointsPannelStatus = "0";
                    panel.setBackgroundResource(R.drawable.bl_pannel_off);
                }
                mWebViewUtil.PointsPannelStatus(pointsPannelStatus);
            }
        });
        // Sharing needs a logged-in member; otherwise the login flow is started instead.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (MainTools.isLogin(mContext)) {
                    MainTools.share(mContext, "ShareApp");
                } else {
                    MainTools.LoginMember(mContext);
                }
            }
        });
    }

    private void initScorePanelData() {
        // Uses its own request object and an anonymous listener, so its reply never reaches
        // httpRequestDidFinish.
        if (scorePanelRequest == null) {
            scorePanelRequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getPointsSet.action");
        score_panel_url = stringBuffer.toString();
        scorePanelRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                try {
                    // The "content" value is stored raw, then parsed again; each icon or name key
                    // is stored only when present.
                    JSONObject json = new JSONObject(responseData);
                    String content = json.getString("content");
                    MainTools.setPointSet(mContext, content);
                    JSONObject contentObj = new JSONObject(content);
                    if (contentObj.has("bPointsIcon")) {
                        String bPointsIcon = contentObj.getString("bPointsIcon");
                        MainTools.setPointsIcon(mContext, bPointsIcon, "BPOINTICON");
                    }
                    if (contentObj.has("mPointsIcon")) {
                        String mPointsIcon = contentObj.getString("mPointsIcon");
                        MainTools.setPointsIcon(mContext, mPointsIcon, "MPOINTICON");
                    }
                    if (contentObj.has("panelImage")) {
                        String bg = contentObj.getString("panelImage");
                        MainTools.setPointsIcon(mContext, bg, "BG");
                    }
                    if (contentObj.has("bPointsName")) {
                        String bPointsName = contentObj.getString("bPointsName");
                        MainTools.setPointsName("BPOINTNAME", bPointsName);
                    }
                    if (contentObj.has("mPointsName")) {
                        String mPointsName = contentObj.getString("mPointsName");
                        MainTools.setPointsName("MPOINTNAME", mPointsName);
                    }
                    // A missing "motivutySign" is stored as 0.
                    int motivutySign = contentObj.optInt("motivutySign", 0);
                    SharePreUtil.put("motivutySign", motivutySign);
                    // getString throws when "pointsSwitch" or "panelSwitch" is missing; the catch
                    // then leaves everything stored above in place and panelSwitch unchanged.
                    String pointsSwitch = contentObj.getString("pointsSwitch");
                    MainTools.setPointsSwitch(mContext, pointsSwitch);
                    if (pointsSwitch.equals("1")) {
                        scoreLayout.setVisibility(View.VISIBLE);
                    } else {
                        scoreLayout.setVisibility(View.GONE);
                    }
                    panelSwitch = contentObj.getString("panelSwitch");//积分面板是否自动开启(0:不开启/1：首次进入自动开启/2:每次进入自动开启)
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing, so the score layout keeps the visibility chosen
            // from the last stored switch.
            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {

            }
        }, score_panel_url, params);
    }

    private void initScoreData() {
        // Kept separate from the home-page request and handled by its own listener, so its reply
        // is never routed by main_url.
        if (scoreRequest == null) {
            scoreRequest = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        // Sent as an empty string when no merchant tab info exists.
        String customizetabIdMember = "";
        if (MainTools.getAboutMerchantFragmentInfo(mContext) != null) {
            customizetabIdMember = MainTools.getAboutMerchantFragmentInfo(mContext).getCustomizeTabId();
        }
        params.put("customizetabId", customizetabIdMember);
        params.put("jsoncallback", "vzmappcallback");
        // The member id comes from the login config file and is sent as null when none is stored.
        String memberId = (String) AppsLocalConfig.readConfig(mContext, "MicroMallloginFile", "memberId", null, AppsLocalConfig.TYPE_STRING);
        params.put("memberId", memberId);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getMember.action");
        score_url = stringBuffer.toString();
        scoreRequest.post(new AppsHttpRequest.AppsHttpRequestListener() {
            @Override
            public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
                Log.v(TAG, "initScoreData: responseData=" + responseData);
                // Only "bPoints" and "mPoints" present in the reply are stored; a reply that does
                // not parse stores nothing.
                JSONObject json = MainTools.subStringToJSONObject(responseData);
                try {
                    if (json != null && json.has("bPoints")) {
                        String bPoints = json.getString("bPoints");
                        MainTools.setBPoints(bPoints);
                    }
                    if (json != null && json.has("mPoints")) {
                        String mPoints = json.getString("mPoints");
                        MainTools.setMPoints(mPoints);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void httpRequestDidFail(AppsHttpRequest request, String action) {

            }
        }, score_url, params);
    }

    private void getProductData(int currentPage) {
        // Shares the request object and listener with initData; since this URL differs from
        // main_url, its reply goes to the product branch of httpRequestDidFinish.
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        // customizeTabId is sent only when a product-list tab id was found in onCreate.
        if (!TextUtils.isEmpty(customizedTabId)) {
            params.put("customizeTabId", customizedTabId);
        }
        // Page 3, for example, is sent as current=3.
        params.put("current", String.valueOf(currentPage));
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getProdPage.action");
        String url = stringBuffer.toString();
        // The dialog is dismissed by onCancelLoadingDialog at the end of both the finish and fail
        // callbacks.
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        request.post(this, url, params);
    }

    public void initView(View view) {
        mainView = (RelativeLayout) view.findViewById(R.id.mainview);
        mWebView = (RefreshWebView) view.findViewById(com.apps.qr_codescan.R.id.webview);
        // The web view's progress bar is turned off and swipe-to-refresh reloads the page, after
        // which onPageFinished is called with isReload set.
        mWebView.setProgressBarEnable(false);
        mWebView.setRefreshEnable(true);
        mWebView.setOnWebViewPageFinishedListener(this);
        mWebView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        });
        // The controller needs the navigation fragment, so this runs after the base class has set
        // navigationFragment.
        mWebViewUtil = new VZHBWebViewCtrl(navigationFragment, mContext, mWebView);
        // Page script reaches the JSBridge methods under the name "JSBridge".
        mWebView.addJavascriptInterface(new JSBridge(), "JSBridge");
        mWebViewUtil.setOnJavaScriptReadyListener(new VZHBWebViewCtrl.OnJavaScriptReadyListener() {
            @Override
            public void onJavaScriptReady() {
                Log.v(TAG, "onJavaScriptReady: VZHBJSDocumentReady ");
            }
        });
        // The callback name passed in is not kept here; onPostExecute reads it back from the
        // controller with getHbcallback.
        mWebViewUtil.setOnPickPhotoListener(new VZHBWebViewCtrl.OnPickPhotoListener() {
            @Override
            public void onPickPhoto(String callBack) {
                selectPic();
            }
        });
        ImageView imgView = (ImageView) view.findViewById(R.id.img_qrcode_17);
        LinearLayout searchContent = (LinearLayout) view.findViewById(R.id.search_content);
        imgView.setOnClickListener(this);
        searchContent.setOnClickListener(this);
        searchView = (LinearLayout) view.findViewById(R.id.search_bar_17);
        //屏幕高度为1920时搜索栏下移20dp
        if (AppsSplashActivity.screenHeight == 1920) {
            // On screens exactly 1920 px high the search bar gets a 20 dp top margin.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchView.getLayoutParams();
            params.setMargins(0, AppsPxUtil.dip2px(mContext, 20), 0, 0);
            searchView.setLayoutParams(params);
        }
        topLayout = (LinearLayout) view.findViewById(R.id.top_layout);
        // The top layout starts hidden and is hidden again after every reply or failure.
        topLayout.setVisibility(View.GONE);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.homepage15_emtyView);
        mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        mAppsRefreshListView = mPullToRefreshListView.getRefreshableView();
        // The list shows mAppsEmptyView while the adapter reports no rows.
        mAppsRefreshListView.setEmptyView(mAppsEmptyView);
        mAppsRefreshListView.setDividerHeight(0);
        mAppsRefreshListView.setAdapter(mLynxHome_PageLayoutBaseAdpter);
        mAppsRefreshListView.setOnScrollListener(this);
        // The header loading view is shown spinning until the first reply or failure hides it.
        mPullToRefreshListView.mHeaderLoadingView.setVisibility(View.VISIBLE);
        mPullToRefreshListView.mHeaderLoadingView.refreshing();
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down resets paging to page 1 and releases the three pager sections before
                // the home data is fetched again.
                currentPage = 1;
                mTopAutoPlayViewpage.releas();
                mMidAutoPlayViewpage.releas();
                mBottomAutoPlayViewpage.releas();
                // After 500 ms message 1001 is sent, and mHandler answers it with initData.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mHandler.sendEmptyMessage(1001);
                    }
                }, 500);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up requests the next page; it is only possible while the list mode is BOTH,
                // which is set only when AppInfo parsed.
                currentPage++;
                getProductData(currentPage);
            }
        });
    }

    /**
     * Only message 1001 is handled; it reloads the home data.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1001:
                    initData();
                    break;
            }
        }
    };

    /**
     * Marks every section view for refresh, so each redraws from its model on the next bind.
     */
    public void setViewRefeash(boolean refresh) {
        for (int i = 0; i < mViewList.size(); i++) {
            mViewList.get(i).setRefeash(true);
        }
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String responseData) {
        // An empty reply is treated as a failure, which only ends the loading and refresh state.
        if (TextUtils.isEmpty(responseData)) {
            httpRequestDidFail(request, action);
            return;
        }
        // The comparison ignores case; every other action on this listener is taken to be a
        // product page.
        if (action.equalsIgnoreCase(main_url)) {
            Log.d("Home_PageLayoutBaseLynxkFragment4New", "initData: mainUrl="+main_url);
            Log.d(TAG, "httpRequestDidFinish: " + responseData);
            try {
                // MainTools turns the JSONP-wrapped reply into a JSON object; a null result skips
                // all parsing and leaves the sections unchanged.
                JSONObject json = MainTools.subStringToJSONObject(responseData);
                if (json != null) {
                    // appInfo and minaInfo strings are stored only when non-empty.
                    String appInfo = json.optString("appInfo");
                    if (!TextUtils.isEmpty(appInfo)) {
                        MainTools.setAppInfo(mContext, appInfo);
                    }
                    String minaInfo = json.optString("minaInfo");
                    if (!TextUtils.isEmpty(minaInfo)) {
                        MainTools.setMinaInfo(mContext, minaInfo);
                    }
                    // fastjson maps the whole reply onto HomeModel, so the section lists and
                    // products come from the same reply.
                    mHomeModel = JSON.parseObject(json.toString(), HomeModel.class);
                    this.appInfo = JSON.parseObject(json.optString("appInfo"), AppInfo.class);
                    // Any exception in this block, for example from AppInfo failing to parse, is
                    // only printed; the rebuild below still runs if mHomeModel was set first.
                    isBefor = this.appInfo.isIosOnekeyHidden();
                    if (isBefor) {//上架之前
                        Log.v("url_type", "LOCAL_BEFORE_GROUNDING");
                        mainView.setVisibility(View.GONE);
                        mWebView.setVisibility(View.VISIBLE);
                        // Before listing, the bundled page is loaded with a fixed autoId query, or
                        // the remote join page when isLocal is false.
                        if (isLocal) {
                            mWebView.loadUrl("file:///android_asset/HybridH5/index-o2o.html?autoId=49232");
                        } else {
                            mWebView.loadUrl("http://www.shop-site.example/HybridH5/join.html");
                        }
                        super.setTitle("首页");
                    } else {//上架后
                        // After listing, the same directory test as in onResume picks the native
                        // list or the web page.
                        String templateName = "file:///android_asset/HybridH5/index-o2o.html".trim();
                        if (templateName.equals("file:///android_asset/HybridH5/")) {
                            //模板路径仅为目录时显示原生界面
                            mainView.setVisibility(View.VISIBLE);
                            mWebView.setVisibility(View.GONE);
                            super.showNavigationBar(false);
                            Log.v("url_type", "yuansheng");
                        } else {
                            mainView.setVisibility(View.GONE);
                            mWebView.setVisibility(View.VISIBLE);
                            if (isLocal) {
                                Log.v("url_type", "LOCAL_GROUNDING");
                                mWebView.loadUrl("file:///android_asset/HybridH5/index-o2o.html");
                            } else {
                                mWebView.loadUrl("http://www.shop-site.example/HybridH5/");
                            }
                            super.setTitle("首页");
                        }
                    }
                    // These three flags are saved so other screens can read them; MOREBUTTONHIDDEN
                    // is the key declared at the end of this class.
                    SharedPreferencesUtils.putDataToSp(mContext, MOREBUTTONHIDDEN, this.appInfo.isMoreButtonHidden());
                    SharedPreferencesUtils.putDataToSp(mContext, "iosOnekeyHidden", this.appInfo.isIosOnekeyHidden());
                    SharedPreferencesUtils.putDataToSp(mContext, "isHiddenShopCar", this.appInfo.isShangJiaEd());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The sections are rebuilt from scratch in a fixed order: top ads, categories, then
            // with AppInfo the shops, hot sales, middle banner and product grid.
            if (mHomeModel != null) {
                mViewList.clear();
                // A section is added only when its data list is non-empty.
                if (mHomeModel.getAdvertisements().size() > 0) {
                    mViewList.add(mTopAutoPlayViewpage);
                }

                if (mHomeModel.getProductClass().size() > 0) {
                    mViewList.add(mLynxCategoryView);
                }
                // This is the field set above, since the string of the same name was scoped to the
                // try block; without AppInfo only the top sections show and pull-up paging is
                // disabled.
                if (appInfo != null) {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (mHomeModel.getRecommendBranchInfoList().size() > 0) {
                        mViewList.add(mLynxShopListView);
                    }
                    if (mHomeModel.getHotSaleList().size() > 0) {
                        mViewList.add(hotSaleView_first);
                    }
                    // The second hot-sale section is added only for more than 5 hot-sale items; 6
                    // items add both, 3 add only the first.
                    if (mHomeModel.getHotSaleList().size() > 5) {
                        mViewList.add(hotSaleView_second);
                    }
                    // The middle banner is added whenever AppInfo parsed, even with no banner
                    // data.
                    mViewList.add(mMidAutoPlayViewpage);
                    // The grid shows two products per row, so the row count is rounded up: 7
                    // products give 3 + 1 = 4 rows and 6 products give 3.
                    int size;
                    if (mHomeModel.getProductList().size() % 2 == 0) {
                        size = mHomeModel.getProductList().size() / 2;
                    } else {
                        size = mHomeModel.getProductList().size() / 2 + 1;
                    }
                    // A grid is added only when there are products; it is always the last section.
                    if (mHomeModel.getProductList().size() > 0) {
                        LynxProductGridView4 productGridView4 = new LynxProductGridView4(mContext, this, size);
                        mViewList.add(productGridView4);
                    }
                } else {
                    mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }

                // Every section gets the model and builds its UI before the adapter is told the
                // list changed.
                for (int i = 0; i < mViewList.size(); i++) {
                    ((LynxBaseViewLynx3) mViewList.get(i)).setmHomeModel(mHomeModel);
                    mViewList.get(i).showUi();
                }
                // Setting the adapter count after the rebuild keeps the row count equal to the
                // sections.
                setViewRefeash(true);
                mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
                mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
            }
        } else {
            // Product-page reply: the "productList" array is parsed with fastjson; a parse error
            // leaves the empty list, which is handled as the last page.
            List<ProductList> productLists = new ArrayList<ProductList>();
            try {
                // MainTools.subString strips the JSONP wrapper before the object is parsed.
                JSONObject jsonObject = new JSONObject(MainTools.subString(responseData));
                productLists = JSON.parseArray(jsonObject.getString("productList"), ProductList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // New products are appended to the model's list, so the grid always shows every page
            // loaded so far.
            if (productLists != null && productLists.size() > 0) {
                mHomeModel.getProductList().addAll(productLists);
                // Rows are counted again over the whole list: 10 loaded plus 5 new give 15
                // products, 7 + 1 = 8 rows.
                int size;
                if (mHomeModel.getProductList().size() % 2 == 0) {
                    size = mHomeModel.getProductList().size() / 2;
                } else {
                    size = mHomeModel.getProductList().size() / 2 + 1;
                }
                LynxProductGridView4 productGridView4 = new LynxProductGridView4(mContext, this, size);
                // A grid already at the end is replaced by the new one, so only one grid section
                // ever exists.
                if (mViewList.get(mViewList.size() - 1) instanceof LynxProductGridView4) {
                    mViewList.remove(mViewList.get(mViewList.size() - 1));
                }
                mViewList.add(productGridView4);
                // Only shrinks the list's internal capacity; the sections are unchanged.
                mViewList.trimToSize();
                productGridView4.setmHomeModel(mHomeModel);
                productGridView4.showUi();
                mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
                mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
            } else {
                // No products in the reply is taken as the end of the list.
                Toast.makeText(mContext, "亲！已经是最后一页了", Toast.LENGTH_SHORT).show();
            }
        }
        // Runs for both reply kinds: dismisses the dialog, hides the top layout and ends the pull
        // animation.
        onCancelLoadingDialog();
        topLayout.setVisibility(View.GONE);
        // The header loading view shown by initView is hidden only once.
        if (first) {
            first = false;
            mPullToRefreshListView.mHeaderLoadingView.setVisibility(View.GONE);
        }
        // Must be called after every reply so the list leaves its refreshing state and accepts
        // another pull.
        mPullToRefreshListView.onRefreshComplete();
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        // Same cleanup as a successful reply, but sections, model and currentPage are left as they
        // were.
        onCancelLoadingDialog();
        if (first) {
            first = false;
            mPullToRefreshListView.mHeaderLoadingView.setVisibility(View.GONE);
        }
        mPullToRefreshListView.onRefreshComplete();
        topLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null)
            loginDialog.dismiss();
    }

    @Override
    public void onClick(View v) {
        // The QR icon opens the scanner; the search box opens the text search with a fixed
        // customizeTabId argument.
        switch (v.getId()) {
            case R.id.img_qrcode_17:
                SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment = new SQScan_QRCodeLayout1Fragment();
                navigationFragment.pushNext(mSQScan_QRCodeLayout1Fragment, true);
                break;
            case R.id.search_content:
                Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
                Bundle bundle_search = new Bundle();
                bundle_search.putString("customizeTabId", "dsfdsf");
                mFragment_search.setArguments(bundle_search);
                navigationFragment.pushNext(mFragment_search, true);
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //当不滚动时
        if (scrollState == SCROLL_STATE_IDLE) {
            //判断滚动到顶部
            if (mTopAutoPlayViewpage.getY() == 0) {
                // When scrolling stops with the top section at Y 0, the bar is set to the fully
                // transparent value from this constant.
                int searchBarColorAlpha = Color.parseColor("#00f06a2a");
                searchView.setBackgroundColor(searchBarColorAlpha);
                intent = new Intent("STATUCOLOR_ACTION");
                intent.putExtra("COLOR_VALUE", searchBarColorAlpha);
                mContext.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // totalDy is positive once the top section has scrolled up; for Y -120 it is 120.
        totalDy = (int) -mTopAutoPlayViewpage.getY();
        if (totalDy > 0 && totalDy <= 500) {
            // Alpha is half the distance, so 1 to 500 pixels map to alpha 0 to 250.
            searchBarColorAlpha = (int) (totalDy * (0.5));
            // Integer.toHexString gives a single digit below 16, so a '0' is prepended to keep two
            // alpha digits: totalDy 20 gives alpha 10, "a", and "#0a" plus the colour.
            if (searchBarColorAlpha < 16) {
                int searchBarColorAlphas = Color.parseColor("#0" + Integer.toHexString(searchBarColorAlpha) + searchBarColor);
                searchView.setBackgroundColor(searchBarColorAlphas);
                intent.putExtra("COLOR_VALUE", searchBarColorAlphas);
                mContext.sendBroadcast(intent);
            } else {
                // Above 15 the hex already has two digits: totalDy 300 gives alpha 150, "96", and
                // with "f06a2a" the string "#96f06a2a".
                int searchBarColorAlphas = Color.parseColor("#" + Integer.toHexString(searchBarColorAlpha) + searchBarColor);
                searchView.setBackgroundColor(searchBarColorAlphas);
                intent.putExtra("COLOR_VALUE", searchBarColorAlphas);
                mContext.sendBroadcast(intent);
            }
        }
        // Past 500 pixels, or once the first visible row index is above 1, the bar is fully opaque
        // ("ff").
        if (totalDy > 500 || firstVisibleItem > 1) {
            int searchBarColorAlphas = Color.parseColor("#ff" + searchBarColor);
            searchView.setBackgroundColor(searchBarColorAlphas);
            intent.putExtra("COLOR_VALUE", searchBarColorAlphas);
            mContext.sendBroadcast(intent);
        }
    }

    /**
     * Fragment生命周期
     */
    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen resets the bar to fully transparent and broadcasts that colour.
        int searchBarColorAlphas = Color.parseColor("#00000000");
        searchView.setBackgroundColor(searchBarColorAlphas);
        intent.putExtra("COLOR_VALUE", searchBarColorAlphas);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
    }

    public void jupToTab(AppsFragmentInfo info) {
        // Logs and bundles the tab's class name, custom tab id, system name, home page and title,
        // with index 0.
        String className = info.getClassName();
        Log.v("fragment", info.getClassName());
        Log.v("customizedTabId", info.getCustomizeTabId());
        Log.v("sysTabName", info.getSysTabName());
        Log.v("homePage", info.getHomePage());
        Log.v("title", info.getTitle());
        Bundle b = new Bundle();
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", 0);
        // Only "Flexi-Form" tabs get the extra "jumptoList" argument.
        if (info.getSysTabName().equals("Flexi-Form")) {
            b.putString("jumptoList", "jumptoList");
        }
        // MainTools.LogOutJumpToMember may take over the navigation; when it returns true nothing
        // is pushed.
        if (info != null) {
            if (MainTools.LogOutJumpToMember(mContext, info)) {
                return;
            }
        }
        // Opens the tab's fragment class through the base class with the bundle built above.
        super.pushMore(className, true, b);
    }

    public void jupToCyzx() {
        // The loop does not stop at a match, so every tab carrying this tag is opened.
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if (fragmentNetList.get(i).getSysTabNameTag().equals("LynxPhoto_H_Info_Tab_Level2")) {
                jupToTab(fragmentNetList.get(i));
            }
        }
    }

    public void jupToZixun() {
        // Matches tabs with this system name and an empty tag, and opens each match.
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if (fragmentNetList.get(i).getSysTabName().equals("Photo-Info-Tab-Level2") && TextUtils.isEmpty(fragmentNetList.get(i).getSysTabNameTag())) {
                AppsFragmentInfo info = fragmentNetList.get(i);
                jupToTab(fragmentNetList.get(i));
            }
        }
    }

    public String getCyzxCustomizeId() {
        // Returns the custom id of the first tab with this tag, or null when none has it.
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if (fragmentNetList.get(i).getSysTabNameTag().equals("LynxPhoto_H_Info_Tab_Level2"))
                return fragmentNetList.get(i).getCustomizeTabId();
        }
        return null;
    }

    public String getZxzxCustomizeId() {
        // Uses the same match as jupToZixun but returns only the first tab's custom id, or null.
        for (int i = 0; i < fragmentNetList.size(); i++) {
            if (fragmentNetList.get(i).getSysTabName().equals("Photo-Info-Tab-Level2") && TextUtils.isEmpty(fragmentNetList.get(i).getSysTabNameTag())) {
                AppsFragmentInfo appsFragmentInfo = fragmentNetList.get(i);
                return appsFragmentInfo.getCustomizeTabId();
            }
        }
        return null;
    }

    public class JSBridge {

        /**
         * 打开二维码
         */
        @android.webkit.JavascriptInterface
        public void VZMHBSetUpCamera() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment = new SQScan_QRCodeLayout1Fragment();
                    navigationFragment.pushNext(mSQScan_QRCodeLayout1Fragment, true);
                }
            });
        }

        @android.webkit.JavascriptInterface
        public void VZMHBNavigateToSearch(final String message) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
                    navigationFragment.pushNext(mFragment_search, true);
                }
            });
        }

        /**
         * The message must be JSON whose "data" value, string or object, holds "productId"; the
         * detail page is opened in a new VZHBWebView, and malformed JSON is only printed.
         */
        @android.webkit.JavascriptInterface
        public void VZMHBNavigateToProductDetails(final String message) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(message);
                        String data = jsonObject.getString("data");
                        JSONObject dateJsonObject = new JSONObject(data);
                        String productId = dateJsonObject.getString("productId");
                        // The product id is appended to the fixed detail URL without encoding.
                        String url = "http://www.shop-site.example/HybridH5/productDetail.html?productId=" + productId;
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("url", url);
                        VZHBWebView webView = new VZHBWebView();
                        webView.setArguments(bundle);
                        navigationFragment.pushNext(webView, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        /**
         * Opens the sortable product list with no arguments.
         */
        @android.webkit.JavascriptInterface
        public void VZMHBNavigateToProduct() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LynxProductListLayoutSortFragment mFragment = new LynxProductListLayoutSortFragment();
                    navigationFragment.pushNext(mFragment, true);
                }
            });
        }

        /**
         * Empty numbers are ignored; others open the dialer through call.
         */
        @android.webkit.JavascriptInterface
        public void VZMHBSetUpPhoneCall(final String message) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!TextUtils.isEmpty(message)) {
                        call(message);
                    }
                }
            });
        }

        /**
         * Opens the user feedback screen.
         */
        @android.webkit.JavascriptInterface
        public void VZMHBNavigateToFeedback() {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    User_FeedbackLayout1Fragment mFragment = new User_FeedbackLayout1Fragment();
                    navigationFragment.pushNext(mFragment, true);
                }
            });
        }

        /**
         * Not annotated, so page script cannot reach it; it opens the same feedback screen when
         * called from Java.
         */
        public void VZMHBNavigateToStore() {
            User_FeedbackLayout1Fragment mFragment = new User_FeedbackLayout1Fragment();
            navigationFragment.pushNext(mFragment, true);
        }

        public void VZMHBNavigateToSupply() {

        }

        public void VZMHBNavigateToInformation() {
        }

        public void VZMHBNavigateToDynamic() {
        }

        public void VZMHBNavigateToPublicity() {

        }

        public void VZMHBNavigateToCustom() {

        }

        public void VZMHBNavigateToCoupon() {

        }

        public void VZMHBNavigateToJoin() {

        }

        /**
         * Reads "code" from the message's "data" object and opens the product list for that
         * category code with request type "1".
         */
        @android.webkit.JavascriptInterface
        public void VZMHBNavigateToClassification(final String msg) {
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject jsonObject = new JSONObject(msg);
                        String data = jsonObject.getString("data");
                        JSONObject jsonObjectData = new JSONObject(data);
                        String code = jsonObjectData.getString("code");
                        Home_PageBaseLynxProductsListFragment home_PageBaseLynxProductsListFragment = new Home_PageBaseLynxProductsListFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("REGUST_TYPEs", "1");
                        bundle.putString("categoryCode", code);
                        home_PageBaseLynxProductsListFragment.setArguments(bundle);
                        navigationFragment.pushNext(home_PageBaseLynxProductsListFragment, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /*
     * 选择图片：相册或拍照，结果回到onActivityResult
     */
    private void selectPic() {
        // Offers two items: the first opens the album picker with request code PHOTOGET, the
        // second the camera with PHOTOHRAPH; the back callback only closes the dialog.
        final AppsItemsDialogView dialog = new AppsItemsDialogView(mContext);
        dialog.show();
        dialog.setDialogItems1Message(mContext.getResources().getString(R.string.albums));
        dialog.setDialogItems2Message(mContext.getResources().getString(R.string.camera));
        // Each handler cancels the dialog before launching anything.
        dialog.setDialogItemsBtClickinterfaceListen(new AppsItemsDialogView.DialogItemsBtClickinterfaceListen() {
            @Override
            public void callBack() {
                dialog.cancel();
            }

            @Override
            public void DialogItems1OnClick() {
                dialog.cancel();
                startForResult(new Intent(Intent.ACTION_PICK).setType(IMAGE_UNSPECIFIED), PHOTOGET);
            }

            @Override
            public void DialogItems2OnClick() {
                dialog.cancel();
                // onActivityResult reads the capture path from Save.photoPhoto.
                File dir = new File(Environment.getExternalStorageDirectory(), mContext.getPackageName() + File.separator + "photos");
                dir.mkdirs();
                // The camera returns no path when EXTRA_OUTPUT is given, so the target path is
                // kept in the static Save.photoPhoto for onActivityResult.
                Save.photoPhoto = new File(dir, PhotoUtils.createPhotoName()).getAbsolutePath();
                startForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Save.photoPhoto))), PHOTOHRAPH);
            }
        });
    }

    // The parent activity, when there is one, starts the picker; AppsFragmentActivity.onActivityResult
    // hands the result to this fragment by its tag (requestCode / 10).
    private void startForResult(Intent intent, int what) {
        (mContext.getParent() != null ? mContext.getParent() : mContext).startActivityForResult(intent, Integer.parseInt(getUniqueTag()) * 10 + what);
    }

    private void call(String phone) {
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in but places no
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every step is wrapped, so any exception while handling the result ends in the "operation
        // failed" dialog.
        try {
            // 结果码不等于取消时候
            if (resultCode == NONE) {
                return;
            }
            // Camera result: with no stored capture path a one-button error dialog is shown;
            // otherwise that path becomes the upload path and the upload starts.
            if (requestCode == PHOTOHRAPH) {//拍照
                if (resultCode == mContext.RESULT_OK) {//是否选择，没选择就不会继续
                    Save.upImagePath = null;
                    // Save.upImagePath was cleared just above, so a failed capture cannot upload
                    // an older image.
                    if (TextUtils.isEmpty(Save.photoPhoto)) {
                        final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
                        appsDialogView.show();
                        appsDialogView.setDialogMessage(R.string.operation_faile);
                        appsDialogView.setDialogLeftButText(R.string.sure);
                        appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                            @Override
                            public void DialogRigtBTOnClick() {

                            }

                            @Override
                            public void DialogLeftBTOnClick() {

                            }

                            @Override
                            public void DialogOneButton() {
                                appsDialogView.DialgCancel();
                            }

                            @Override
                            public void callBack() {

                            }
                        });
                        return;
                    }
                    // A toast shows the captured path before the upload starts.
                    File file = new File(Save.photoPhoto);
                    Save.upImagePath =  Save.photoPhoto;
                    Toast.makeText(mContext,"---"+Save.photoPhoto,Toast.LENGTH_SHORT).show();
                    if (!TextUtils.isEmpty(Save.upImagePath)) {
                        PostPhotoTask photoTask = new PostPhotoTask(mContext);
                        photoTask.execute();
                    }
                }
            }
            // Album result: a null Intent shows a toast and stops; otherwise the real file path is
            // worked out on a background thread.
            if (requestCode == PHOTOGET) {//选择相册
                if (data == null) {
                    Toast.makeText(mContext, "data null", Toast.LENGTH_LONG).show();
                    return;
                }
                Save.upImagePath = null;
                // The URI path decides how the file path is found: paths starting with "/external"
                // or "/storage" are resolved by AppsCommonUtil, any other is used as it is.
                final Uri uri = data.getData();
                final String path = uri.getPath();
                new Thread() {
                    public void run() {
                        try {
                            if (path.startsWith("/external") || path.startsWith("/storage")) {
                                Save.photoPhoto = AppsCommonUtil.getRealFilePath(mContext, uri);
                            } else {
                                Save.photoPhoto = uri.getPath();
                            }
                            // matches needs the whole path to fit, so only names ending in jpg,
                            // jpeg, png or webp pass after lowercasing: "IMG_1.PNG" passes,
                            // "a.gif" is silently ignored.
                            if (!TextUtils.isEmpty(Save.photoPhoto)
                                    && Save.photoPhoto.toLowerCase().matches(".*(jpg|jpeg|png|webp)")) {
                                Message message = new Message();
                                message.obj = Save.photoPhoto;
                                message.what = REFLEASHVIEW;
                                mhyHandler.sendMessage(message);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
            // Reached for both request codes and any other code, except when the result was
            // cancelled.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception ex) {
            // The error dialog has one button, which closes it.
            ex.printStackTrace();
            final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
            appsDialogView.show();
            appsDialogView.setDialogMessage(R.string.operation_faile);
            appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                @Override
                public void DialogRigtBTOnClick()   {

                }

                @Override
                public void DialogLeftBTOnClick() {

                }

                @Override
                public void DialogOneButton() {
                    appsDialogView.DialgCancel();
                }

                @Override
                public void callBack() {

                }
            });
        }

    }

    /**
     * A Handler built without a Looper uses the looper of the thread that creates the fragment, so
     * the picker thread's message starts the upload there.
     */
    private final Handler mhyHandler = new Handler() {

        // Sets the received path as the upload path and starts PostPhotoTask; an empty path does
        // nothing.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case REFLEASHVIEW:
                    String myTempPath = (String) msg.obj;
                    if (!TextUtils.isEmpty(myTempPath)) {
                        Save.upImagePath = myTempPath;
                        if (!TextUtils.isEmpty(Save.upImagePath)) {
                            PostPhotoTask photoTask = new PostPhotoTask(mContext);
                            photoTask.execute();
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Uploads Save.upImagePath in the background and reports the outcome to the page script
     * through mWebViewUtil.
     */
    class PostPhotoTask extends AsyncTask<Void, Void, Boolean> {
        public final Context context;

        public PostPhotoTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog shown here is closed in onPostExecute on both success and
            // failure.
            loginDialog.show(AppsCommonUtil.getString(context, R.string.sumbiting));

            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Any exception in reducing or posting the image leaves the result false.
            boolean isUpSucess = false;
            Bitmap mytestbitmap = null;
            try {
                if (!TextUtils.isEmpty(Save.upImagePath)) {
                    File file = new File(Save.upImagePath);
                    // Files at or below 500000 bytes, or missing files, are posted unchanged.
                    if (file.exists() && file.length() > MAX_IMAGEDATA_LEN) {
                        // scal is the share of the file size allowed: 2000000 bytes give 0.25,
                        // 800000 give 0.625.
                        float scal = ((float) MAX_IMAGEDATA_LEN / (file.length() * 1.0f));
                        // scal * 10 < 5 means scal < 0.5, a file over 1000000 bytes, which is read
                        // with 5 instead of 2: 2000000 bytes give 2.5, so 5, while 800000 give
                        // 6.25, so 2.
                        if (scal * 10 < 5) {

                            mytestbitmap = AppsPhotoUtils.readPictureFroSDK(
                                    Save.upImagePath, 5);
                        } else {
                            mytestbitmap = AppsPhotoUtils.readPictureFroSDK(
                                    Save.upImagePath, 2);
                        }

                        // The reduced bitmap is written under tempPath with the same scale; the
                        // bitmap is then recycled as it is no longer needed.
                        String myRenametempath = AppsImageFactory.renameBitmap(mytestbitmap, tempPath, scal);
                        if (mytestbitmap != null && !mytestbitmap.isRecycled()) {
                            mytestbitmap.recycle();
                        }
                        // The upload path now points at the reduced copy, so the original file is
                        // not sent.
                        Save.upImagePath = myRenametempath;
                    }
                }
                // Runs on the worker thread; postPhotofile also sets URLupload from the reply.
                isUpSucess = postPhotofile(Save.upImagePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isUpSucess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // doInBackground returns a boxed boolean, so result is never null in practice.
            Boolean isUpSucess = false;
            if (result != null) {
                isUpSucess = result.booleanValue();
                if (isUpSucess) {
                    // Success builds {"event": callback, "result": {"data": {"image": url}, "msg":
                    // "", "result": "1"}} for the page script.
                    JSONObject object = new JSONObject();
                    JSONObject object1 = new JSONObject();
                    JSONObject object2 = new JSONObject();
                    try {
                        //上传成功
                        object2.put("image", URLupload);
                        object1.put("data", object2);
                        object1.put("msg", "");
                        object1.put("result", "1");
                        object.put("event", mWebViewUtil.getHbcallback());
                        object.put("result", object1);
                        // The callback name comes from the controller, which recorded it when the
                        // page asked for a photo.
                        mWebViewUtil.pastParamToJs(object.toString());
                        // The dialog is closed only after the reply reaches the script; a
                        // JSONException skips both steps.
                        if (loginDialog.isShowing()) {
                            loginDialog.cancel();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Failure closes the dialog, clears URLupload and shows a one-button dialog
                    // with an empty message.
                    onCancelLoadingDialog();
                    String msg = "";
                    URLupload = null;
                    msg = "";
                    final AppsDialogView appsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
                    appsDialogView.show();
                    appsDialogView.setDialogMessage(msg);
                    appsDialogView.setDialogLeftButText(R.string.sure);
                    appsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {
                        @Override
                        public void DialogRigtBTOnClick() {

                        }

                        @Override
                        public void DialogLeftBTOnClick() {

                        }

                        @Override
                        public void DialogOneButton() {
                            appsDialogView.DialgCancel();
                        }

                        @Override
                        public void callBack() {

                        }
                    });

                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Returns the upload's "status" and stores its "url" in URLupload; any failure before "status"
     * is read returns false.
     */
    private boolean postPhotofile(String imgeURL) {

        boolean isSumbit = false;
        // The saved login token and the project's app id are sent as form fields next to the file.
        String token = (String) AppsLocalConfig.readConfig(mContext,
                "tokenFile", "token", null,
                AppsLocalConfig.TYPE_STRING);
        StringBuffer sb = new StringBuffer();
        // For a server value of <server> this is <server>/wc_mg/imageUpload_uploadImage.action.
        String destUrl = AppsDataInfo.getInstance(mContext).getServer() + "/"
                + "wc_mg" + "/"
                + "imageUpload_uploadImage.action";
        // An error while adding the text fields is only printed; the request is still sent without
        // them.
        MultipartEntity entity = new MultipartEntity();

        try {
            entity.addPart("appId", new StringBody(AppsProjectInfo.getInstance(
                    mContext).appID));
            entity.addPart("token", new StringBody(token));
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        HttpClient client = new DefaultHttpClient();
        try {
            // An empty path returns false before any request; the finally block still shuts the
            // client down.
            if (TextUtils.isEmpty(imgeURL)) {
                return isSumbit;
            }

            File file = new File(imgeURL);
            // A missing file is not attached, but the request is still sent with the text fields
            // only.
            if (file.exists()) {
                FileBody fileupload = new FileBody(file);
                entity.addPart("file", fileupload);
            }
            HttpPost post = new HttpPost(destUrl);
            post.setEntity(entity);
            // The whole body is read line by line and joined without line breaks before JSON
            // parsing.
            HttpResponse httpResponse = client.execute(post);
            HttpEntity httpEntity = httpResponse.getEntity();
            InputStream is = httpEntity.getContent();
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            String json = sb.toString();
            if (!TextUtils.isEmpty(json)) {
                JSONObject object = new JSONObject(json);
                String msg = null;
                URLupload = null;
                // "status" is read before "msg", so a reply with status true but no "msg" still
                // returns true even though the missing key throws.
                isSumbit = object.getBoolean("status");
                if (object.has("url")) {
                    URLupload = object.getString("url");
                }
                // A "msg" of "image upload too many" after a failed status is detected but changes
                // nothing.
                msg = object.getString("msg");
                if (!isSumbit && !TextUtils.isEmpty(msg)
                        && msg.equals("image upload too many")) {
                }
            }
        } catch (Exception e) {
            Log.e(TAG, Log.getStackTraceString(e));
        } finally {
            // Shutting down the connection manager releases the client's connections whatever the
            // outcome.
            client.getConnectionManager().shutdown();
        }
        return isSumbit;
    }

    @Override
    public void onPageFinished(boolean isReload) {
        // After a pull-to-refresh reload, a panel that was open is opened again; a closed one
        // stays closed.
        if (isReload) {
            if ("1".equals(pointsPannelStatus)) {
                openPointsPanel(pointsPannelStatus);
            }
        } else {
            // On a first load, mode "1" opens the panel only when MainTools reports the app's
            // first launch.
            if (panelSwitch.equals("1")) {//首次进入自动开启
                if (MainTools.isFirstOpen()) {
                    pointsPannelStatus = "1";
                    openPointsPanel(pointsPannelStatus);
                }
            } else if (panelSwitch.equals("2")) {//每次进入自动开启
                // Mode "2" opens the panel on every first load; any other mode leaves it as it is.
                pointsPannelStatus = "1";
                openPointsPanel(pointsPannelStatus);
            }
        }
    }

    /**
     * Waits 2000 ms on the main looper, then sends the state to the page and sets the matching
     * button image.
     */
    private void openPointsPanel(final String status) {
        //延迟2秒后切换积分面板
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mWebViewUtil.PointsPannelStatus(status);
                if (status.equals("1")) {
                    panel.setBackgroundResource(R.drawable.bl_pannel_on);
                } else {
                    panel.setBackgroundResource(R.drawable.bl_pannel_off);
                }
            }
        }, 2000);
    }

    @Override
    public void onDestroy() {
        // Unregistering matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // A newer instance may already have replaced the static reference, so it is cleared only
        // when it still points here.
        if (homeBaseLynxkFragment4New == this) {
            homeBaseLynxkFragment4New = null;
        }
        super.onDestroy();
    }

    /**
     * Logout events are received on the main thread and only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        Log.e(TAG, "onLogoutEvent: ");

    }

    /**
     * On a user-info update the page script's jsApi_memberInfoUpdated is called on the main
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserInfoEvent(UpdateUserInfoEvent e) {
        Log.d(TAG, "onUpdateUserInfoEvent: ");
        // evaluateJavascript exists from KITKAT on; older versions run the same call by loading a
        // javascript: URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript("javascript:jsApi_memberInfoUpdated()", null);
        }else {
            mWebView.loadUrl("javascript:jsApi_memberInfoUpdated()");
        }
    }

    /**
     * Shared preference key under which the home-page reply's "more button hidden" flag is stored.
     */
    public static final String MOREBUTTONHIDDEN = "moreButtonHidden";
}
