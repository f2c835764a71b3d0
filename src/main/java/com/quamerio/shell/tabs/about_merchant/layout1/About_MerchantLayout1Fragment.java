/*
 * Shows a merchant's about page: a name, an HTML description in a WebView, and the first picture,
 * all inside a pull-to-refresh scroll view. initData posts a request to a URL built from the
 * server address. The callbacks parse the reply into companyInfors, and processData fills the
 * views from it. When the local config flag mOpenCache is set, each parsed reply is stored under
 * the URL and tab id. That stored copy is shown when a reply is empty or the request fails.
 * Otherwise the empty view shows a no-content or no-network state.
 */
package com.quamerio.shell.tabs.about_merchant.layout1;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPullToRefreshBase;
import com.quamerio.base.views.AppsPullToRefreshScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class About_MerchantLayout1Fragment extends AppsRootFragment implements AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener{
	private String ServerUrL;
	private CompanyInfors companyInfors;
	private LinearLayout mLinearLayoutContent;
	private TextView mCompanyName,mPostCode;
	public WebView webView;
	private String mUrl;
	private AppsLoadingDialog loginDialog;
	private AppsHttpRequest request;
	/**
	 * One map is shared by every startReSizeLoadImage call in this fragment.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String,Object>();
	private AppsImageView mImageViewIcon;
	private AppsEmptyView mAppsEmptyView;
	private AppsPullToRefreshScrollView mScrollView;
	private Context mContext;
	private Resources resources;
	public View popView;
	/**
	 * Read from local config in onCreateView, default false. It gates every cache read and write
	 * here.
	 */
	protected Boolean mOpenCache = false;


	@Override
	public View onCreateView(LayoutInflater inflater, 
			ViewGroup container, 
			Bundle savedInstanceState) {
		// attachToRoot is false because the layout goes inside the pull-to-refresh scroll view's
		// inner ScrollView, not into container.
		View view = inflater.inflate(R.layout.fragment_tabs_about_merchant_layout1,
				container, false);
		mContext=getActivity();
		mOpenCache=(Boolean)AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		mLinearLayoutContent=(LinearLayout) view.findViewById(R.id.content_linear);
		mCompanyName=(TextView) view.findViewById(R.id.company_name);
		webView=(WebView) view.findViewById(R.id.company_despretion);
		ServerUrL=AppsDataInfo.getInstance(mContext).getServer();
		mAppsEmptyView=(AppsEmptyView) view.findViewById(R.id.about_merchant_layout1_emptyview);
		// The empty view is sized to the screen dimensions stored as static fields on
		// AppsSplashActivity.
		mAppsEmptyView.getLayoutParams().height=AppsSplashActivity.screenHeight;
		mAppsEmptyView.getLayoutParams().width=AppsSplashActivity.screenWidth;

		mScrollView = new AppsPullToRefreshScrollView(mContext, AppsPullToRefreshScrollView.MODE_PULL_DOWN_TO_REFRESH);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		mScrollView.setLayoutParams(p);

		ScrollView mChildScrollView = mScrollView.getRefreshableView();
		// Fill-viewport stretches short content, such as the empty view, to the full scroll
		// height.
		mChildScrollView.setFillViewport(true);
		mChildScrollView.addView(view);

		// A pull-down runs initData again. Both request callbacks end the refresh with
		// onRefreshComplete.
		mScrollView.setOnRefreshListener(new AppsPullToRefreshBase.OnRefreshListener(){
			@Override
			public void onRefresh() {
				initData();	
			}
		});
		// The dialog must exist before initData, which shows it only when it is non-null.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);

		mImageViewIcon=(AppsImageView) view.findViewById(R.id.company_imageView);
		int height = AppsCommonUtil.fitScreenWidth(mContext, 2.1333334f);
		mImageViewIcon.getLayoutParams().height=height;
		resources = mContext.getResources();
		// The wrapper is returned, not the inflated layout, so the whole page scrolls and
		// refreshes.
		return mScrollView;
	}
	@Override
	public void onResume() {
		// A null companyInfors means no reply or cached copy has been applied yet, so a fetch
		// starts. Otherwise the held data is redrawn with no request.
		if (companyInfors == null) {
			initData();
		}else{
			mLinearLayoutContent.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		}
		super.onResume();
	}	

	/**
	 * One AppsHttpRequest is reused across refreshes. A server value S gives the URL
	 * S/wc_mg/tabs_getAboutMerchant.action. mUrl is also the cache key, and it is set here before
	 * any callback can read the cache.
	 */
	private void initData() {
		if (request==null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAboutMerchant.action");
		mUrl=stringBuffer.toString();
		// The dialog is shown before posting. Both callbacks dismiss it through
		// onCancelLoadingDialog.
		if (loginDialog!=null) {
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this,mUrl, params);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public String getTabId(){
		return fragmentInfo.getCustomizeTabId();
	}

	/**
	 * 
	 * 描述：处理数据
	 *
	 */
	protected void processData() {

		// With no data yet, the loading dialog is replaced by a new instance.
		if (companyInfors==null) {
			loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog, this);
		}
		if (companyInfors!=null) {
			if (TextUtils.isEmpty(companyInfors.getName())) {
				mCompanyName.setText("");
			}else{
				mCompanyName.setText(companyInfors.getName());
			}
			// The description is loaded as HTML text with no base URL.
			webView.loadDataWithBaseURL(null,companyInfors.getDetailDescription(), "text/html", "utf-8", null);
			// Only the first entry of the picture list is shown.
			if (companyInfors!=null&&companyInfors.getPicArry()!=null&&companyInfors.getPicArry().size()>0) {
				mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry().get(0), 0, true, imageMap);
			}
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog!=null) {
			loginDialog.dismiss();
		}
	}
	/**
	 * Returns null when caching is off or nothing is stored for this URL and tab id.
	 */
	public CompanyInfors  ReadCacheDate(){
		CompanyInfors myCompanyInforso=null;
		if(mOpenCache){
			myCompanyInforso = AppsCacheManager.defaultManager().ReadCompanyInforAboutMerchantCache(
					mContext,mUrl, fragmentInfo.getCustomizeTabId());
		}
		return myCompanyInforso;
	}
	/**
	 * Does nothing when caching is off. On a cache miss it always shows the no-network state,
	 * whatever isHasNetWork is.
	 */
	public void DealCacheView(boolean isHasNetWork){
		if(mOpenCache){
			CompanyInfors myCompanyInforso = ReadCacheDate();
			if(myCompanyInforso != null){
				companyInfors = myCompanyInforso;
				if(companyInfors != null){
					if (companyInfors!=null&&companyInfors.getPicArry()!=null&&companyInfors.getPicArry().size()>0) {
						mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry().get(0), 0, true, imageMap);
					}
					mLinearLayoutContent.setVisibility(View.VISIBLE);
					mAppsEmptyView.setVisibility(View.GONE);
					processData();
				}else {
					mLinearLayoutContent.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.VISIBLE);
					if(isHasNetWork){
						mAppsEmptyView.setEmptyContentShow();
					}else {
						mAppsEmptyView.setNotNetShow();
					}
				}
			} else {
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setNotNetShow();
			}
		}
	}
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String strMsg) {
		// The dialog and the refresh spinner are closed first, so both end even when the reply
		// cannot be parsed.
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		// An empty reply falls back to the cache. With caching off, it is handled below as a reply
		// that does not parse.
		if(TextUtils.isEmpty(strMsg) && mOpenCache) {
			DealCacheView(true);
			return;
		}
		if (strMsg!=null) {
			JSONObject mJsonObject;
			try {
				mJsonObject = MainTools.subStringToJSONObject(strMsg);
				if (mJsonObject!=null) {
					// The raw reply is cached only after it yields a JSON object, so an unparsable
					// reply never replaces a good cached copy.
					if(mOpenCache){
						AppsCacheManager.defaultManager().saveAndClear(
								mContext,mUrl, fragmentInfo.getCustomizeTabId(), strMsg,1);
							}
					// If parsing throws or yields no object, companyInfors keeps its earlier
					// value. A failed refresh after a good load still shows the old page.
					companyInfors=CompanyInfors.createFromJSON(mJsonObject);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (companyInfors!=null) {
				mLinearLayoutContent.setVisibility(View.VISIBLE);
				mAppsEmptyView.setVisibility(View.GONE);
				processData();
			}else {
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}	
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		// With caching off, a failure always shows the no-network state, even if data was shown
		// before.
		if(mOpenCache){
			DealCacheView(false);
		}else {
			mLinearLayoutContent.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}	
	}
}
