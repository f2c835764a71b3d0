/*
 * Builds a pull-to-refresh home page from one server response, parsed into a MianBean and shared
 * by a fixed sequence of section views. onCreate creates the sections, two auto-play pagers and
 * the adapter. onCreateView, through initView, puts the pagers in as the list header and footer
 * and adds a logo to the navigation bar. onResume either rebinds an already loaded bean or starts
 * the request. httpRequestDidFinish parses the reply, rebuilds the section list, passes the bean
 * to every view and refreshes the adapter. onDestroyView removes the logo and forwards teardown to
 * each section.
 */
package com.quamerio.shell.home_page.base.lynx;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.MianBean;
import com.quamerio.shell.home_page.base.lynx.view.BottomAutoPlayViewpage;
import com.quamerio.shell.home_page.base.lynx.view.LynxAdvertiseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxCategoryView;
import com.quamerio.shell.home_page.base.lynx.view.LynxInfoView;
import com.quamerio.shell.home_page.base.lynx.view.LynxOccupView;
import com.quamerio.shell.home_page.base.lynx.view.LynxProductView;
import com.quamerio.shell.home_page.base.lynx.view.LynxScodeView;
import com.quamerio.shell.home_page.base.lynx.view.TOPAutoPlayViewpage;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 智能化
 *
 */
