/*
 * Shows a home page with an auto-advancing banner of up to five images and six tab buttons, and
 * adds a logo bar to the navigation view. onCreateView builds the pager adapter and wires the
 * views, then loads data in one of three ways: it fetches from the server when no home data is
 * held, rebuilds the banner from held data, or shows a theme icon. The server reply arrives in
 * httpRequestDidFinish or httpRequestDidFail, which build the banner from the parsed reply, from
 * the cache, or from the theme icon. mHandler moves the banner on every 3 seconds, and
 * scroll-state callbacks pause and restart it. mSelectPosition carries the selected page between
 * page callbacks and rebuilds.
 */
package com.quamerio.shell.home_page.layout18;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.AppsShowHomePageAdapter;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsFitnessImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Home_PageLayout18Fragment extends AppsRootFragment implements
        View.OnClickListener,
        AppsHttpRequest.AppsHttpRequestListener,
        AppsPageShowAdapter.AppsImageViewListener, ViewPager.OnPageChangeListener,
        AppsShowHomePageAdapter.AppsShowHomePageAdapterListener {
    private Context mContext;
    private LinearLayout mRelativeLayout;
    private ViewPager viewPager;
    private AppsPageControl appsPageControl;

    private TextView homepage18_txtView1;
    private TextView homepage18_txtView2;
    private TextView homepage18_txtView3;
    private TextView homepage18_txtView4;
    private TextView homepage18_txtView5;
    private TextView homepage18_txtView6;

    /**
     * Image views that back the pager adapter; each rebuild clears and refills it, so it never
     * holds more than five entries.
     */
    private ArrayList<AppsFitnessImageView> AppsImageViewList;

    /**
     * Message code for the auto-advance loop in mHandler; onPageScrollStateChanged and the destroy
     * methods also use it to remove pending messages.
     */
    private final int PAGE_SHOW = 1;

    private AppsShowHomePageAdapter mAppsPageShowAdapter;

    /**
     * Passed to every banner image load, so all loads in this fragment share the same map.
     */
    private HashMap<String, Object> imageMap = new HashMap<String, Object>();
    /**
     * Picture URLs copied from the latest home data; only the first five become banner pages.
     */
    private ArrayList<String> dataSource = new ArrayList<String>();
    private String ServerUrL;

    AppsHttpRequest request;
    private ImageView back_logo;
    private String logoImageUrl = "";
    private LinearLayout homepage18_bottom;
    private RelativeLayout homepageBgLayout;
    boolean isScrooto = true;
    private int myImageHeigth = 0;
    /**
     * Last parsed or cached home data. If it is still set when the view is recreated, onCreateView
     * reuses it instead of fetching again.
     */
    private HomePageinfor mHomePageinfor;
    /**
     * Page index last reported by onPageSelected, restored on the pager and indicator when the
     * banner is rebuilt from held data.
     */
    private int mSelectPosition = 0;
    /**
     * Request URL built in initData; ReadCacheDate and the cache save in httpRequestDidFinish also
     * use it as the cache key, together with customizedTabId.
     */
    String url;
    private String customizedTabId;
    /**
     * Shown while the home page request runs and dismissed when it ends, but only when it is
     * non-null.
     */
    protected AppsLoadingDialog loginDialog;
    /**
     * Local config flag that decides whether replies are saved to the cache and whether the cache
     * is read when a request fails.
     */
    protected Boolean mOpenCache = false;
    View homepage_logo_bar;
    /**
     * Set when select pushes the tab whose system name is "More"; sendDirect forwards to it for
     * tabs beyond the sixth.
     */
    private AppsRootFragment moreFragment;

    public Home_PageLayout18Fragment() {
        super();

    }
    public Home_PageLayout18Fragment(AppsFragmentActivity activity, int containerId) {
        super(activity, containerId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.fragment_home_page_layout18, container, false);

        // Reads the "OpenCache" flag from "cache.data", defaulting to false, before any request
        // can finish and consult it.
        mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
        customizedTabId = fragmentInfo.getCustomizeTabId();
        ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
        AppsImageViewList = new ArrayList<AppsFitnessImageView>();
        // The adapter must exist before initView, because initView attaches it to the pager.
        mAppsPageShowAdapter = new AppsShowHomePageAdapter(mContext, AppsImageViewList);
        mAppsPageShowAdapter.setAppsShowImageViewListener(this);
        initView(view);

        // The first creation of the view fetches from the server; the banner is filled in later by
        // the request callbacks.
        if (mHomePageinfor == null) {
            initData();
        } else if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
            // The view is being recreated with held data, so the banner is rebuilt without a
            // request. For example, seven URLs give five pages and three URLs give three.
            if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
                dataSource.clear();
                dataSource.addAll(mHomePageinfor.getPicArry());
                AppsImageViewList.clear();
                mAppsPageShowAdapter.notifyDataSetChanged();
                if (dataSource != null && dataSource.size() > 0) {
                    int size = 5;
                    if (dataSource.size() < 5) {
                        size = dataSource.size();
                    }
                    for (int i = 0; i < size; i++) {
                        AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
                                mContext
                                );
                        mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true, imageMap);

                        AppsImageViewList.add(mAppsImageView);

                    }
                    mAppsPageShowAdapter.setCount(AppsImageViewList);

                    if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
                        appsPageControl.setPageSize(AppsImageViewList
                                .size());
                        appsPageControl.setCurrentPage(mSelectPosition);
                        // Restores the page that was selected before the view was torn down.
                        viewPager.setCurrentItem(mSelectPosition);
                        // Starts the auto-advance loop; the first move comes 3000 ms later.
                        mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
                    }
                }
            }
        } else {
            // Held data with no pictures falls back to the theme icon.
            getHomepageLogo();
        }
        return view;
    }

    public void initView(View view) {
        // The returned tab list is not used here.
        AppsDataInfo.getInstance(
                getActivity()).getAllTabList();
        homepage18_txtView1 = (TextView) view
                .findViewById(R.id.homepage18_textView1);
        homepage18_bottom = (LinearLayout) view
                .findViewById(R.id.homepage18_bottom);
        homepageBgLayout = (RelativeLayout) view.findViewById(R.id.homepageBgLayout);
        Bitmap bitmap_homepage18menu = AppsDataInfo.getInstance(mContext)
                .getHomepageMenuBackground();
        if (bitmap_homepage18menu != null) {
            // The menu background starts from a 320 by 245 base size, which fitSize scales before
            // it is applied to the bottom bar.
            int w = 320;
            int h = 245;
            w = AppsCommonUtil.fitSize(getActivity(), w, h)[0];
            h = AppsCommonUtil.fitSize(getActivity(), w, h)[1];

            RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) homepage18_bottom
                    .getLayoutParams();
            p2.width = w;
            p2.height = h;
            homepage18_bottom.setLayoutParams(p2);
            homepage18_bottom.setBackgroundDrawable(new BitmapDrawable(
                    bitmap_homepage18menu));
        }

        // Sets the page background from the app's home page background bitmap.
        homepageBgLayout.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo
                .getInstance(getActivity()).getHomepageBackground()));

        mRelativeLayout = (LinearLayout) view
                .findViewById(R.id.homepage18_pagecontrol_relative);

        viewPager = (ViewPager) view.findViewById(R.id.homepage18_viewpage);

        viewPager.setAdapter(mAppsPageShowAdapter);

        viewPager.setOnPageChangeListener(this);

        appsPageControl = ((AppsPageControl) view
                .findViewById(R.id.homepage18_pagecontrol));

        appsPageControl.setCurrentPage(mSelectPosition);
        viewPager.setCurrentItem(mSelectPosition);
        // Every label uses the same configured color. Each parse is wrapped on its own, so an
        // unparsable color leaves that label's layout color and does not stop the next label.
        String textColor = AppsCommonUtil.getTextColor(AppsDataInfo
                .getInstance(getActivity()).getHomePageTextColor());
        homepage18_txtView1 = (TextView) view
                .findViewById(R.id.homepage18_textView1);
        try {
            homepage18_txtView1.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
        }

        homepage18_txtView2 = (TextView) view
                .findViewById(R.id.homepage18_textView2);
        try {
            homepage18_txtView2.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
        }
        homepage18_txtView3 = (TextView) view
                .findViewById(R.id.homepage18_textView3);
        try {
            homepage18_txtView3.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
        }

        homepage18_txtView4 = (TextView) view
                .findViewById(R.id.homepage18_textView4);
        try {
            homepage18_txtView4.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
        }
        homepage18_txtView5 = (TextView) view
                .findViewById(R.id.homepage18_textView5);
        try {
            homepage18_txtView5.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
        }
        homepage18_txtView6 = (TextView) view
                .findViewById(R.id.homepage18_textView6);
        try {
            homepage18_txtView6.setTextColor(Color.parseColor(textColor));
        } catch (Exception e) {
        }
        // Labels take the titles of the first six home page tabs in order; if there are fewer
        // tabs, the remaining labels keep their layout text.
        if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
            List<AppsFragmentInfo> list = AppsDataInfo.getInstance(
                    getActivity()).getHomePageTabList();
            if (list.size() > 0) {
                homepage18_txtView1.setText(list.get(0).getTitle());
            }
            if (list.size() > 1) {
                homepage18_txtView2.setText(list.get(1).getTitle());
            }
            if (list.size() > 2) {
                homepage18_txtView3.setText(list.get(2).getTitle());
            }
            if (list.size() > 3) {
                homepage18_txtView4.setText(list.get(3).getTitle());
            }
            if (list.size() > 4) {
                homepage18_txtView5.setText(list.get(4).getTitle());
            }
            if (list.size() > 5) {
                homepage18_txtView6.setText(list.get(5).getTitle());
            }
        }
        // All six bars share onClick, which maps them to tab indices 0 to 5.
        view.findViewById(R.id.homepage18_bar_1).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_2).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_3).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_4).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_5).setOnClickListener(this);
        view.findViewById(R.id.homepage18_bar_6).setOnClickListener(this);
        // The logo bar is inflated without a parent and added to the navigation view at
        // fill-parent size. onDestroyView removes it, because the navigation view outlives this
        // fragment's view.
        homepage_logo_bar = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.base_homepage_logo_bar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT
        );
        View myview = getNavigationView();
        ImageView imageLogo = (ImageView) homepage_logo_bar.findViewById(R.id.base_homepage_logo_bar_image);
        Bitmap bitmap_logo = AppsDataInfo
                .getInstance(mContext)
                .getHomepageLayoutLogo();
        // With no logo bitmap, the logo image keeps its layout background.
        if (bitmap_logo != null) {
            imageLogo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
        }

        ((ViewGroup) myview).addView(homepage_logo_bar, params);


    }

    /**
     * Clears the title and shows the navigation bar on every resume, so the logo bar is the only
     * thing shown in the bar.
     */
    public void onResume() {
        super.onResume();
        setTitle("");
        showNavigationBar(true);
    }

    public void initData() {

        // One request object is created lazily and reused for later calls.
        if (request == null) {
            request = new AppsHttpRequest(getActivity());

        }

        // Sends "jsoncallback" and the loading page's customize tab ID as the "customizetabId"
        // parameter.
        Map<String, String> params = new HashMap<String, String>();
        params.put("jsoncallback", "vzmappcallback");
        params.put("customizetabId", getCustomizetabId());
        // Builds server + "/wc_mg/tabs_getHomePage.action" and keeps it in url, because the cache
        // calls use it as a key.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getHomePage.action");
        url = stringBuffer.toString();
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext,
                    R.string.str_loading));
        }
        // Posts with this fragment as listener, so the result arrives in httpRequestDidFinish or
        // httpRequestDidFail.
        request.post(this, url, params);


    }

    /**
     * Returns the customize tab ID of the loading page from app data, not the ID of this
     * fragment's own tab.
     */
    public String getCustomizetabId() {

        return AppsDataInfo.getInstance(mContext)
                .getLoadingPageCustomizeTabID();
    }

    /**
     * Fallback banner of one page showing the skin's theme icon. It returns early when home data
     * already has pictures, so a loaded banner is never replaced.
     */
    public void getHomepageLogo() {
        if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
            return;
        }
        AppsImageViewList.clear();
        mAppsPageShowAdapter.notifyDataSetChanged();
        String navBarBackgroundString = AppsDataInfo.getInstance(mContext).getSkinPath() + "/images/themeIcon.png";
        Bitmap navBarBackgroundBitmapbg = null;
        try {
            // A read failure is only logged; the bitmap stays null and the banner is left empty.
            navBarBackgroundBitmapbg = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, navBarBackgroundString);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (navBarBackgroundBitmapbg != null) {
            AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
            int w = 320;
            // Height keeps the aspect ratio at a width of 320. For example, a 640 by 400 icon
            // gives a ratio of 2.0 and a height of 200, and both values then go through fitSize.
            float mRatio = navBarBackgroundBitmapbg.getWidth() / (float) w;
            int h = (int) (navBarBackgroundBitmapbg.getHeight() / mRatio);
            w = AppsCommonUtil.fitSize(getActivity(), w, h)[0];
            h = AppsCommonUtil.fitSize(getActivity(), w, h)[1];
            mAppsImageView.setImageViewBackgroundDrawable(new BitmapDrawable(navBarBackgroundBitmapbg));
            mAppsImageView.fitSize(navBarBackgroundBitmapbg, new int[]{w, h});
            AppsImageViewList.add(mAppsImageView);
            mAppsPageShowAdapter.setCount(AppsImageViewList);
        }
    }


    @Override
    public void onClick(View v) {
        // Maps bar 1 to 6 to tab index 0 to 5; any other view id is ignored.
        int homepage_id = v.getId();
        switch (homepage_id) {
            case R.id.homepage18_bar_1:
                select(0);
                break;
            case R.id.homepage18_bar_2:
                select(1);
                break;
            case R.id.homepage18_bar_3:
                select(2);
                break;
            case R.id.homepage18_bar_4:
                select(3);
                break;
            case R.id.homepage18_bar_5:
                select(4);
                break;
            case R.id.homepage18_bar_6:
                select(5);
                break;
            default:
                break;
        }

    }

    @Override
    public void select(int index) {

        // An index past the end of fragmentList is ignored, so a bar with no matching tab does
        // nothing.
        if (index > fragmentList.size() - 1)
            return;

        AppsFragmentInfo info = fragmentList.get(index);

        if (info != null) {
            // When this returns true, it has handled the tap itself and no fragment is pushed.
            if (MainTools.LogOutJumpToMember(getActivity(), info)) {
                return;
            }

        }
        // Passes the tab's class name, IDs, names, title and index to the fragment that pushNext
        // creates.
        Bundle b = new Bundle();
        b.putString("fragment", info.getClassName());
        b.putString("customizedTabId", info.getCustomizeTabId());
        b.putString("sysTabName", info.getSysTabName());
        b.putString("homePage", info.getHomePage());
        b.putString("title", info.getTitle());
        b.putInt("index", info.getIndex());
        // The "More" fragment is kept so sendDirect can forward to it after it is shown.
        if (info.getSysTabName().equals("More")) {
            AppsFragment fragment = super.pushNext(info.getClassName(), true, b);
            moreFragment = ((AppsRootFragment) fragment);

        } else {
            super.pushNext(info.getClassName(), true, b);
        }

    }

    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // The logo bar was added to the navigation view, which outlives this fragment's view. It
        // is hidden and removed from that view here.
        if (homepage_logo_bar!=null){
            homepage_logo_bar.setVisibility(View.GONE);
            if (homepage_logo_bar.getParent() instanceof ViewGroup) {
                ((ViewGroup) homepage_logo_bar.getParent()).removeView(homepage_logo_bar);
            }
        }
        // Each PAGE_SHOW message posts the next one, so removing it here ends the loop before the
        // pager's view goes away.
        mHandler.removeMessages(PAGE_SHOW);
        super.onDestroyView();
    }
    @Override
    public void onDestroy() {
        // Removes the loop message again at final teardown.
        mHandler.removeMessages(PAGE_SHOW);
        super.onDestroy();
    }

    /**
     * Returns null when the cache is off; otherwise it reads the home data stored under url and
     * customizedTabId.
     */
    public HomePageinfor ReadCacheDate() {
        HomePageinfor myHomePageinfor = null;

        if (mOpenCache) {
            myHomePageinfor = AppsCacheManager.defaultManager().ReadHomePageinforCache(mContext, url, customizedTabId);

        }
        return myHomePageinfor;
    }

    /**
     * Builds the banner from the cache when it is enabled. With the cache off, it uses whatever
     * home data is already held and falls back to the theme icon when that has no pictures.
     */
    public void DealCacheView() {
        if (mOpenCache) {
            // This replaces the held data, even with null when nothing is cached.
            mHomePageinfor = ReadCacheDate();
        }

        if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
            if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
                dataSource.clear();
                dataSource.addAll(mHomePageinfor.getPicArry());
                if (dataSource != null && dataSource.size() > 0) {
                    AppsImageViewList.clear();
                    mAppsPageShowAdapter.notifyDataSetChanged();
                    int size = 5;
                    if (dataSource.size() < 5) {
                        size = dataSource.size();
                    }
                    for (int i = 0; i < size; i++) {
                        AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(mContext);
                        mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true, imageMap);

                        AppsImageViewList.add(mAppsImageView);

                    }
                    mAppsPageShowAdapter.setCount(AppsImageViewList);

                    if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
                        appsPageControl.setPageSize(AppsImageViewList
                                .size());
                        // The indicator shows the previous selection, and then mSelectPosition is
                        // reset to 0; the pager's current item is not changed here.
                        appsPageControl.setCurrentPage(mSelectPosition);
                        mSelectPosition = 0;
                        // Each rebuild posts its own start message for the auto-advance loop.
                        mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
                    }
                }
            }
        } else {
            getHomepageLogo();
        }

    }

    /**
     * Handles the home page reply: it closes the loading dialog, then builds the banner from the
     * reply, the cache or the theme icon.
     */
    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action,
                                     String responseData) {
        onCancelLoadingDialog();

        // An empty body is treated like a failed request and goes to the cache path.
        if (TextUtils.isEmpty(responseData)) {
            DealCacheView();
            return;
        }

        JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);


        // A reply that cannot be turned into JSON leaves the banner as it is.
        if (jsonObject != null) {
            if (mOpenCache) {
                // The raw reply, not the parsed data, is stored under the request URL and tab ID.
                AppsCacheManager.defaultManager().saveAndClear(mContext, url, customizedTabId,
                        responseData, 1);

            }

            // The parsed reply replaces the held data, so a later view recreation reuses it
            // instead of refetching.
            mHomePageinfor = MainTools.jsonPasonHomePage1415(jsonObject);
            if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
                if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null && mHomePageinfor.getPicArry().size() > 0) {
                    dataSource.clear();
                    dataSource.addAll(mHomePageinfor.getPicArry());
                    if (dataSource != null && dataSource.size() > 0) {
                        AppsImageViewList.clear();
                        mAppsPageShowAdapter.notifyDataSetChanged();
                        int size = 5;
                        if (dataSource.size() < 5) {
                            size = dataSource.size();
                        }
                        for (int i = 0; i < size; i++) {
                            AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
                                    mContext
                            );
                            mAppsImageView.startReSizeLoadImageForHp1415(dataSource.get(i), 0, true, imageMap);

                            AppsImageViewList.add(mAppsImageView);

                        }
                        mAppsPageShowAdapter.setCount(AppsImageViewList);

                        if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
                            appsPageControl.setPageSize(AppsImageViewList
                                    .size());
                            appsPageControl.setCurrentPage(mSelectPosition);
                            mSelectPosition = 0;
                            mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
                        }
                    }
                }
            } else {
                // A reply with no pictures falls back to the theme icon.
                getHomepageLogo();
            }
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        onCancelLoadingDialog();
        // With the cache on, a failure shows cached data; without it, only the theme icon is
        // shown.
        if (mOpenCache) {
            DealCacheView();
        } else {
            getHomepageLogo();
        }
    }

    @Override
    public void didClick(View view, int position) {

    }


    // Advances the banner every 3 seconds, wrapping back to the first page.
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == PAGE_SHOW) {
                if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
                    // Wraps at the last page. With three pages, index 2 goes to 0, and index 0
                    // goes to 1.
                    int myposition = viewPager.getCurrentItem();
                    if (myposition == AppsImageViewList.size() - 1) {
                        viewPager.setCurrentItem(0);

                    } else {
                        int position = viewPager.getCurrentItem() + 1;
                        viewPager.setCurrentItem(position);

                    }
                    // Re-posting keeps the loop going; an empty image list skips this, which ends
                    // the loop.
                    mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
                }
            }

        }

    };

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Uses ViewPager's scroll states: dragging (1) pauses auto-advance, and settling (2)
        // restarts it with a full 3000 ms delay, so a manual swipe is not followed at once by an
        // automatic move. Idle (0) changes nothing.
        if (state == 2) {
            mHandler.removeMessages(PAGE_SHOW);
            mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
        } else if (state == 1) {
            mHandler.removeMessages(PAGE_SHOW);
        }

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator and mSelectPosition in step with the visible page, whether the page
        // changed by swipe or by mHandler.
        appsPageControl.setCurrentPage(position);
        mSelectPosition = position;

    }

    @Override
    public void sendDirect(final String tabID, int index, final boolean shouldDirect) {
        if (!shouldDirect) {
            if (index >= 5 && fragmentList.size() > 6 && moreFragment != null) {
                AppsMoreFragment mf = ((AppsMoreFragment) moreFragment);
                mf.sendDirect(tabID, shouldDirect);
            }
            return;
        }
        // An index at or beyond the tab count is ignored.
        if (fragmentList.size() > index) {
            if (index >= 5 && fragmentList.size() > 6) {
                // Pushes More first, then after 50 ms passes the tab ID to the moreFragment that
                // select just stored. For example, with eight tabs, index 6 opens More and then
                // forwards. With exactly six tabs, index 5 is selected directly.
                select(5);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppsMoreFragment mf = ((AppsMoreFragment) moreFragment);
                        mf.sendDirect(tabID, shouldDirect);
                    }
                }, 50);
            } else {
                select(index);
            }
        }
    }


}
