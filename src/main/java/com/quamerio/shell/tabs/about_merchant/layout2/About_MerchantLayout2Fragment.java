/*
 * Shows a merchant's contact details and HTML description on a pull-to-refresh page, loaded by an
 * HTTP POST and, when a config flag allows, from a local cache. onCreateView builds the views and
 * wraps the inflated layout in a pull-down scroll view; onResume either starts a request through
 * initData or redraws the held CompanyInfors. The response callbacks parse the reply into the
 * shared companyInfors field, optionally save the raw text to the cache, and then call processData
 * to fill the views, or fall back to the cache or an empty view. The loading dialog is shown
 * before each request and dismissed in both callbacks.
 */
package com.quamerio.shell.tabs.about_merchant.layout2;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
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

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * about_merchantLayout2
 * 
 */
public class About_MerchantLayout2Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener {
	/**
	 * Created lazily in initData and reused for every later request, including pull-to-refresh
	 * ones.
	 */
	private AppsHttpRequest request;
	private TextView mCompanyName, mCompanyAddress, mCompanyEmail,
	mCompanyPhone, mCompanyFox, mPostCode;
	public WebView webView;
	public View popView;
	private Button mCallBt;
	private AppsLoadingDialog loginDialog;
	public int mChooseTab = 2;
	private Resources resources;
	private String ServerUrL;
	/**
	 * Last parsed or cached merchant data; null until a good response or cache read, and onResume
	 * treats null as the sign that data must still be fetched.
	 */
	private CompanyInfors companyInfors;
	private Context mContext;
	private AppsImageView mImageViewIcon;
	/**
	 * Passed to each header image load, both from processData and from DealCacheView.
	 */
	private HashMap<String, Object> imageMap = new HashMap<>();
	