public class Home_PageLayoutBaseLynxkFragment extends AppsRootFragment implements
        AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
        AppsRefreshListView.AppsRefreshListViewListener {
    /**
     * Assigned in onCreate before any view or request uses it.
     */
    private FragmentActivity mContext;

    /**
     * Shown when a request starts and dismissed through onCancelLoadingDialog on success, failure
     * or an empty reply.
     */
    protected AppsLoadingDialog loginDialog;

    private String ServerUrL;

    private AppsEmptyView mAppsEmptyView;

    private AppsRefreshListView mAppsRefreshListView;

    /**
     * Created on first use in initData, then reused by later refreshes.
     */
    AppsHttpRequest request;

    private LynxHome_PageLayoutBaseAdpter mLynxHome_PageLayoutBaseAdpter;

    /**
     * The order here is the row order of the list. The adapter holds this same instance, so
     * clearing and refilling it changes what the list shows once notifyDataSetChanged runs.
     */
    private ArrayList<LynxBaseView> mViewList;

    /**
     * Stays null until a reply parses. While it is null, onResume requests data instead of
     * rebinding.
     */
    private MianBean mMianBean;

    protected Boolean mOpenCache = false;

    private String customizedTabId;

    private LynxScodeView mLynxScodeView;

    private LynxProductView mLynxProductView;

    private LynxOccupView mLynxOccupView;

    private TOPAutoPlayViewpage mTopAutoPlayViewpage;

    private BottomAutoPlayViewpage mBottomAutoPlayViewpage;

    private ArrayList<AppsImageView> mTopAppsImageViewList;

    private ArrayList<AppsImageView> mBottomAppsImageViewList;

    /**
     * The three advertise sections differ only by the type set in onCreate: 1, 2 or 3.
     */
    private LynxAdvertiseView mFirstLynxAdvertiseView, mSecondLynxAdvertiseView, mThreeLynxAdvertiseView;

    private LynxInfoView mLynxInfoView;

    private LynxCategoryView mLynxCategoryView;

    private View navigationLogo;

    private ImageView img_logo;

    private RelativeLayout navigationBarLayout;

    private RelativeLayout.LayoutParams lp;

    public Home_PageLayoutBaseLynxkFragment() {

    }

    public Home_PageLayoutBaseLynxkFragment(AppsFragmentActivity mContext, int mainFrameLayoutId) {
        super(mContext, mainFrameLayoutId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView runs for its side effects, and this fragment returns its own
        // inflated layout.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_home_page_base_lynx_home_main2, container, false);
        // initView needs the pagers and adapter that onCreate built.
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        // fragmentInfo must already be set by the parent before onCreate runs.
        customizedTabId = this.fragmentInfo.getCustomizeTabId();
        ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
        loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
        mViewList = new ArrayList<LynxBaseView>();
        // 加入公用View
        // 顶部自动滚动
        mTopAutoPlayViewpage = new TOPAutoPlayViewpage(mContext, this);
        mTopAutoPlayViewpage.configHW(960, 525);
        mLynxScodeView = new LynxScodeView(mContext, this);
        mViewList.add(mLynxScodeView);

        mLynxInfoView = new LynxInfoView(mContext, this);
        mViewList.add(mLynxInfoView);

        mFirstLynxAdvertiseView = new LynxAdvertiseView(mContext, this);
        mFirstLynxAdvertiseView.setType(1);
        mViewList.add(mFirstLynxAdvertiseView);

        mLynxCategoryView = new LynxCategoryView(mContext, this);
        mViewList.add(mLynxCategoryView);

        mSecondLynxAdvertiseView = new LynxAdvertiseView(mContext, this);
        mSecondLynxAdvertiseView.setType(2);
        mViewList.add(mSecondLynxAdvertiseView);
        mThreeLynxAdvertiseView = new LynxAdvertiseView(mContext, this);
        mThreeLynxAdvertiseView.setType(3);
        mViewList.add(mThreeLynxAdvertiseView);

        // 产品区域
        mLynxProductView = new LynxProductView(mContext, this, true);

        mViewList.add(mLynxProductView);
        // 底部自动滚动
        mBottomAutoPlayViewpage = new BottomAutoPlayViewpage(mContext, this);
        mBottomAutoPlayViewpage.configHW(610, 230);
        // The adapter gets the same list object, not a copy.
        mLynxHome_PageLayoutBaseAdpter = new LynxHome_PageLayoutBaseAdpter(mViewList, mContext);
    }

    private void initData() {
        if (request == null) {
            request = new AppsHttpRequest(mContext);
        }
        // The request posts the app ID, a callback name and status "2".
        Map<String, String> params = new HashMap<String, String>();
        params.put("projectId", AppsProjectInfo.getInstance(mContext).appID);
        params.put("jsoncallback", "vzmappcallback");
        params.put("status", String.valueOf(2));
        // Joins the server base with the fixed path, giving
        // <server>/wc_mg/tabs_getIndexDetail2.action.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(ServerUrL);
        stringBuffer.append("/");
        stringBuffer.append("wc_mg");
        stringBuffer.append("/");
        stringBuffer.append("tabs_getIndexDetail2.action");
        String url = stringBuffer.toString();
        if (loginDialog != null) {
            loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
        }
        // The reply arrives through httpRequestDidFinish or httpRequestDidFail on this fragment.
        request.post(this, url, params);

    }

    @Override
    public void onResume() {
        super.onResume();
        // With a bean already loaded, the page is rebuilt from memory without a network call: the
        // adapter count is reset, the pagers are redrawn and each section gets the bean again.
        if (mMianBean != null) {
            mLynxHome_PageLayoutBaseAdpter.setCount(mViewList);
            mTopAutoPlayViewpage.showUi();
            mBottomAutoPlayViewpage.showUi();
            for (int i = 0; i < mViewList.size(); i++) {
                mViewList.get(i).setmMianBean(mMianBean);
            }
            setViewRefeash(true);

            mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();

        } else {
            // 加入请求数据
            initData();
        }
        // Runs on every resume. When a logo bitmap exists the title text is cleared so the logo
        // stands alone.
        super.showNavigationBar(true);
        Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
        if (null != bitmap_logo) {
            super.setTitle("");
        }
    }

    /**
     * 下拉刷新不走onResume走这个方法
     */
    public void setViewRefeash(boolean viewRefeash) {
        // Flags each section view for refresh. Every call passes true to each view, whatever
        // viewRefeash holds.
        for (int i = 0; i < mViewList.size(); i++) {
            mViewList.get(i).setRefeash(true);
        }
    }

    public void initView(View view) {
        // The hosting activity must be an AppsFragmentActivity, and its navigation view must be a
        // RelativeLayout.
        AppsFragmentActivity mActivity = (AppsFragmentActivity) mContext;

        navigationLogo = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_page_layout14_logo, null);

        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);

        navigationBarLayout = (RelativeLayout) mActivity.appsFragmentGetNavigationView();

        // The logo fills the navigation bar. onDestroyView removes it so that recreating the view
        // does not stack another copy.
        navigationBarLayout.addView(navigationLogo, lp);
        img_logo = (ImageView) navigationLogo.findViewById(R.id.layout20_logoImageView);
        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.homepage15_emtyView);

        mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview);

        mAppsRefreshListView = (AppsRefreshListView) view.findViewById(R.id.listView);
        mAppsRefreshListView.setDividerHeight(0);
        // Pull-to-load is off, so onLoadMore is never needed. Pull-to-refresh calls onRefresh.
        mAppsRefreshListView.setPullLoadEnable(false);
        mAppsRefreshListView.setPullRefreshEnable(true);
        mAppsRefreshListView.setRefreshListViewListener(this);
        // 加入头部滚动
        mAppsRefreshListView.addHeaderView(mTopAutoPlayViewpage);
        // 加入尾部自动滚动
        mAppsRefreshListView.addFooterView(mBottomAutoPlayViewpage);
        mAppsRefreshListView.setAdapter(mLynxHome_PageLayoutBaseAdpter);
        Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
        if (null != bitmap_logo) {
            img_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
        }
    }

    @Override
    public void onDestroyView() {
        if (navigationBarLayout != null && navigationLogo != null) {
            navigationBarLayout.removeView(navigationLogo);
        }
        // Lets each section release its own view resources before the fragment's view goes away.
        for (int i = 0; i < mViewList.size(); i++) {
            mViewList.get(i).onDestroyView();
        }
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loginDialog != null) {
            loginDialog.dismiss();
        }
    }

    @Override
    public void httpRequestDidFail(AppsHttpRequest request, String action) {
        // A failed request only closes the dialog; the page keeps whatever it showed before.
        onCancelLoadingDialog();
    }

    @Override
    public void httpRequestDidFinish(AppsHttpRequest request, String action, String response) {
        // A null or empty reply closes the dialog and returns, leaving the current rows as they
        // are.
        if (TextUtils.isEmpty(response)) {
            onCancelLoadingDialog();
            return;
        }
        // If no JSON object can be extracted, mMianBean keeps its previous value, so an earlier
        // bean is applied again below.
        JSONObject jobject = MainTools.subStringToJSONObject(response);
        if (jobject != null) {
            mMianBean = JSON.parseObject(jobject.toString(), MianBean.class);
        }
        if (mMianBean != null) {
            // Refills the shared list with the same section instances in the same order as in
            // onCreate, so the rows are reset even if the list was changed.
            mViewList.clear();

            mViewList.add(mLynxScodeView);
            mViewList.add(mLynxInfoView);

            // 第一块广告区域
            mViewList.add(mFirstLynxAdvertiseView);
            // 分类区域
            mViewList.add(mLynxCategoryView);
            // 第二块广告区域
            mViewList.add(mSecondLynxAdvertiseView);

            mViewList.add(mThreeLynxAdvertiseView);
            // 产品区域
            mViewList.add(mLynxProductView);

            for (int i = 0; i < mViewList.size(); i++) {
                mViewList.get(i).setmMianBean(mMianBean);
            }
            // The pagers sit outside mViewList as header and footer, so they get the bean and
            // redraw on their own.
            mTopAutoPlayViewpage.setmMianBean(mMianBean);
            mTopAutoPlayViewpage.showUi();
            mBottomAutoPlayViewpage.setmMianBean(mMianBean);
            mBottomAutoPlayViewpage.showUi();
            setViewRefeash(true);
            mLynxHome_PageLayoutBaseAdpter.notifyDataSetChanged();
        }
        // The dialog and the refresh indicator are closed whether or not a bean was parsed.
        onCancelLoadingDialog();
        mAppsRefreshListView.stopRefresh();
    }

    @Override
    public void onRefresh() {
        // The refresh indicator is stopped at once, then a new request is made; its reply updates
        // the rows through httpRequestDidFinish.
        mAppsRefreshListView.stopRefresh();
        initData();
    }

    @Override
    public void onLoadMore() {

    }

}
