/*
 * Shows one shop's detail page. It fetches the shop record named by the "Id" argument, then that
 * shop's paged product list and, when the shop has a member id, the linked member, all through one
 * shared AppsHttpRequest. Replies reach httpRequestDidFinish or httpRequestDidFail, which tell
 * them apart by comparing the action with the three URLs built in onCreate. The record in
 * mSQEnterprise drives everything after it: refreshViewUI fills the header and both WebViews,
 * ChooseSelectViewVisibility shows the tab held in SelectView, and products are requested only
 * after the record parses. With the "OpenCache" setting on, each good reply is saved and the
 * Deal...CacheView methods replay it after a failed request.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.database.SQCollectDao;
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentDetail;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.AppsReflectionUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.utilities.ShareUtils;
import com.quamerio.base.views.AppsDialogView;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsExpansListView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.base.vo.WXShareBean;
import com.quamerio.base.vo.nh.MemberVo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for taps, loading-dialog cancel, HTTP replies, list load-more and
 * adapter product taps, so every callback reads and writes the same fields below and they must
 * stay consistent across callbacks.
 */
public class Home_PageLayaoutBaseLynxFragmentShopDetail extends  AppsNormalFragment implements View.OnClickListener,
            AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,AppsExpansListView.AppsExpansListViewLoadMoreListenter,
            Home_PageLayaoutBaseLynxAdapterShopDetail.productClickListen {

    /**
     * Set from getActivity() in onCreate and used as the Context for every request, dialog, cache
     * call and resource lookup, so no method here may run before onCreate.
     */
    private FragmentActivity mContext;
    /**
     * Both come from the "Id" and "title" arguments, read in onCreate and again in onCreateView;
     * id is sent as tabContentId by IntData, and title is passed on to the map page.
     */
    private String id, title;
    /**
     * Sent as customizeTabId with every product-list request.
     */
    private String customizeTabIdPro;
    /**
     * Sent as customizetabId with the linked-member request.
     */
    private String customizeTabIdPeople;
    /**
     * Server base read from AppsDataInfo; the three URLs below are built from it in onCreate.
     */
    private String ServerUrL;
    /**
     * The three request URLs also act as keys: the HTTP callbacks compare the action they receive
     * with them to pick a branch, and the cache stores and reads each reply under one of them plus
     * an id.
     */
    private String SecordtUrl = null;
    private String url = null;
    private String UserURL;
    /**
     * Extra view placed on the host activity's navigation bar in onCreateView; it holds the
     * myPosts button and is removed again in onDestroyView and onDestroy.
     */
    private View SettingView;
    /**
     * One loading dialog shared by all three requests; each request method shows it and each HTTP
     * callback dismisses it through onCancelLoadingDialog.
     */
    protected AppsLoadingDialog loginDialog;
    private Resources resources;
    private RelativeLayout navigationBarLayout;
    RelativeLayout.LayoutParams lp;
    private ImageView browseImageView;
    private AppsImageView mImageView;
    private TextView mPerOrCompanyTextView;
    protected AppsExpansListView mListView;
    private Home_PageLayaoutBaseLynxAdapterShopDetail mAdapter;
    protected AppsEmptyView mAppsEmptyView;
    private AppsEmptyView AllContentAppsEmptyView;
    private TextView mTextViewCompany, mTextViewProductInfor,
            mTextViewJobsInfor, mCollectImage;
    private WebView mCompanyWebView, mJobsWebView;
    private ScrollView mScrollView;
    private LinearLayout mLinearLayoutBar;
    private RelativeLayout mRelativeLayoutFeedbcak, merchant_location_btTextView, merchant_phoneTextView;
    /**
     * Products accumulated across pages and shared with the adapter; a page numbered 1 that
     * carries items clears it before appending, later pages only append.
     */
    protected ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mProductList;
    /**
     * Parsed shop record; null until the detail reply or the detail cache supplies one, and
     * onResume uses that null to decide whether to post the detail request.
     */
    private SQPageInfo mSQEnterprise;
    /**
     * Currently chosen tab; it starts at 0, which equals ProductSelect, so the product list is the
     * first tab shown.
     */
    private int SelectView = 0;
    private final int CompanyViewSelect = 1;// 选择的view为公司view
    private final int ProductSelect = 0;// 选择的view为产品view
    private final int JobSelect = 2;// 选择的view为招聘view
    /**
     * Page number reported by the last product page that arrived (vo.getCurrent()); onLoadMore
     * asks for current + 1, so after page 2 arrives the next request is page 3.
     */
    private int current = 1;
    /**
     * Set when the number of loaded products reaches the server's total count; while true,
     * onLoadMore sends nothing.
     */
    protected boolean isLastPage;
    /**
     * Created lazily by whichever request method runs first and reused for the detail, product and
     * member requests.
     */
    AppsHttpRequest request;
    /**
     * Taken from the "shareLink" field of the detail reply and passed as the link when the share
     * item is tapped.
     */
    private String shareLink;
    /**
     * Most recent product page parsed, from the network or from the cache.
     */
    SpecialPhotoInfoTabVO vo;
    /**
     * Copy of id taken in onCreate; used as the cache key when reading the detail and product
     * caches.
     */
    private String mId = null;
    /**
     * Set to true whenever the favourite state is found or made to be collected.
     */
    boolean isExist = false;
    /**
     * Read from local config "cache.data"/"OpenCache", default false; every cache read and save in
     * this class is skipped while it is false.
     */
    protected Boolean mOpenCache = false;

    public Home_PageLayaoutBaseLynxFragmentShopDetail() {
        super();
    }

    /**
     * Forwards the root fragment and container id to the base class without further setup.
     */
    public Home_PageLayaoutBaseLynxFragmentShopDetail(AppsRootFragment root,
                                                      int containerId) {
        super(root, containerId);
    }

    private LynxProductListLayout1FragmentDetail parantFragment = null;

    /**
     * Keeps the parent product-detail fragment so onCreate can call setShopEnter(1) on it.
     */
    public Home_PageLayaoutBaseLynxFragmentShopDetail(
            LynxProductListLayout1FragmentDetail frament) {
        super();
        parantFragment = frament;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        mContext = getActivity();
        // The stored value comes back as an Object and is cast to Boolean; the false passed in is
        // the default when the key is absent.
        mOpenCache =(Boolean) AppsLocalConfig.readConfig(mContext,
                "cache.data",
                "OpenCache", false,
                AppsLocalConfig.TYPE_BOOLEAN);

        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        // getArguments() must be non-null here; a fragment started without arguments would throw
        // on this line.
        id = getArguments().getString("Id");
        mId = id;
        title = getArguments().getString("title");
        mProductList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
        StringBuffer sb = new StringBuffer();
        sb.append(ServerUrL);
        sb.append("/");
        sb.append("wc_mg");
        sb.append("/");
        sb.append("tabs_getZXProductListByCategory.action");
        SecordtUrl = sb.toString();

        sb = new StringBuffer();
        sb.append(ServerUrL);
        sb.append("/");
        sb.append("wc_mg");
        sb.append("/");
        sb.append("tabs_getSingleBranchInfo.action");
        url = sb.toString();


        sb = new StringBuffer();
        sb.append(ServerUrL);
        sb.append("/");
        sb.append("wc_mg");
        sb.append("/");
        sb.append("tabs_getMember.action");
        UserURL = sb.toString();

        // Both tab ids are looked up once here and reused by every later product and member
        // request.
        customizeTabIdPro = MainTools.getLynxProductListFragmentInfo(mContext)
                .getCustomizeTabId();
        customizeTabIdPeople = MainTools
                .getLynxShopNameListFragmentInfo(mContext).getCustomizeTabId();

        super.onCreate(savedInstanceState);

        // IsFromSQSupply_Demand must be set through setFromSQSupply_Demand before onCreate for
        // this check to see it; with an empty id the exit dialog is shown and its button pops this
        // fragment.
        if (IsFromSQSupply_Demand && TextUtils.isEmpty(mId)) {
            createExitFragmentDialog();
            return;
        }

        if (parantFragment != null) {
            parantFragment.setShopEnter(1);
        }

        // This layout params object is replaced in onCreateView before it is used.
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // Share helper kept for the share actions; shareUtils is declared further down with the
        // share methods.
        shareUtils = ShareUtils.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_page_base_lynxinshop_detail, container,
                false);
        resources = mContext.getResources();
        id = (String) getArguments().get("Id");
        title = (String) getArguments().get("title");
        // The adapter receives the same list object that the HTTP and cache code fill, so setCount
        // and notifyDataSetChanged are enough to refresh it.
        mAdapter = new Home_PageLayaoutBaseLynxAdapterShopDetail(mProductList,
                mContext);
        mAdapter.SetproductClickListen(this);
        AppsFragmentActivity appsFragmentActivity = (AppsFragmentActivity) mContext;
        navigationBarLayout = (RelativeLayout) appsFragmentActivity
                .appsFragmentGetNavigationView();
        SettingView = inflater.inflate(
                R.layout.fragment_base_lynx__post_info_view_shop_more, null);
        lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // The navigation bar belongs to the activity and outlives this fragment, so each
        // onCreateView adds a fresh SettingView that the destroy callbacks must take off again.
        navigationBarLayout.addView(SettingView, lp);
        // The myPosts button opens the share/SMS popup through the myPosts case in onClick.
        tvTomyPost = (ImageView) SettingView.findViewById(R.id.myPosts);
        tvTomyPost.setOnClickListener(this);
        initView(view);
        return view;

    }

    /**
     * Looks up every view, hides both WebViews until a tab shows one, and routes the tab labels,
     * favourite and feedback to this.onClick, while the header image, location row and phone row
     * go to the local listener built below.
     */
    public void initView(View view) {
        mImageView = (AppsImageView) view.findViewById(R.id.imageView1);
        browseImageView = (ImageView) view.findViewById(R.id.merchant_browse_image);
        mPerOrCompanyTextView = (TextView) view.findViewById(R.id.merchant_per_or_company);
        mTextViewCompany = (TextView) view
                .findViewById(R.id.merchant_company_infor);
        mTextViewProductInfor = (TextView) view
                .findViewById(R.id.merchant_products_infor);
        mTextViewJobsInfor = (TextView) view
                .findViewById(R.id.merchant_jobs_infor);

        mListView = (AppsExpansListView) view
                .findViewById(R.id.products_listView);
        mAppsEmptyView = (AppsEmptyView) view
                .findViewById(R.id.emptyview_base);

        AllContentAppsEmptyView= (AppsEmptyView) view
                .findViewById(R.id.allcontent_emptyview_base);
        // Scrolling to the list's end calls onLoadMore, which requests the next product page.
        mListView.setMAppsExpansListViewLoadMoreListenter(this);
        mScrollView = (ScrollView) view
                .findViewById(R.id.sq_aboutmerchant_scrollview);
        mCompanyWebView = (WebView) view.findViewById(R.id.company_description);
        mJobsWebView = (WebView) view.findViewById(R.id.jobs_description);

        // Both WebViews start hidden; ChooseSelectViewVisibility or a tab tap reveals at most one
        // of them at a time.
        mCompanyWebView.setVisibility(View.GONE);
        mJobsWebView.setVisibility(View.GONE);

        mCompanyWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mCompanyWebView.setVerticalScrollBarEnabled(true);

        mJobsWebView.setHorizontalScrollBarEnabled(false);
        mJobsWebView.setVerticalScrollBarEnabled(true);

        // A TextView used as the favourite button; its background switches between the collected
        // and not-collected drawables.
        mCollectImage = (TextView) view.findViewById(R.id.collect_image);
        mCollectImage.setOnClickListener(this);

        // The operation bar is hidden together with the scroll view whenever no shop record can be
        // shown.
        mLinearLayoutBar = (LinearLayout) view
                .findViewById(R.id.qiye_operation_bar);
        mRelativeLayoutFeedbcak = (RelativeLayout) view
                .findViewById(R.id.user_feedback);
        mRelativeLayoutFeedbcak.setOnClickListener(this);
        mTextViewCompany.setOnClickListener(this);
        mTextViewProductInfor.setOnClickListener(this);
        mTextViewJobsInfor.setOnClickListener(this);

        merchant_location_btTextView = (RelativeLayout) view
                .findViewById(R.id.merchant_location_bt);
        merchant_phoneTextView = (RelativeLayout) view
                .findViewById(R.id.merchant_phone);

        // Each branch below does nothing while mSQEnterprise is null, so taps during the first
        // load are ignored.
        View.OnClickListener clicklisen = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (v == mImageView) {
                    // The gallery opens only when the record has at least one picture; it receives
                    // the picture list and the shop-list tab's title.
                    if (mSQEnterprise != null
                            && mSQEnterprise.getPicArr().size() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("PicArr",
                                mSQEnterprise.getPicArr());
                        bundle.putString("title", MainTools
                                .getLynxShopNameListFragmentInfo(mContext)
                                .getTitle());
                        Home_PageLayaoutBaseLynxFragmentShopDetailImage mAbout_MerchantLayout4MapFragment = new Home_PageLayaoutBaseLynxFragmentShopDetailImage();
                        mAbout_MerchantLayout4MapFragment.setArguments(bundle);
                        navigationFragment
                                .push(mAbout_MerchantLayout4MapFragment, true);
                    }
                } else if (v == merchant_location_btTextView) {
                    // The map opens only when both coordinates are non-empty and neither is
                    // exactly the string "0"; a value such as "0.0" would still pass this test.
                    if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getLatitude()) && !TextUtils.isEmpty(mSQEnterprise.getLongitude()) && !mSQEnterprise.getLatitude().equals("0") && !mSQEnterprise.getLongitude().equals("0")) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SQBranchesInfors", mSQEnterprise);
                        bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
                        bundle.putString("title", title);
                        Home_PageLayaoutBaseLynxFragmentShopDetailMap mAbout_MerchantLayout4MapFragment = new Home_PageLayaoutBaseLynxFragmentShopDetailMap();
                        mAbout_MerchantLayout4MapFragment.setArguments(bundle);
                        navigationFragment
                                .push(mAbout_MerchantLayout4MapFragment, true);
                    }
                } else if (v == merchant_phoneTextView) {
                    try {
                        if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getTel())) {
                            // ACTION_CALL dials at once rather than opening the dialer. It needs
                            // the CALL_PHONE permission, which is requested first when missing.
                            if (Build.VERSION.SDK_INT >= 23 && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 123 is passed with the permission request and this
                                // tap then returns, so the call is placed only on a later tap once
                                // the permission is granted.
                                getActivity().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
                                return;
                            }
                            // The number is appended unchanged to "tel:", so a stored tel of 12345
                            // dials tel:12345.
                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + mSQEnterprise.getTel()));
                            mContext.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        // Only these three views use the local listener; all other tappable views go to
        // this.onClick.
        mImageView.setOnClickListener(clicklisen);
        merchant_location_btTextView.setOnClickListener(clicklisen);
        merchant_phoneTextView.setOnClickListener(clicklisen);
    }

    /**
     * 请求商铺产品网络数据
     */
    protected void InProductData(int mycurrent) {
        if (request == null) request = new AppsHttpRequest(mContext);

        Map<String, String> params = new HashMap<String, String>();
        params.put("current", String.valueOf(mycurrent));
        params.put("branchInfoId", mSQEnterprise.getId());
        params.put("customizeTabId", customizeTabIdPro);
        params.put("status","2");
        params.put("isGroup","1");
        params.put("jsoncallback", "vzmappcallback");

        if(loginDialog != null)
            this.loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        // Posting with this as the listener ties the reply to the SecordtUrl branch of the
        // callbacks.
        request.post(this, SecordtUrl, params);
    }

    /**
     * 请求商铺相关联的用户数据
     *
     */
    private void initMemberData() {
        if (request == null) request = new AppsHttpRequest(mContext);

        Map<String, String> params = new HashMap<String, String>();
        params.put("customizetabId", customizeTabIdPeople);
        params.put("jsoncallback", "vzmappcallback");
        params.put("memberId", mSQEnterprise.getMemberId());

        StringBuffer sb = new StringBuffer();
        if(loginDialog != null)
            this.loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        request.post(this, UserURL, params);
    }

    /**
     * 请求商铺详情网络数据
     *
     *
     */
    protected void IntData() {
        if (request == null) request = new AppsHttpRequest(mContext);

        Map<String, String> params = new HashMap<String, String>();
        params.put("tabContentId", id);
        params.put("jsoncallback", "vzmappcallback");
        // hasBar comes from MainTools and is sent alongside the shop id.
        params.put("hasBar", MainTools.getHasBar(mContext));

        if (this.loginDialog != null)
            this.loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        request.post(this, url, params);
        // Both the detail URL and the full parameter map are written to the log on every detail
        // request.
        Log.i("cx", "url+++++产品--" + url);
        Log.i("cx", "params+++++产品--" + params);
    }

    @Override
    public void onDestroy() {
        if (navigationBarLayout != null && SettingView != null)
            navigationBarLayout.removeView(SettingView);
        super.onDestroy();
    }

    /**
     * Greys all three tab labels first and then colours the chosen one, so the order matters: the
     * chosen label was just greyed with the others.
     */
    public void setColor(TextView view) {
        mTextViewCompany.setTextColor(0xff5c5a5b);
        mTextViewProductInfor.setTextColor(0xff5c5a5b);
        mTextViewJobsInfor.setTextColor(0xff5c5a5b);
        view.setTextColor(0xff98142e);
    }

    /**
     * 现在选择哪个view显示
     */
    public void ChooseSelectViewVisibility(int flag) {
        switch (flag) {
            case CompanyViewSelect:
                mTextViewCompany.setBackgroundResource(R.drawable.sqmerchant_select);
                mTextViewProductInfor.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                mTextViewJobsInfor.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                setColor(mTextViewCompany);
                mCompanyWebView.setVisibility(View.VISIBLE);
                mJobsWebView.setVisibility(View.GONE);
                mListView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.GONE);
                break;
            case JobSelect:
                mTextViewJobsInfor.setBackgroundResource(R.drawable.sqmerchant_select);
                mTextViewCompany.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                mTextViewProductInfor.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                setColor(mTextViewJobsInfor);
                mCompanyWebView.setVisibility(View.GONE);
                mJobsWebView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.GONE);
                break;
            case ProductSelect:
                mTextViewProductInfor.setBackgroundResource(R.drawable.sqmerchant_select);
                mTextViewCompany.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                mTextViewJobsInfor.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                setColor(mTextViewProductInfor);
                mCompanyWebView.setVisibility(View.GONE);
                mJobsWebView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                mAppsEmptyView.setVisibility(View.GONE);
                // With products already loaded the adapter is simply rebound; with none, page 1 is
                // requested, which needs mSQEnterprise to be non-null.
                if (mProductList.size() > 0) {
                    mAdapter.setCount(mProductList);
                    mListView.setAdapter(mAdapter);
                    mListView.setIsLastPage(isLastPage);
                } else
                    InProductData(1);
                break;
        }
    }

    /**
     * Builds share text "name content......appTag" within a budget of 140: 30 comes off when the
     * shop picture is already in the image cache, then the word count of name plus app tag.
     * Example: picture cached and name plus tag counting 20 leaves 140 - 30 - 20 = 90, so a
     * 120-count description is cut with splitString(content, 180). Returns "" when no record is
     * held.
     */
    public String getShareDesContent() {
        String shareContent = "";
        String shareTitle = "";
        String content = "";

        if (mSQEnterprise != null) {
            content = mSQEnterprise.getShortDescription();
            shareTitle = mSQEnterprise.getBranchName();

            // HTML tags and then HTML entity encodings are stripped only from a non-empty
            // description; an empty one is used as is.
            if (!TextUtils.isEmpty(content)) {
                content = AppsCommonUtil.filterHtmlTag(content);
                content = AppsCommonUtil.filterHtmlEncoding(content);
            }
            shareContent = mSQEnterprise.getBranchName();
            String shareApp = mContext.getResources().getString(
                    R.string.share_extra)
                    + "\""
                    + AppsProjectInfo.getInstance(mContext).getAppName()
                    .toString() + "\"!";
            int wordCount = 140;

            File cacheFile = null;
            if (!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
                // The cached picture is looked for at the storage path for package +
                // "/cachedImages", plus the last path segment of pic1; getSharePic and
                // getSharePicLocalPath use the same lookup.
                String path = AppsImageFactory.getInstance().getStoragePath(
                        mContext,
                        mContext.getPackageName() + "/" + "cachedImages");
                String filename = mSQEnterprise.getPic1().substring(
                        mSQEnterprise.getPic1().lastIndexOf("/") + 1);
                String cachedPath = path + "/" + filename;
                cacheFile = new File(cachedPath);
            }
            if (cacheFile != null && cacheFile.exists())
                wordCount -= 30;

            wordCount -= AppsCommonUtil.getWordCount(shareContent + shareApp);
            if (!TextUtils.isEmpty(content))
                if (AppsCommonUtil.getWordCount(content) > wordCount) {
                    content = AppsCommonUtil.splitString(content, wordCount * 2);
                }
            shareContent = shareTitle + " " + content + "......" + shareApp;
        }
        return shareContent;
    }

    /**
     * Returns the shop picture decoded from the local image cache, or null when there is no
     * record, no pic1 or no cached file; nothing is downloaded here.
     */
    public Bitmap getSharePic() {
        if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getPic1())) {
            String path = AppsImageFactory.getInstance().getStoragePath(mContext, mContext.getPackageName() + "/" + "cachedImages");
            String filename = mSQEnterprise.getPic1().substring(mSQEnterprise.getPic1().lastIndexOf("/") + 1);
            String cachedPath = path + "/" + filename;
            File cacheFile = new File(cachedPath);
            if (cacheFile != null) {
                if (cacheFile.exists()) {
                    Bitmap bitmap = AppsImageLoader.loadBitmapFromUrl(cacheFile.getPath());
                    return bitmap;
                }
            }
        }
        return null;
    }

    /**
     * Same cache lookup as getSharePic, but returns the file path instead of decoding it, or null
     * in the same cases.
     */
    public String getSharePicLocalPath() {
        if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getPic1())) {
            String path = AppsImageFactory.getInstance().getStoragePath(mContext, mContext.getPackageName() + "/" + "cachedImages");
            String filename = mSQEnterprise.getPic1().substring(mSQEnterprise.getPic1().lastIndexOf("/") + 1);
            String cachedPath = path + "/" + filename;
            File cacheFile = new File(cachedPath);
            if (cacheFile != null) {
                if (cacheFile.exists()) {
                    return cacheFile.getPath();
                }
            }
        }
        return null;
    }

    @Override
    public void onResume() {
        if( mSQEnterprise == null ){
            IntData();
        } else {
            refreshViewUI();
            ChooseSelectViewVisibility(SelectView);
            if(mMemberVo != null){
                refreshCompanyOrPersonViewUI();
            } else if(!TextUtils.isEmpty(mSQEnterprise.getMemberId())){
                initMemberData();
            }
        }
        // The title is set after super.onResume, using the shop name once a record is held and a
        // fixed placeholder title while it is still loading.
        super.onResume();
        if (mSQEnterprise != null)
            setTitle(mSQEnterprise.getBranchName());
        else
            setTitle("店铺");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.collect_image:// 收藏
                // A user who is not logged in is sent to the member flow and nothing is collected.
                if (!MainTools.isLogin(mContext)) {
                    MainTools.JumpToMember(mContext);
                    return;
                } else {
                    // 收藏
                    if (mSQEnterprise != null) {

                        // Each favourite entry is a flat string map; the two boolean flags are
                        // stored as the strings "true" and "false".
                        Map<String, String> entityInfo = new HashMap<String, String>();
                        entityInfo
                                .put("tabId",
                                        MainTools
                                                .getLynxShopNameListFragmentInfo(
                                                        mContext)
                                                .getCustomizeTabId());
                        Log.d("gdc",
                                "------->CustomizeTabId--商铺"
                                        + MainTools
                                        .getLynxShopNameListFragmentInfo(
                                                mContext)
                                        .getCustomizeTabId());
                        entityInfo.put("productId", mSQEnterprise.getId());
                        entityInfo.put("picture", mSQEnterprise.getPic1());
                        entityInfo.put("title", mSQEnterprise.getBranchName());
                        entityInfo.put("phone", mSQEnterprise.getTel());
                        entityInfo.put("address", mSQEnterprise.getAddress());
                        if (mSQEnterprise.isAdvertisement())
                            entityInfo.put("isAdvertisement", "true");
                        else
                            entityInfo.put("isAdvertisement", "false");
                        if (mSQEnterprise.isRecommend())
                            entityInfo.put("isRecommend", "true");
                        else
                            entityInfo.put("isRecommend", "false");

                        // The result says whether the shop is now collected, the collection was
                        // cancelled, or the operation failed; the button drawable and dialog
                        // follow it, and only the first two send the change broadcast.
                        int result = SQCollectDao.defaultDao().collect(
                                mContext, entityInfo);

                        AppsLog.e(
                                "SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment: == entityInfo : ",
                                entityInfo + " |");

                        if (result == SQCollectDao.COLLECTED) {
                            isExist = true;
                            mCollectImage.setBackgroundResource(R.drawable.merchan_collected);
                            createDialog(mContext.getResources().getString(R.string.collect_success));
                            SendBroast();
                        } else if (result == SQCollectDao.CANCELLED) {
                            mCollectImage.setBackgroundResource(R.drawable.merchan_collect);
                            createDialog(mContext.getResources().getString(R.string.collect_cancel_success));
                            SendBroast();
                        } else if (result == SQCollectDao.FAILED) {
                            createDialog(mContext.getResources().getString(R.string.collect_faile));
                        }
                    }
                }
                break;
            case R.id.merchant_company_infor: // 公司介绍
                // Tapping the tab that is already open returns early; otherwise SelectView is
                // updated so that onResume and later replies restore this tab.
                if (mCompanyWebView.getVisibility() != View.VISIBLE) {
                    SelectView = CompanyViewSelect;
                    mTextViewCompany.setBackgroundResource(R.drawable.sqmerchant_select);
                    mTextViewJobsInfor.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                    mTextViewProductInfor.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                    setColor(mTextViewCompany);
                    mCompanyWebView.setVisibility(View.VISIBLE);
                    mJobsWebView.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mAppsEmptyView.setVisibility(View.GONE);
                } else
                    return;
                break;
            case R.id.merchant_jobs_infor: // 商品招聘
                if (mJobsWebView.getVisibility() != View.VISIBLE) {
                    SelectView = JobSelect;
                    mTextViewJobsInfor.setBackgroundResource(R.drawable.sqmerchant_select);
                    mTextViewProductInfor.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                    mTextViewCompany.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                    setColor(mTextViewJobsInfor);
                    mCompanyWebView.setVisibility(View.GONE);
                    mJobsWebView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mAppsEmptyView.setVisibility(View.GONE);
                } else
                    return;
                break;
            case R.id.merchant_products_infor:
                // The product tab counts as open when either the list or its empty view is
                // visible, so a tap while the empty view shows does not send a new request.
                if (mListView.getVisibility() != View.VISIBLE && mAppsEmptyView.getVisibility() != View.VISIBLE) {
                    SelectView = ProductSelect;
                    mTextViewProductInfor.setBackgroundResource(R.drawable.sqmerchant_select);
                    mTextViewJobsInfor.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                    mTextViewCompany.setBackgroundColor(getResources().getColor(net.sourceforge.simcpux.R.color.white));
                    setColor(mTextViewProductInfor);
                    mCompanyWebView.setVisibility(View.GONE);
                    mJobsWebView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                    mAppsEmptyView.setVisibility(View.GONE);
                    if (mProductList.size() > 0) {
                        mAdapter.setCount(mProductList);
                        mListView.setAdapter(mAdapter);
                        mListView.setIsLastPage(isLastPage);
                    } else
                        InProductData(1);
                } else
                    return;
                break;
            case R.id.user_feedback:
                // Builds the feedback form by class name through a constructor taking the activity
                // and 0, calls setIsFromBranch(true) and setBranchName on it only when reflection
                // finds those methods, prints any reflection exception and pushes the form in
                // every case.
                if (mSQEnterprise != null) {
                    AppsFragmentActivity appsFragmentActivity = (AppsFragmentActivity) mContext;
                    AppsFragment flexi = (AppsFragment) AppsCommonUtil.createInstanceByConstructor(
                            "com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment",
                            new Class<?>[]{AppsFragmentActivity.class,
                                    Integer.TYPE},
                            new Object[]{appsFragmentActivity, 0});
                    try {
                        Method method1 = AppsReflectionUtil.getDeclaredMethod(
                                flexi, "setIsFromBranch", boolean.class);
                        if (method1 != null) {
                            method1.invoke(flexi, true);
                        }
                        Method method2 = AppsReflectionUtil
                                .getDeclaredMethod(flexi, "setBranchName",
                                        String.class);
                        if (method2 != null) {
                            method2.invoke(flexi, mSQEnterprise.getBranchName());
                        }

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }

                    // fragmentInfo is assigned both before and after pushNext, so the form carries
                    // the flexi-form info whatever happens to that field during the push.
                    AppsFragmentInfo info = MainTools.getAppsFragmentInfo(MainTools.getLynxFlexiFormFragmentInfo(mContext));
                    flexi.fragmentInfo = info;

                    navigationFragment.pushNext(flexi, true);
                    flexi.fragmentInfo = info;
                }
                break;
            case R.id.myPosts:

                showPopupWindow(tvTomyPost);
                break;
            case R.id.qiye_sms://  商铺短信

                // Sends nothing unless the record has a non-empty phone; the number goes in the
                // "address" extra of the messaging intent, started with request code 1002.
                if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getPhone())) {
                    try {
                        Uri smsToUri;
                        smsToUri = Uri.parse("smsto:");
                        Intent mIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
                        mIntent.putExtra("address", mSQEnterprise.getPhone());
                        mIntent.setType("vnd.android-dir/mms-sms");
                        startActivityForResult(mIntent, 1002);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.qiye_share: // 商铺分享
                // Shares with the app name as title, the shop name as content, the link from the
                // detail reply and the shop picture URL.
                if (mSQEnterprise != null)
                    initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mSQEnterprise.getBranchName(), shareLink, mSQEnterprise.getPic1());
                break;
            default:

                break;
        }
    }

    @Override
    public void onDestroyView() {
        if (navigationBarLayout != null && SettingView != null)
            navigationBarLayout.removeView(SettingView);
        super.onDestroyView();
    }

    @Override
    public void onCancelLoadingDialog() {
        if (this.loginDialog != null)
            this.loginDialog.dismiss();
    }

            /*
             *############################以下代码都是跟缓存有关的代码###################################################
             */

    /**
     * 读取一级商铺详情的缓存数据
     */
    public SQPageInfo ReadFirstCacheDate() {
        if (mOpenCache)
            return AppsCacheManager.defaultManager().ReadSQBranchesInforsfromDetailCache(mContext, url, mId);
        else
            return null;
    }

    /**
     * 读取商铺产品列表的缓存数据
     */
    public SpecialPhotoInfoTabVO ReadProductsCacheDate() {
        if (mOpenCache)
            return AppsCacheManager.defaultManager().ReadSpecialPhotoInfoTabVOfromDetailCache(mContext, SecordtUrl, mId);
        else
            return null;
    }

    /**
     * 缓存的页面重构
     *
     */
    public void DealFirstLevelCacheView(boolean iSHASNETWORK) {
        // 首先显示缓存内容
        if (mOpenCache) {
            SQPageInfo info = ReadFirstCacheDate();
            if (info != null) {
                this.mSQEnterprise = info;
                AllContentAppsEmptyView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mLinearLayoutBar.setVisibility(View.VISIBLE);
                refreshViewUI();
                // 现在显示哪个网点view
                ChooseSelectViewVisibility(SelectView);
                if (!TextUtils.isEmpty(mSQEnterprise.getMemberId())) {
                    initMemberData();
                }
            } else {
                // Without cached data a supply-demand entry leaves the page through the exit
                // dialog instead of showing an empty page.
                if (IsFromSQSupply_Demand) {
                    createExitFragmentDialog();
                    return;
                }
                // 没缓存，只有网络状态显示
                if (iSHASNETWORK) {
                    AllContentAppsEmptyView.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    mLinearLayoutBar.setVisibility(View.GONE);
                    mAppsEmptyView.setEmptyContentShow();
                } else {
                    AllContentAppsEmptyView.setVisibility(View.VISIBLE);
                    mScrollView.setVisibility(View.GONE);
                    mLinearLayoutBar.setVisibility(View.GONE);
                    AllContentAppsEmptyView.setNotNetShow();
                }
            }
        }
    }
    /**
     * 缓存的页面重构
     *
     */
    public void DealProductsCacheView(boolean iSHASNETWORK) {
        // 首先显示缓存内容
        if (mOpenCache) {
            SpecialPhotoInfoTabVO products = ReadProductsCacheDate();
            if (products != null) {
                this.vo = products;
                if(vo != null)
                    current = vo.getCurrent();
                // 首页需要清空数据
                if (vo != null && vo.getPageInfoList() != null && vo.getPageInfoList().size() > 0) {
                    // A page numbered 1 that carries items replaces whatever the list held, so
                    // replaying the first page never duplicates it.
                    if (current == 1) {
                        mProductList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mProductList.addAll(vo.getPageInfoList());
                    mAdapter.setCount(mProductList);
                    mListView.setAdapter(mAdapter);
                }
                // The last page is reached when the loaded count reaches the server total; with a
                // total of 25 and pages of 10, this happens after page 3 brings the list to 25.
                if (vo != null && mProductList.size() >= vo.getCount()) {
                    // 已加载所有数据
                    isLastPage = true;
                    mListView.setIsLastPage(isLastPage);
                } else {
                    isLastPage = false;
                    mListView.setIsLastPage(isLastPage);
                }
            }
            // Whenever products exist the list is shown and both WebViews are hidden whatever
            // SelectView holds; the empty view appears only while the product tab is the one
            // selected.
            if (mProductList.size() > 0) {
                // 有产品数据
                mCompanyWebView.setVisibility(View.GONE);
                mJobsWebView.setVisibility(View.GONE);
                mAppsEmptyView.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
            } else if (SelectView == ProductSelect) {
                mAppsEmptyView.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                // 没缓存，只有网络状态显示
                if (iSHASNETWORK) {
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mAppsEmptyView.setEmptyContentShow();
                } else {
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mAppsEmptyView.setNotNetShow();
                }
            }
        }
    }

    /**
     * Member linked to the shop; filled from the member reply or its cache and kept across resumes
     * so onResume can redraw it without a new request.
     */
    private MemberVo mMemberVo;
    private View popView;
    /**
     * Created once in showPopupWindow and reused on later taps of the navigation-bar button.
     */
    private PopupWindow popupWindow;
    /**
     * The popup's share and SMS items; both call this.onClick.
     */
    private TextView product, merchan;
    private ImageView tvTomyPost;

    /**
     * 读取商铺关联信息缓存
     *
     */
    public MemberVo ReadMemberVoCacheDate() {
        if (mOpenCache)
            return AppsCacheManager.defaultManager().ReadMemberVoCache(mContext, UserURL, mSQEnterprise.getMemberId());
        else
            return null;
    }
    /**
     * 缓存的页面重构
     *
     */
    public void DealMemberVoCacheView() {
        if (mOpenCache) {
            MemberVo info = ReadMemberVoCacheDate();
            if (info != null) {
                this.mMemberVo = info;
            }
        }
        if (mMemberVo != null) {
            refreshCompanyOrPersonViewUI();//刷新关联用户界面
        }
    }
            /*
             *############################以上代码都是跟缓存有关的代码###################################################
             */


    // ---------------------------------------网络请求代码----------------------------------------------------------
            /*
             *############################以下代码都是请求网络数据的代码###################################################
             */

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseData) {
        onCancelLoadingDialog();
        if (TextUtils.isEmpty(responseData)) {

            if (action.equals(url)) {

                AllContentAppsEmptyView.setVisibility(View.VISIBLE);
                AllContentAppsEmptyView.setEmptyContentShow();
                mScrollView.setVisibility(View.GONE);
                mLinearLayoutBar.setVisibility(View.GONE);
                Context context = this.mContext;
                Toast.makeText(context, context.getResources().getString(R.string.no_shop), Toast.LENGTH_SHORT).show();

            }

            return;
        }

        if (action.equals(url)) {
            if (mOpenCache) {
                // The raw reply is cached before parsing, under the detail URL and mId, which are
                // the keys ReadFirstCacheDate reads back.
                AppsCacheManager.defaultManager().saveAndClear(mContext, url, mId, responseData, 1);
            }
            //解析数据
            try {
                JSONObject obj = MainTools.subStringToJSONObject(responseData);
                // If parsing throws, mSQEnterprise keeps whatever it held before, so a record
                // shown earlier stays on screen.
                mSQEnterprise = SQPageInfo.createFromSQBranchesInforsJSON(obj);
                shareLink = obj.optString("shareLink");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mSQEnterprise != null ) {
                AllContentAppsEmptyView.setVisibility(View.GONE);
                mScrollView.setVisibility(View.VISIBLE);
                mLinearLayoutBar.setVisibility(View.VISIBLE);
                refreshViewUI();
                // 现在显示哪个网点view
                ChooseSelectViewVisibility(SelectView);
                if (!TextUtils.isEmpty(mSQEnterprise.getMemberId())) {
                    initMemberData();
                }
            } else {
                if (IsFromSQSupply_Demand) {
                    createExitFragmentDialog();
                    return;
                }

                // With no record after parsing, the content and operation bar are hidden behind
                // the whole-page empty view and no product request is made.
                AllContentAppsEmptyView.setVisibility(View.VISIBLE);
                AllContentAppsEmptyView.setEmptyContentShow();
                mScrollView.setVisibility(View.GONE);
                mLinearLayoutBar.setVisibility(View.GONE);
                return;

            }

            //获取一级页面数据之后加载商铺产品列表
            InProductData(1);
        } else if (action.equals(UserURL)) {
            AppsLog.i("responseData", responseData + " |");
            // The member reply is cached under the shop's member id before its JSON is checked for
            // null.
            JSONObject obj = MainTools.subStringToJSONObject(responseData);
            if(mOpenCache) AppsCacheManager.defaultManager().saveAndClear(mContext, UserURL, mSQEnterprise.getMemberId(), responseData, 1);
            if(obj != null){
                mMemberVo = MemberVo.createFromJSON(obj);
                //刷新关联用户界面
                if(mMemberVo != null)
                    refreshCompanyOrPersonViewUI();
            }
        } else if (action.equals(SecordtUrl)) {
            try {
                JSONObject obj = MainTools.subStringToJSONObject(responseData);
                Log.v("responseData-ShopDetail", responseData.toString());
                // Parses the product page and merges it into mProductList with the same rules as
                // DealProductsCacheView; only JSONException is caught here.
                vo = SpecialPhotoInfoTabVO.createFromJSON(obj);
                if(vo != null) current = vo.getCurrent();
                // The product cache is saved only while a shop record is held, because its id is
                // the key.
                if (mOpenCache && mSQEnterprise != null) {
                    AppsCacheManager.defaultManager().saveAndClear(mContext, SecordtUrl, mSQEnterprise.getId(), responseData, 1);
                }
                // 首页需要清空数据
                if (vo != null && vo.getPageInfoList() != null && vo.getPageInfoList().size() > 0) {
                    if (current == 1) {
                        mProductList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    mProductList.addAll(vo.getPageInfoList());
                    mAdapter.setCount(mProductList);
                    mListView.setAdapter(mAdapter);
                }
                if (vo != null && mProductList.size() >= vo.getCount()) {
                    // 已加载所有数据
                    isLastPage = true;
                    mListView.setIsLastPage(isLastPage);
                } else {
                    isLastPage = false;
                    mListView.setIsLastPage(isLastPage);
                }
                // With products present the list replaces both WebViews; with none, the empty view
                // appears only if the product tab is selected.
                if (mProductList.size() > 0) {
                    // 有产品数据
                    mCompanyWebView.setVisibility(View.GONE);
                    mJobsWebView.setVisibility(View.GONE);
                    mAppsEmptyView.setVisibility(View.GONE);
                    mListView.setVisibility(View.VISIBLE);
                } else if (SelectView == ProductSelect) {
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mAppsEmptyView.setEmptyContentShow();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        if (action.equals(SecordtUrl)) {
            if (SelectView == ProductSelect) {
                // current is the page number of the last page that arrived, not of the page that
                // failed.
                if (mOpenCache && current == 1)//读取缓存
                    DealProductsCacheView(false);
                else if (mProductList.size() <= 0) {
                    // 没缓存，只有网络状态显示
                    mAppsEmptyView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.GONE);
                    mAppsEmptyView.setNotNetShow();
                }
            }

        } else if (action.equals(url)) {
            // A failed detail request replays the detail cache when caching is on; otherwise a
            // supply-demand entry exits and other entries show the no-network state.
            if (mOpenCache)
                DealFirstLevelCacheView(false);
            else {
                if (IsFromSQSupply_Demand) {
                    createExitFragmentDialog();
                    return;
                }
                AllContentAppsEmptyView.setVisibility(View.VISIBLE);
                AllContentAppsEmptyView.setNotNetShow();
                mScrollView.setVisibility(View.GONE);
            }
        } else if(action.equals(UserURL)){
            // A failed member request falls back to the member cache only when caching is on;
            // otherwise the page keeps whatever it shows.
            if (mOpenCache)
                DealMemberVoCacheView();
        }
    }

    //第一次请求第一层缓存数据的时候，刷新内容的时候，不需要判断之前是在选择哪个view
    public void refreshViewUI() {
        // Loads the short description into the company WebView and the long description into the
        // jobs WebView as HTML with an empty base URL, then requests the header picture with a
        // size suffix inserted before its extension.
        if (mSQEnterprise != null) {
            setTitle(mSQEnterprise.getBranchName());
            mCompanyWebView.loadDataWithBaseURL("",
                    mSQEnterprise.getShortDescription(), "text/html", "UTF-8","");
            mJobsWebView.loadDataWithBaseURL("",
                    mSQEnterprise.getLongDescription(), "text/html", "UTF-8","");
            if (!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
                // The suffix holds the pixel size of 86 by 90 dp, so on a screen where dip2px
                // gives 258 and 270, ".../a.jpg" becomes ".../a_r258x270.jpg".
                String imgSize = String.format("_r%dx%d", AppsPxUtil.dip2px(mContext, 86.0F),
                    AppsPxUtil.dip2px(mContext, 90.0F));
                String picUrl = mSQEnterprise.getPic1();
                picUrl = picUrl.substring(0, picUrl.lastIndexOf("."))
                    + imgSize
                    + picUrl.substring(picUrl.lastIndexOf("."),
                    picUrl.length());
                mImageView.startLoadImage(picUrl,0,true);
            } else {
                // Without a picture the header background is cleared and the browse placeholder
                // image is shown.
                mImageView.setBackgroundDrawable(null);
                this.browseImageView.setVisibility(View.VISIBLE);
            }
        }

        // 刷新收藏按钮的状态
        boolean iscollect = SQCollectDao.defaultDao().isCollected(mContext,mSQEnterprise.getId());
        if (iscollect) {
            isExist = true;
            mCollectImage.setBackgroundResource(R.drawable.merchan_collected);
        } else {
            mCollectImage.setBackgroundResource(R.drawable.merchan_collect);
        }
    }


    public void refreshCompanyOrPersonViewUI() {
        // Type "1" shows the person label and any other non-empty type the enterprise label; an
        // empty or missing type leaves the label untouched.
        if(mMemberVo != null && !TextUtils.isEmpty(mMemberVo.getType())) {
            mPerOrCompanyTextView.setVisibility(View.VISIBLE);
            if (mMemberVo.getType().equals("1")) {
                mPerOrCompanyTextView.setText(R.string.sq_person);
            } else {
                mPerOrCompanyTextView.setText(R.string.sq_enterprise);
            }
        }
    }

    //------------------------------listview的滑动监听----------------------------
    @Override
    public void onLoadMore() {
        // Requests the page after the last one received, so after page 2 arrives the next request
        // is for page 3; nothing is sent once the last page is reached.
        if (!isLastPage) {
            InProductData(current + 1);
        }
    }


    @Override
    public void doOnClick(int mypoistion) {

    }

    private ShareUtils shareUtils;

    /**
     * Shows the loading dialog, builds the share bean and, once it completes, continues to
     * showShareDialog; the url parameter here is the share link and hides the field of the same
     * name.
     */
    private void initShareParams(final String title, final String content, final String url, final String imgUrl) {

            loginDialog.show();
            WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
                @Override
                public void onWXShareComplete() {
                    showShareDialog(title, content, url, imgUrl, true);
                }
            });

    }

    public void showShareDialog(final String title, final String content, final String url, final String imgUrl, final boolean isShareWX) {

        // Loads the picture through ImageLoader before sharing: completion continues with the
        // bitmap, failure continues with a null bitmap, and cancellation only closes the loading
        // dialog.
        ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                onCancelLoadingDialog();
                showShareDialogNow(title, content, url, null, imgUrl, isShareWX);
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                onCancelLoadingDialog();
                showShareDialogNow(title, content, url, bitmap, imgUrl, isShareWX);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                onCancelLoadingDialog();
            }
        });
    }

    private void showShareDialogNow(final String title, final String content, final String url, final Bitmap bitmap, final String imgUrl, boolean isShareWX) {

        // Hands the share off to MainTools.share with the "ShareApp" key.
        MainTools.share(mContext, "ShareApp");
    }

    private void createDialog(String msg) {
        // Shows msg in a one-button dialog; only that single button closes it, and the other
        // callbacks do nothing.
        final AppsDialogView mAppsDialogView = new AppsDialogView(mContext, AppsDialogView.TYPE_ONE_BUTTON);
        mAppsDialogView.show();
        mAppsDialogView.setDialogMessage(msg);
        mAppsDialogView.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

            @Override
            public void DialogRigtBTOnClick() {

            }

            @Override
            public void DialogOneButton() {
                mAppsDialogView.DialgCancel();
            }

            @Override
            public void DialogLeftBTOnClick() {

            }

            @Override
            public void callBack() {

            }
        });
    }

    public void SendBroast() {
        // The action name ends with the app id, so only receivers registered for this app's id
        // react; with appID "42" the action is "lynxShopCollect42".
        String circle_action = "lynxShopCollect" + AppsProjectInfo.getInstance(mContext).appID;
        Intent intent = new Intent(circle_action);
        mContext.sendBroadcast(intent);
    }

    // 退出当前界面提示
    private void createExitFragmentDialog() {
        // Shows the message that no company page has been created; both the button and the
        // dialog's callBack close the dialog and pop this fragment off the navigation stack.
        final AppsDialogView mAppsDialogView = new AppsDialogView(mContext,
                AppsDialogView.TYPE_ONE_BUTTON);
        mAppsDialogView.show();
        mAppsDialogView.setDialogMessage(mContext.getResources().getString(
                R.string.No_created_the_company_Yellow_Pages));
        mAppsDialogView
                .setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

                    @Override
                    public void DialogRigtBTOnClick() {

                    }

                    @Override
                    public void DialogLeftBTOnClick() {

                    }

                    @Override
                    public void DialogOneButton() {
                        mAppsDialogView.DialgCancel();
                        navigationFragment.pop();
                    }

                    @Override
                    public void callBack() {

                        mAppsDialogView.DialgCancel();
                        navigationFragment.pop();

                    }
                });
    }

    /**
     * Public flag for pages opened from the supply-demand flow; it must be set before onCreate,
     * and when true a missing id or a missing record leads to the exit dialog instead of an empty
     * page.
     */
    public boolean IsFromSQSupply_Demand = false;

    public void setFromSQSupply_Demand(boolean flag) {
        IsFromSQSupply_Demand = flag;
    }

    private void showPopupWindow(View view)
    {

        // The popup is built once with a fixed width of 220 pixels and reused, while its item
        // listeners are attached again on each call.
        if (popupWindow ==null){
            popView = (LayoutInflater.from(getActivity()).inflate(
                    R.layout.merchan_group_list, null));
            popupWindow = new PopupWindow(popView, 220, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        product = (TextView)popView.findViewById(R.id.qiye_share);
        merchan = (TextView)popView.findViewById(R.id.qiye_sms);
        product.setOnClickListener(this);
        merchan.setOnClickListener(this);

        // Focusable and outside-touchable together with a background drawable let a tap outside
        // the popup close it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        WindowManager manager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Centres the popup under the anchor and moves it 10 pixels right: a 220-pixel popup under
        // a 60-pixel button gets -110 + 30 + 10 = -70, and it is placed 4 pixels below the button.
        int xPos = -popupWindow.getWidth() / 2 + view.getWidth() / 2  + 10;
        popupWindow.showAsDropDown(view, xPos, 4);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                popupWindow.dismiss();
            }
        });
    }

}