	//缓存的开关
	protected Boolean mOpenCache = false;
	/**
	 * Set only in initData, before any cache read or write, and used both as the request URL and
	 * as part of the cache key.
	 */
	private String mUrl;
	private LinearLayout mLinearLayoutContent;
	private AppsEmptyView mAppsEmptyView;
	private AppsPullToRefreshScrollView mScrollView;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, 
							 Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.fragment_tabs_about_merchant_layout2, container,false);
		mContext = getActivity();
		// Read once per view creation, with false passed as the default value.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
		
		//添加预留view
		mAppsEmptyView = (AppsEmptyView)view.findViewById(R.id.about_merchant_emptyview);
		// The placeholder is sized to the full screen dimensions recorded by the splash activity.
		mAppsEmptyView.getLayoutParams().height= AppsSplashActivity.screenHeight;
		mAppsEmptyView.getLayoutParams().width= AppsSplashActivity.screenWidth;
		
		// The inflated layout goes inside the refreshable ScrollView, and this outer wrapper, not
		// the inflated layout, is what the method returns.
		mScrollView = new AppsPullToRefreshScrollView(mContext, AppsPullToRefreshScrollView.MODE_PULL_DOWN_TO_REFRESH);
		ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);  
		mScrollView.setLayoutParams(p);
		ScrollView mChildScrollView = mScrollView.getRefreshableView();
		// setFillViewport stretches the content to the viewport height so short content still
		// fills the screen and can be pulled.
		mChildScrollView.setFillViewport(true);
		mChildScrollView.addView(view);
		mScrollView.setOnRefreshListener(new AppsPullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A pull-down issues a fresh request; httpRequestDidFinish or httpRequestDidFail
				// then calls onRefreshComplete to end the refresh state.
				initData();
			}
		});
		
		
		mLinearLayoutContent = (LinearLayout) view
				.findViewById(R.id.content_linear);

		mCompanyName = (TextView) view.findViewById(R.id.company_name);
		mCompanyAddress = (TextView) view.findViewById(R.id.company_address);
		mCompanyEmail = (TextView) view.findViewById(R.id.company_email);
		mCompanyPhone = (TextView) view.findViewById(R.id.company_phone);
		mCompanyFox = (TextView) view.findViewById(R.id.company_fox);
		mPostCode = (TextView) view.findViewById(R.id.company_postCode);
		webView = (WebView) view.findViewById(R.id.company_despretion);

		// The fragment is passed as the dialog's listener, and it implements onCancelLoadingDialog
		// below.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,About_MerchantLayout2Fragment.this);
		mImageViewIcon = (AppsImageView) view.findViewById( R.id.company_imageView);

		// The header image height is computed by fitScreenWidth with a fixed factor and set before
		// any image is loaded.
		int height = AppsCommonUtil.fitScreenWidth(mContext, 2.1333334f);
		mImageViewIcon.getLayoutParams().height = height;
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();

		mCallBt = (Button) view.findViewById(R.id.call_phone);

		//加载拨号按钮的皮肤背景
		String buttonCall = "assets/projectinfo/www/css/skin-" + AppsDataInfo.getInstance(mContext).getHomePageSkin() + "/images/about-btn-tel-01.png";
		// On an IOException the error is printed and the bitmap is still null when the
		// BitmapDrawable is built.
		Bitmap callbitbgBitmap = null;
		try {
			callbitbgBitmap = AppsImageFactory.getInstance().getBitmapFromAssets(mContext, buttonCall);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCallBt.setBackgroundDrawable(new BitmapDrawable(callbitbgBitmap));

		mCallBt.setOnClickListener(this);

		resources = mContext.getResources();

		return mScrollView;
	}

	@Override
	public void onResume() {
		// A null companyInfors means no data yet, so a request is made; otherwise the held data is
		// redrawn without network access.
		if (companyInfors == null) {
			//第一次 或是断网的情况，initData();
			initData();
		}
		else{
			// 0 and 8 are the values of View.VISIBLE and View.GONE.
			mScrollView.setVisibility(0);
			mAppsEmptyView.setVisibility(8);
			processData();
		}
		super.onResume();
	}

	private void initData() {
		if (null == request) {
			request = new AppsHttpRequest(mContext);
		}

		// Both parameters go with every request; customizetabId comes from fragmentInfo, which
		// must already be set when this runs.
		Map<String, String> params = new HashMap<String, String>();
	    params.put("customizetabId",fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");

		// For a server value S the result is S/wc_mg/tabs_getAboutMerchant.action.
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getAboutMerchant.action");
		mUrl = stringBuffer.toString();

		// 启动一个progressDialog
	    if (null != loginDialog) {
		    loginDialog.show(AppsCommonUtil.getString(mContext,R.string.str_loading));
	    }
		
	    // Results come back through httpRequestDidFinish or httpRequestDidFail, since this
	    // fragment is passed as the listener.
	    request.post(About_MerchantLayout2Fragment.this, mUrl, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}



	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.call_phone:
			try {//设置拨打电话的页面
				// Nothing happens when no data has loaded or the phone is empty; ACTION_CALL dials
				// directly rather than opening the dialer, and any exception thrown while starting
				// it is caught and ignored.
				if (companyInfors != null && !TextUtils.isEmpty(companyInfors.getPhone()) ) {
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + companyInfors.getPhone()));
					mContext.startActivity(intent);
				}
			}catch(Exception e){}	
		break;
		}
	}


	/**
	 * Copies each field of companyInfors into its view after its label; an empty field leaves just
	 * the label, so an empty email shows only the email_title text. Called after a fresh response,
	 * after a cache read and on resume.
	 */
	protected void processData() {
		if (companyInfors != null) {

			if (TextUtils.isEmpty(companyInfors.getName())) {
				mCompanyName.setText("");
			} else {
				mCompanyName.setText(companyInfors.getName());
			}
			if (TextUtils.isEmpty(companyInfors.getEmail())) {
				mCompanyEmail.setText("" + resources.getString(R.string.email_title));
			} else {
				mCompanyEmail.setText(resources.getString(R.string.email_title)+ companyInfors.getEmail());
			}
			if (TextUtils.isEmpty(companyInfors.getFax())) {
				mCompanyFox.setText("" + resources.getString(R.string.fax_title));
			} else {
				mCompanyFox.setText( resources.getString(R.string.fax_title) + companyInfors.getFax());
			}

			if (TextUtils.isEmpty(companyInfors.getAddress())) {
				mCompanyAddress.setText("" + resources.getString(R.string.adress_title));
			} else {
				mCompanyAddress.setText(resources.getString(R.string.adress_title) + companyInfors.getAddress());
			}
			if (TextUtils.isEmpty(companyInfors.getPhone())) {
				mCompanyPhone.setText("" + resources.getString(R.string.company_phone_title));
			} else {
				mCompanyPhone.setText(resources.getString(R.string.company_phone_title) + companyInfors.getPhone());
			}
			if (TextUtils.isEmpty(companyInfors.getPostCode())) {
				mPostCode.setText("" + resources.getString(R.string.postcode_title));
			} else {
				mPostCode.setText(resources.getString(R.string.postcode_title) + companyInfors.getPostCode());
			}


			// The description is loaded as UTF-8 HTML with a null base URL.
			webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(), "text/html", "utf-8", null);


			// Only the first picture in the list is shown.
			if(companyInfors!=null&&companyInfors.getPicArry()!=null){
				if(companyInfors.getPicArry().size()>0){
					mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry().get(0), 0, true, imageMap);
				}
			}	
		}

	}
	
	/**
	 * Returns null when caching is off; otherwise returns whatever the cache manager holds for
	 * mUrl and this tab id.
	 */
	public CompanyInfors ReadCacheDate(){
		CompanyInfors mCompanyInfors= null;
		if(mOpenCache){
			mCompanyInfors = AppsCacheManager.defaultManager().ReadCompanyInforAboutMerchantCache(mContext, mUrl, fragmentInfo.getCustomizeTabId());
		}
		return mCompanyInfors;
	}
	/**
	 * Cached data replaces companyInfors only when present, so data from an earlier load survives
	 * a cache miss. isHasNetWork picks the empty-view message: true after an empty reply, false
	 * after a failed request. Does nothing when caching is off.
	 */
	public void DealCacheView(final boolean isHasNetWork){
		if(mOpenCache){
			CompanyInfors  myCompanyInforso=ReadCacheDate();
			if(myCompanyInforso!=null){
				companyInfors =myCompanyInforso;
			}
             if(companyInfors!=null){
            	 if(companyInfors!=null&&companyInfors.getPicArry()!=null){
	     				if(companyInfors.getPicArry().size()>0){
	     					mImageViewIcon.startReSizeLoadImage(companyInfors.getPicArry().get(0), 0, true, imageMap);
	     				}
	     			}
            	    mLinearLayoutContent.setVisibility(View.VISIBLE);
            		mAppsEmptyView.setVisibility(View.GONE);
    		    	processData();
             }else{
		    	mLinearLayoutContent.setVisibility(View.GONE);
		    	mAppsEmptyView.setVisibility(View.VISIBLE);
            	if(isHasNetWork){
		    		mAppsEmptyView.setEmptyContentShow();
		    	}
		    	else{
		    		mAppsEmptyView.setNotNetShow();
		    	}
             }
		}
	}


	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,String responseData) {
		// Both callbacks first close the dialog and end any pull-to-refresh, so the page leaves
		// its loading state whatever the outcome.
		onCancelLoadingDialog();
		mScrollView.onRefreshComplete();
		//链接上 响应 但是 数据是 空
		if(TextUtils.isEmpty(responseData)){
			// Without caching, an empty reply keeps any data already shown and switches to the
			// empty view only when nothing has loaded yet.
			if(mOpenCache){
				DealCacheView(true);
			}else if(companyInfors==null){
				mLinearLayoutContent.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.VISIBLE);
				mAppsEmptyView.setEmptyContentShow();
			}
		}
		else if(responseData!= null){
			JSONObject mJsonObject= null;
			try {
				// A reply that fails to parse, or yields no object, leaves companyInfors at its
				// previous value, so earlier data is redrawn instead of the empty view.
				mJsonObject= MainTools.subStringToJSONObject(responseData);
				if(mJsonObject!= null){
					// The raw reply text, not the parsed object, is saved under the URL and tab
					// id.
					if(mOpenCache){
			            //存储在数据库里面
					    AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseData, 1);
					}
			    	companyInfors =CompanyInfors.createFromJSON(mJsonObject);
			     }
			} catch (Exception e) {
				e.printStackTrace();
			}
	        if(companyInfors!=null){
	        	mLinearLayoutContent.setVisibility(View.VISIBLE);
	    		mAppsEmptyView.setVisibility(View.GONE);
		    	processData();
	        }else{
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
		// Without caching, a failed request hides the content even if earlier data is still held
		// in companyInfors.
		if(mOpenCache){
			 DealCacheView(false);
		 }else{
			mLinearLayoutContent.setVisibility(View.GONE);
	    	mAppsEmptyView.setVisibility(View.VISIBLE);
	    	mAppsEmptyView.setNotNetShow();
		 }

	}

	@Override
	public void onCancelLoadingDialog() {
		// Guarded because the dialog is created in onCreateView and is null before that runs.
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
}
