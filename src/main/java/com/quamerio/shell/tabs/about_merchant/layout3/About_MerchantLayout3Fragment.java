/*
 * Loads and shows a merchant's company details (name, contact lines, HTML description) for one
 * customized tab, plus a tappable map preview that opens a full map screen. onResume drives
 * everything: while companyInfors is null it calls initData, which posts the tab id to the server
 * and shows a loading dialog. The response comes back through httpRequestDidFinish or
 * httpRequestDidFail, which may save to or read from the local cache, then either render with
 * processData or show the empty view. Once companyInfors is set, later resumes re-render it
 * without a network call, and onClick uses it for dialing and for opening the map fragment.
 */
package com.quamerio.shell.tabs.about_merchant.layout3;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsViewPagerScrollView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class About_MerchantLayout3Fragment extends AppsRootFragment
		implements
			AppsLoadingDialog.AppsLoadingDialogListener,
			View.OnClickListener, AppsHttpRequest.AppsHttpRequestListener,
			AppsViewPagerScrollView.AppsViewPagerScrollViewListener {
	private static final String KEY_STATE_BUNDLE = "localActivityManagerState";
	private FragmentActivity mContext;
	private String mMapKey = "YOUR_MAP_KEY";
	protected AppsLoadingDialog loginDialog;
	public View popView;
	private TextView mCompanyName;
	private TextView mCompanyAddress;
	private TextView mCompanyEmail;
	private TextView mCompanyPhone;
	private TextView mCompanyFox;
	private TextView mPostCode;
	private Button mCallBt;
	public WebView webView;
	Drawable marker;
	private AppsViewPagerScrollView mScrollView;
	private String ServerUrL;
	private Resources resources;
	private CompanyInfors companyInfors;
	private AppsEmptyView mAppsEmptyView;
	protected Boolean mOpenCache = false;
	private AppsHttpRequest request;
	private String mUrl;
	private BranchesInfors showTagBranchesInfors;

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = getActivity();
		// Read once per fragment from local config, default false; it decides both whether good
		// responses are saved and whether the cache is read as a fallback when parsing or the
		// request fails.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, AppsLocalConfig.TYPE_BOOLEAN);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		resources = getResources();
		loginDialog = new AppsLoadingDialog(mContext,
				R.style.LoadingDialog, this);
		AppsMapApplication app = (AppsMapApplication) this.mContext
				.getApplicationContext();

		marker = getResources().getDrawable(R.drawable.icon_location);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.activity_tabs_about_merchant_layout3, container, false);
		// initView must run before the pop view is added, and initPopview relies on mContext set
		// in onCreate; the pop view goes into the map container hidden and only becomes visible in
		// processData.
		initView(view);
		initPopview();
		((ViewGroup) view.findViewById(R.id.about_merchant_layout3_map)).addView(popView);
		return view;
	}

	public void initView(View view) {

		mScrollView = (AppsViewPagerScrollView) view
				.findViewById(R.id.about_merchant_layout3_scrollview);
		mScrollView.setListener(this);
		mAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.about_merchant_layout3_emptyview);
		mCompanyName = (TextView) view.findViewById(R.id.company_name);
		mCompanyAddress = (TextView) view.findViewById(R.id.company_address);
		mCompanyEmail = (TextView) view.findViewById(R.id.company_email);
		mCompanyPhone = (TextView) view.findViewById(R.id.company_phone);
		mCompanyFox = (TextView) view.findViewById(R.id.company_fox);
		mPostCode = (TextView) view.findViewById(R.id.company_postCode);
		webView = (WebView) view.findViewById(R.id.company_despretion);
		webView.setBackgroundColor(0);
		mCallBt = (Button) view.findViewById(R.id.call_phone);

		// Asset path depends on the home page skin, e.g. a skin value of 2 gives
		// assets/projectinfo/www/css/skin-2/images/about-btn-tel-01.png.
		String imageViewCall = "assets/projectinfo/www/css/skin-"
				+ AppsDataInfo.getInstance(mContext).getHomePageSkin()
				+ "/images/about-btn-tel-01.png";
		Bitmap callbitbgBitmap = null;
		// On IOException the trace is printed and callbitbgBitmap stays null, and the button is
		// still given a BitmapDrawable built from it.
		try {
			callbitbgBitmap = AppsImageFactory.getInstance()
					.getBitmapFromAssets(mContext, imageViewCall);
		} catch (IOException e) {
			e.printStackTrace();
		}
		mCallBt.setBackgroundDrawable(new BitmapDrawable(callbitbgBitmap));
		mCallBt.setOnClickListener(this);
	}

	/**
	 * Builds the endpoint as server + /wc_mg/tabs_getAboutMerchant.action and keeps it in mUrl,
	 * because both callbacks use that URL with the tab id as the cache key. The request object is
	 * created once and reused across calls.
	 */
	private void initData() {
		if (request == null) {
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
		mUrl = stringBuffer.toString();
		// Recreated here in case the dialog field was cleared after onCreate, so show never runs
		// on null.
		if (loginDialog == null) {
			loginDialog = new AppsLoadingDialog(mContext,
					R.style.LoadingDialog, this);
		}
		loginDialog.show(AppsCommonUtil.getString(mContext,
				R.string.str_loading));
		request.post(this, mUrl, params);
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseText) {
		// The dialog is dismissed before any parsing, so it closes whatever the response contains.
		onCancelLoadingDialog();
		JSONObject mJsonObject = MainTools.subStringToJSONObject(responseText);
		if (mJsonObject != null) {
			// The raw response text, not the parsed object, is what gets cached, and only when
			// parsing succeeded.
			if (mOpenCache) {
				AppsCacheManager.defaultManager().saveAndClear(mContext, mUrl, fragmentInfo.getCustomizeTabId(), responseText, 1);
			}
			companyInfors = CompanyInfors.createFromJSON(mJsonObject);
		} else if (mOpenCache) {
			companyInfors = AppsCacheManager.defaultManager().ReadCompanyInforAboutMerchantCache(mContext, mUrl, fragmentInfo.getCustomizeTabId());
		}
		if (companyInfors != null) {
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		} else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			// Parsing failed with nothing usable, so the empty view shows its empty-content state
			// rather than the no-network state used on request failure.
			mAppsEmptyView.setEmptyContentShow();
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (mOpenCache) {
			companyInfors = AppsCacheManager.defaultManager().ReadCompanyInforAboutMerchantCache(mContext, mUrl, fragmentInfo.getCustomizeTabId());
		}
		if (companyInfors != null) {
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		} else {
			mScrollView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setNotNetShow();
		}
	}

	@Override
	public boolean appsViewPagerScrollViewInterceptTouchEvent(
			AppsViewPagerScrollView appsViewPagerScrollView, MotionEvent event) {
		// Returns false for every event, leaving touch handling to the scroll view itself.
		return false;
	}

	private void initPopview() {

		popView = mContext.getLayoutInflater().inflate(
				R.layout.activity_tabs_about_merchant_layout3_viewmap, null);
		// 8 is View.GONE; the preview stays hidden until processData fills its title.
		popView.setVisibility(8);
		popView.setOnClickListener(this);
	}

	public void onResume() {
		super.onResume();
		// Data already loaded is redrawn on every resume, so the network is hit only while nothing
		// has loaded yet.
		if (companyInfors == null) {
			initData();
		} else {
			mScrollView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			processData();
		}
	}

	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.call_phone:
			try {
				// Nothing happens without a non-empty phone; any exception from starting the call,
				// such as a missing call permission, is caught and ignored.
				if (companyInfors != null && !TextUtils.isEmpty(companyInfors.getPhone())) {
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + companyInfors.getPhone()));
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
			}
			break;
		case R.id.popview:
			// the merchant on the full map: name as title, address in its popup
			if (companyInfors != null) {
				Bundle bundle = new Bundle();
				bundle.putString("title", companyInfors.getName());
				bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
				// The keys title, customizetabId and companyInfors must match what
				// About_MerchantLayout3MapFragment reads from its arguments.
				bundle.putSerializable("companyInfors", companyInfors);
				About_MerchantLayout3MapFragment mapFragment = new About_MerchantLayout3MapFragment();
				mapFragment.setArguments(bundle);
				// Only reachable after processData, since the pop view is hidden and unclickable
				// until then.
				navigationFragment.pushNext(mapFragment, true);
			}
			break;
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Each contact line is its string-resource label followed by the value; an empty value leaves
	 * just the label, e.g. an empty email shows only the email_title text. The name alone has no
	 * label and becomes an empty string when missing.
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
				mCompanyEmail.setText(""
						+ resources.getString(R.string.email_title) + companyInfors.getEmail());
			}
			if (TextUtils.isEmpty(companyInfors.getFax())) {
				mCompanyFox.setText("" + resources.getString(R.string.fax_title));
			} else {
				mCompanyFox.setText(""
						+ resources.getString(R.string.fax_title)
						+ companyInfors.getFax());
			}
			if (TextUtils.isEmpty(companyInfors.getAddress())) {
				mCompanyAddress.setText("" + resources.getString(R.string.adress_title));
			} else {
				mCompanyAddress.setText(""
						+ resources.getString(R.string.adress_title)
						+ companyInfors.getAddress());
			}
			if (TextUtils.isEmpty(companyInfors.getPhone())) {
				mCompanyPhone.setText("" + resources.getString(R.string.company_phone_title));
			} else {
				mCompanyPhone.setText(""
						+ resources.getString(R.string.company_phone_title)
						+ companyInfors.getPhone());
			}
			if (TextUtils.isEmpty(companyInfors.getPostCode())) {
				mPostCode.setText("" + resources.getString(R.string.postcode_title));
			} else {
				mPostCode.setText(resources.getString(R.string.postcode_title)
						+ companyInfors.getPostCode());
			}

			// The description is treated as an HTML fragment with no base URL, so any relative
			// links in it have nothing to resolve against.
			webView.loadDataWithBaseURL(null, companyInfors.getDetailDescription(), "text/html", "utf-8", null);

			// 加载点标注背景
			Drawable marker = getResources().getDrawable(
					R.drawable.icon_location);
			marker.setBounds(0, 0, marker.getIntrinsicWidth(),
					marker.getIntrinsicHeight());
			int pointheight = marker.getIntrinsicHeight();
			int pointwidth = marker.getIntrinsicWidth();
			// 初始化一个弹泡
			TextView textView1 = (TextView) this.popView
					.findViewById(R.id.map_title);
			// Setting the title and then making the pop view visible is what enables the tap that
			// opens the full map.
			textView1.setText(companyInfors.getName());
			popView.setVisibility(View.VISIBLE);
		}
	}

}
