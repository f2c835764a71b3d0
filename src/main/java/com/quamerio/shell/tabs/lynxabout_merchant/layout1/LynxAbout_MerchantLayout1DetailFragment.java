/*
 * Shows one merchant branch's detail page: a header picture, a company description in a web view,
 * a jobs text and a paged product list, plus actions to collect, send feedback, navigate, call,
 * text and share. onCreate builds three endpoint URLs from the configured server. onResume asks
 * for the branch info the first time. httpRequestDidFinish tells responses apart by URL: the
 * branch response fills mSQEnterprise, refreshes the page and then asks for the member and for
 * product page 1, while product responses append to mProductList. When caching is on, failed
 * requests fall back to stored responses. SelectView holds the active tab, which is reapplied
 * whenever data arrives.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.Manifest;
import android.app.Dialog;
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
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentNoShopDetail;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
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
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxAdapterShopDetail;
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
 * Acts as its own listener for view clicks, loading-dialog cancel, HTTP results, list load-more
 * and product-item taps from the adapter, so most behaviour runs through the callbacks below.
 */
public class LynxAbout_MerchantLayout1DetailFragment extends
		AppsNormalFragment implements View.OnClickListener,
		AppsLoadingDialog.AppsLoadingDialogListener, AppsHttpRequest.AppsHttpRequestListener,
		AppsExpansListView.AppsExpansListViewLoadMoreListenter,
		Home_PageLayaoutBaseLynxAdapterShopDetail.productClickListen {

	private static final String TAG = LynxAbout_MerchantLayout1DetailFragment.class.getSimpleName();
	/**
	 * Base server address read in onCreate; each of the three endpoint URLs starts with it.
	 */
	private String ServerUrL;
	/**
	 * Product-list endpoint; httpRequestDidFinish and httpRequestDidFail also compare against it
	 * to route responses, and it serves as a cache key.
	 */
	private String SecordtUrl = null;
	/**
	 * Branch-info endpoint. A parameter and a local both named url shadow it elsewhere, which is
	 * why the callbacks write this.url.
	 */
	private String url = null;
	private Resources resources;
	/**
	 * Active tab, one of the three constants below; starting at 0 (ProductSelect) makes the
	 * product tab the first one shown.
	 */
	private int SelectView = 0;
	private final int CompanyViewSelect = 1;
	private final int ProductSelect = 0;
	private final int JobSelect = 2;

	protected AppsExpansListView mListView;
	protected AppsEmptyView mAppsEmptyView;
	/**
	 * Last product page parsed from the server or from cache; its current and count drive paging.
	 */
	SpecialPhotoInfoTabVO vo;
	/**
	 * True once the accumulated list size reaches the server's total count; onLoadMore does
	 * nothing while it is set.
	 */
	protected boolean isLastPage;
	/**
	 * Page number reported by the last product response, starting at 1; onLoadMore asks for
	 * current + 1.
	 */
	private int current = 1;

	/**
	 * Match-parent params used to add SettingView to the navigation bar.
	 */
	RelativeLayout.LayoutParams lp;
	/**
	 * Tab content id sent as tabContentId for the branch request and used as the cache key for the
	 * branch response.
	 */
	private String mId = null;
	private ScrollView mScrollView;
	private RelativeLayout navigationBarLayout = null;
	private AppsImageView mImageView;
	private WebView mCompanyWebView;
	private TextView mTvJobsDescription;
	private TextView mTextViewCompany;
	private TextView mTextViewProductInfor;
	private TextView mTextViewJobsInfor;
	private WebView mJobsWebView;
	/**
	 * Collect button; its background drawable shows whether the branch is currently collected.
	 */
	private TextView mCollectImage;

	protected AppsLoadingDialog loginDialog;
	/**
	 * Created lazily by whichever request method runs first, then shared by all three requests.
	 */
	AppsHttpRequest request;

	private FragmentActivity mContext;
	/**
	 * Parsed branch data; it stays null until a branch response or cached copy arrives, and most
	 * click actions check it first.
	 */
	private SQPageInfo mSQEnterprise;

	/**
	 * Products accumulated across pages; page 1 clears it and later pages append to it.
	 */
	protected ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> mProductList;
	private Home_PageLayaoutBaseLynxAdapterShopDetail mAdapter;

	/**
	 * Extra navigation-bar view holding the more icon; it is added in onCreateView and removed in
	 * onDestroyView and onDestroy.
	 */
	private View SettingView;
	private RelativeLayout mRelativeLayoutFeedbcak;
	private ShareUtils shareUtils;
	private PopupWindow popupWindow;
	private View popView;
	private TextView product;
	private TextView merchan;
	private Dialog share_dialog;
	/**
	 * Whole-page empty view used when the branch itself cannot be shown, as opposed to
	 * mAppsEmptyView, which covers only the product tab.
	 */
	private AppsEmptyView AllContentAppsEmptyView;
	private LinearLayout mLinearLayoutBar;
	private RelativeLayout merchant_location_btTextView;
	private RelativeLayout merchant_phoneTextView;
	private ImageView tvTomyPost;
	/**
	 * Read from local config in onCreate; every cache read and write below checks it.
	 */
	protected Boolean mOpenCache = false;
	boolean isExist = false;
	/**
	 * Customize-tab id of the product list screen, sent with every product request.
	 */
	private String productCustomizeTabId;
	private MemberVo mMemberVo;
	private String UserURL;
	/**
	 * When true, a missing branch (no id, no data, no cache) ends with the exit dialog that pops
	 * this fragment instead of an empty view. It must be set before onCreate for the id check
	 * there to see it.
	 */
	public boolean IsFromSQSupply_Demand = false;

	/* -----------lifecycle------------- */
	public LynxAbout_MerchantLayout1DetailFragment() {
		// Default constructor; mId stays null unless set another way.
		super();
	}

	public LynxAbout_MerchantLayout1DetailFragment(AppsRootFragment root,
			int resId) {
		// Passes the root fragment and resource id to the base class without a content id.
		super(root, resId);
	}

	public LynxAbout_MerchantLayout1DetailFragment(AppsRootFragment root,
			int resId, String mId) {
		// Also stores the content id that IntData sends and that caches are keyed by.
		super(root, resId);
		this.mId = mId;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// mContext is captured first because the URL building, the config read and the dialog
		// below all need it.
		mContext = getActivity();
		// Cache flag from config, defaulting to false when the key is absent.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache", false,
				AppsLocalConfig.TYPE_BOOLEAN);
		ServerUrL = AppsDataInfo.getInstance(mContext).getServer();
		// The fragment is the cancel listener, so cancelling the dialog routes to
		// onCancelLoadingDialog.
		loginDialog = new AppsLoadingDialog(mContext, R.style.LoadingDialog,
				this);
		mProductList = new ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo>();
		// Builds <server>/wc_mg/tabs_getZXProductListByCategory.action; the other two URLs below
		// follow the same server/wc_mg/action pattern.
		StringBuffer Secorderbuffer = new StringBuffer();
		Secorderbuffer.append(ServerUrL);
		Secorderbuffer.append("/");
		Secorderbuffer.append("wc_mg");
		Secorderbuffer.append("/");
		Secorderbuffer
				.append("tabs_getZXProductListByCategory.action");
		SecordtUrl = Secorderbuffer.toString();
		StringBuffer orderbuffer = new StringBuffer();
		orderbuffer.append(ServerUrL);
		orderbuffer.append("/");
		orderbuffer.append("wc_mg");
		orderbuffer.append("/");
		orderbuffer.append("tabs_getSingleBranchInfo.action");
		url = orderbuffer.toString();
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getMember.action");
		UserURL = stringBuffer.toString();
		// Runs after the URLs are built, so they are already set for anything the base class does
		// during creation.
		super.onCreate(savedInstanceState);
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// When opened from supply/demand without an id, only the exit dialog is shown, and
		// shareUtils is left unset.
		if (IsFromSQSupply_Demand) {
			if (TextUtils.isEmpty(mId)) {
				createExitFragmentDialog();
				return;
			}
		}
		// Share helper instance; it is skipped when the early return above fires.
		shareUtils = ShareUtils.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without attaching, because the framework adds the returned view to the
		// container.
		View view = inflater.inflate(
				R.layout.fragment_tabs_lynxinabout_merchant_layout1_detail_view, container,
				false);
		resources = mContext.getResources();
		// Looked up here, not in onCreate, so every product request sent later from this view
		// carries it.
		productCustomizeTabId = MainTools.getLynxProductListFragmentInfo(mContext)
				.getCustomizeTabId();
		mAdapter = new Home_PageLayaoutBaseLynxAdapterShopDetail(mProductList,
				mContext);
		// Item taps from the adapter arrive in doOnClick.
		mAdapter.SetproductClickListen(this);
		// Assumes the host activity is an AppsFragmentActivity; any other host fails this cast.
		AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
		navigationBarLayout = (RelativeLayout) activity
				.appsFragmentGetNavigationView();
		SettingView = inflater.inflate(
				R.layout.fragment_base_lynx__post_info_view_shop_more, null);
		// Adds the more icon to the shared navigation bar each time the view is created, which is
		// why onDestroyView removes it again.
		navigationBarLayout.addView(SettingView, lp);
		tvTomyPost = (ImageView) SettingView.findViewById(R.id.myPosts);
		// Tapping the icon reaches the myPosts case in onClick and opens the share/SMS popup.
		tvTomyPost.setOnClickListener(this);
		initView(view);
		// Products are requested here only when the branch is already known, so the request
		// carries branchInfoId. Otherwise httpRequestDidFinish asks for page 1 once the branch is
		// parsed.
		if (mSQEnterprise != null) {
			InProductData(1);
		}
		return view;
	}

	/* -----------init------------- */
	public void initView(View view) {
		// Binds the views, wires click listeners and hides the description views, since
		// ChooseSelectViewVisibility later reveals only the active one.
		mImageView = (AppsImageView) view.findViewById(R.id.imageView1);
		mTextViewCompany = (TextView) view
				.findViewById(R.id.merchant_company_infor);
		mTextViewProductInfor = (TextView) view
				.findViewById(R.id.merchant_products_infor);
		mTextViewJobsInfor = (TextView) view
				.findViewById(R.id.merchant_jobs_infor);
		mListView = (AppsExpansListView) view
				.findViewById(R.id.products_listView);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.emptyview_base);
		AllContentAppsEmptyView = (AppsEmptyView) view
				.findViewById(R.id.allcontent_emptyview_base);
		// Scrolling to the end of the list calls onLoadMore.
		mListView.setMAppsExpansListViewLoadMoreListenter(this);
		mRelativeLayoutFeedbcak = (RelativeLayout) view
				.findViewById(R.id.user_feedback);
		mRelativeLayoutFeedbcak.setOnClickListener(this);
		mScrollView = (ScrollView) view.findViewById(R.id.sq_aboutmerchant_scrollview);
		mCompanyWebView = (WebView) view.findViewById(R.id.company_description);
		mTvJobsDescription = (TextView) view.findViewById(R.id.tv_jobs_description);
		mJobsWebView = (WebView) view.findViewById(R.id.jobs_description);

		// All three description views start hidden until a tab is applied with loaded data.
		mCompanyWebView.setVisibility(View.GONE);
		mJobsWebView.setVisibility(View.GONE);
		mTvJobsDescription.setVisibility(View.GONE);

		mCompanyWebView.setHorizontalScrollBarEnabled(false);// webView水平和垂直滚动条
		mCompanyWebView.setVerticalScrollBarEnabled(true);
		mJobsWebView.setHorizontalScrollBarEnabled(false);
		mJobsWebView.setVerticalScrollBarEnabled(true);

		mCollectImage = (TextView) view.findViewById(R.id.collect_image);
		mCollectImage.setOnClickListener(this);

		// Bottom operation bar, shown only once branch data is available.
		mLinearLayoutBar = (LinearLayout) view
				.findViewById(R.id.qiye_operation_bar);

		mTextViewCompany.setOnClickListener(this);
		mTextViewProductInfor.setOnClickListener(this);
		mTextViewJobsInfor.setOnClickListener(this);
		merchant_location_btTextView = (RelativeLayout) view
				.findViewById(R.id.merchant_location_bt);
		merchant_phoneTextView = (RelativeLayout) view
				.findViewById(R.id.merchant_phone);

		// One listener shared by the picture, location and phone views. Its whole body is wrapped
		// in a try, so any exception is only printed.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if (v == mImageView) {
						// The photo list opens only when the branch has at least one picture; the
						// pictures and the page title are passed as arguments.
						if (mSQEnterprise != null && mSQEnterprise.getPicArr().size()>0) {

							Bundle bundle = new Bundle();
							bundle.putSerializable("PicArr", mSQEnterprise.getPicArr());
							bundle.putString("title", fragmentInfo.getTitle());
							LynxAbout_MerchantLayout1_PhotoListFragment mAbout_MerchantLayout4MapFragment = new LynxAbout_MerchantLayout1_PhotoListFragment();
							mAbout_MerchantLayout4MapFragment.setArguments(bundle);
							navigationFragment.push(
									mAbout_MerchantLayout4MapFragment, true);

						}
					} else if (v == merchant_location_btTextView) {

						// On API 23 and later, a missing location permission triggers a request
						// and the tap ends there, so the user taps again after granting.
						if (Build.VERSION.SDK_INT >= 23) {
							if (ActivityCompat.checkSelfPermission(getContext(),
									Manifest.permission.ACCESS_FINE_LOCATION)
									!= PackageManager.PERMISSION_GRANTED) {
								Log.d(TAG, "onClick: 请求定位权限");
								getActivity().requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
								return;
							}
						}

								// Navigation needs both branch coordinates to be non-empty and not
								// "0"; otherwise the tap does nothing.
								if(mSQEnterprise!=null
										&&!TextUtils.isEmpty(mSQEnterprise.getLatitude())
										&&!TextUtils.isEmpty(mSQEnterprise.getLongitude())
										&&!mSQEnterprise.getLatitude().equals("0")
										&&!mSQEnterprise.getLongitude().equals("0")
											) {
									// An empty stored user city counts as having no user location,
									// which leads to the navigation-failure toast below.
									String city = (String) AppsLocalConfig
											.readConfig(mContext,
													"cache.data",
													"UserCity",
													null, AppsLocalConfig.TYPE_STRING);


									Log.d(TAG, "onClick: 获取定位城市city="+city);
									if (!TextUtils.isEmpty(city)) {
									// The user's stored coordinates default to "0" when they are
									// absent.
									String latitude_user = (String) AppsLocalConfig
											.readConfig(mContext,
													"cache.data",
													"UserLocationLatitude",
													"0", AppsLocalConfig.TYPE_STRING);
									String longitude_user = (String) AppsLocalConfig
											.readConfig(mContext,
													"cache.data",
													"UserLocationLongitude",
													"0", AppsLocalConfig.TYPE_STRING);
									// Builds a driving-directions web address from the user's
									// coordinates to the branch's coordinates and name; it opens
									// inside NaviMapLinKFragment rather than an outside app.
									StringBuffer urlbuffer = new StringBuffer();
									urlbuffer.append("http://api.map.baidu.com/direction?");

									urlbuffer.append("origin=latlng:");
									urlbuffer.append(latitude_user);
									urlbuffer.append(",");
									urlbuffer.append(longitude_user);
									urlbuffer.append("|name:我");

									urlbuffer.append("&destination=latlng:");
									urlbuffer.append(mSQEnterprise.getLatitude());
									urlbuffer.append(",");
									urlbuffer.append(mSQEnterprise.getLongitude());
									urlbuffer.append("|name:");
									urlbuffer.append(mSQEnterprise.getBranchName());
									urlbuffer.append("&mode=driving&output=html&src=导航&region=quamerio");
									String url = urlbuffer.toString();

										FragmentActivity activity = mContext;
										NaviMapLinKFragment mSLinkFragment = new NaviMapLinKFragment();
										Bundle bundle = new Bundle();
										bundle.putSerializable("title", "商铺");
										bundle.putSerializable("link", url);
										mSLinkFragment.setArguments(bundle);
										navigationFragment.pushNext(mSLinkFragment, true);
									} else {
										Toast.makeText(
												mContext,
												mContext.getResources()
														.getString(
																R.string.navi_failue),
												Toast.LENGTH_LONG).show();
									}
							}
						
					} else if (v == merchant_phoneTextView) {
						// A separate try keeps call failures to a printed stack trace.
						try {
							if (mSQEnterprise!=null&&!TextUtils.isEmpty(mSQEnterprise.getTel())) {
								// The call permission is checked only when there is a number;
								// without the permission, a request is made and the tap ends.
								if (Build.VERSION.SDK_INT >= 23
										&& ActivityCompat.checkSelfPermission(getContext(),
										Manifest.permission.CALL_PHONE)
										!= PackageManager.PERMISSION_GRANTED) {
									getActivity().requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 123);
									return;
								}
								// ACTION_CALL dials the branch number at once instead of only
								// opening the dialer.
								Intent intent = new Intent(Intent.ACTION_CALL,
										Uri.parse("tel:" + mSQEnterprise.getTel()));
								mContext.startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

		mImageView.setOnClickListener(clickListener);
		merchant_location_btTextView.setOnClickListener(clickListener);
		merchant_phoneTextView.setOnClickListener(clickListener);
	}

	/**
	 * Posts a product-page request. The answer comes back through httpRequestDidFinish or
	 * httpRequestDidFail under SecordtUrl, and a loading dialog stays up until then.
	 */
	protected void InProductData(int current) {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("current", String.valueOf(current));
		// Adds branchInfoId only when the branch id is known; for example, a branch with id 7 and
		// page 2 sends current=2 and branchInfoId=7.
		if (mSQEnterprise != null && mSQEnterprise.getId() != null) {
			params.put("branchInfoId", mSQEnterprise.getId() + "");
		}

		params.put("customizeTabId", productCustomizeTabId);

		params.put("jsoncallback", "vzmappcallback");
		// status and isGroup are fixed values sent with every product request.
		params.put("status", "2");
		params.put("isGroup", "1");
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, SecordtUrl, params);
	}

	/**
	 * Requires mSQEnterprise to be non-null, since its member id is read.
	 */
	private void initMemberData() {
		// Sends the member id of the loaded branch to UserURL; the answer fills mMemberVo in
		// httpRequestDidFinish.
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();

		params.put("customizetabId", fragmentInfo.getCustomizeTabId());
		params.put("jsoncallback", "vzmappcallback");
		params.put("memberId", mSQEnterprise.getMemberId());

		StringBuffer stringBufferUrl = new StringBuffer();
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, UserURL, params);

	}

	/**
	 * Posts the branch-info request for mId; the response is parsed in httpRequestDidFinish, where
	 * the member and product requests are chained.
	 */
	protected void IntData() {
		if (request == null) {
			request = new AppsHttpRequest(mContext);
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("tabContentId", mId);
		params.put("jsoncallback", "vzmappcallback");
		params.put("hasBar", MainTools.getHasBar(mContext));
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}
		request.post(this, url, params);
	}

	@Override
	public void onDestroy() {
		// Removes the navigation-bar view if it is still attached, the same step onDestroyView
		// takes.
		if (navigationBarLayout != null && SettingView != null) {
			navigationBarLayout.removeView(SettingView);
		}

		super.onDestroy();
	}

	/* -----------setView------------- */
	public void ChooseSelectViewVisibility(int vSelectView) {
		switch (vSelectView) {
		case CompanyViewSelect:
			mTextViewCompany
					.setBackgroundResource(R.drawable.sqmerchant_select);
			mTextViewProductInfor.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mTextViewJobsInfor.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			setColor(mTextViewCompany);
			mCompanyWebView.setVisibility(View.VISIBLE);
			mTvJobsDescription.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);

			break;
		case ProductSelect:
			mTextViewCompany.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mTextViewProductInfor
					.setBackgroundResource(R.drawable.sqmerchant_select);
			mTextViewJobsInfor.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));

			setColor(mTextViewProductInfor);
			mCompanyWebView.setVisibility(View.GONE);
			mTvJobsDescription.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			// Products that are already loaded are rebound without a request; an empty list
			// triggers a fresh page 1 request.
			if (mProductList.size() > 0) {
				mAdapter.setCount(mProductList);
				mListView.setAdapter(mAdapter);
				mListView.setIsLastPage(isLastPage);
			} else {
				InProductData(1);
			}
			break;
		case JobSelect:
			mTextViewCompany.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mTextViewProductInfor.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mTextViewJobsInfor.setBackgroundResource(R.drawable.sqmerchant_select);
			setColor(mTextViewJobsInfor);
			mCompanyWebView.setVisibility(View.GONE);
			mTvJobsDescription.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	/**
	 * Resets all three tab labels to the grey ARGB colour, then gives the chosen one the highlight
	 * colour.
	 */
	public void setColor(TextView textView) {
		mTextViewCompany.setTextColor(0xff5c5a5b);
		mTextViewProductInfor.setTextColor(0xff5c5a5b);
		mTextViewJobsInfor.setTextColor(0xff5c5a5b);
		textView.setTextColor(0xff98142e);
	}

	/* ----------call-back and http---------- */

	public String getShareDesContent() {
		if (mSQEnterprise != null) {
			String shortDescription = mSQEnterprise.getShortDescription();
			String branchName = mSQEnterprise.getBranchName();
			if (!TextUtils.isEmpty(shortDescription)) {
				shortDescription = AppsCommonUtil
						.filterHtmlEncoding(AppsCommonUtil
								.filterHtmlTag(shortDescription));
			}
			StringBuilder builder = new StringBuilder();

			String title = mSQEnterprise.getBranchName();
			String extrasString = mContext.getResources().getString(
					R.string.share_extra)
					+ "\""
					+ AppsProjectInfo.getInstance(mContext).getAppName()
							.toString() + "\"!";
			// Word budget: 140, or 110 when the header picture is already cached on disk.
			int maxLegth = 140;
			File file = null;
			// The cached file is named after the last path segment of pic1; for example, a pic1 of
			// x/y/z.jpg maps to <storage>/<package>/cachedImages/z.jpg.
			if (!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
				String stringPath = AppsImageFactory.getInstance()
						.getStoragePath(mContext,
								mContext.getPackageName() + "/cachedImages");
				file = new File(stringPath
						+ "/"
						+ mSQEnterprise.getPic1().substring(
								mSQEnterprise.getPic1().lastIndexOf("/") + 1));
			}
			if (file != null && file.exists()) {
				maxLegth = 110;
			}
			builder.append(title);
			builder.append(extrasString);
			String unShowString = builder.toString();
			// The description keeps what is left of the budget after the title and extras. For
			// example, if they count 30 words against 140, shortlength is 110, and a longer
			// description is cut by splitString with 220, twice that figure.
			int intleng = AppsCommonUtil.getWordCount(unShowString);
			int shortlength = maxLegth - intleng;
			if (!TextUtils.isEmpty(shortDescription)
					&& AppsCommonUtil.getWordCount(shortDescription) > shortlength) {
				shortDescription = AppsCommonUtil.splitString(
						shortDescription, shortlength * 2);
			}

			StringBuilder desbuilder = new StringBuilder();
			desbuilder.append(title);
			desbuilder.append(" ");
			desbuilder.append(shortDescription);
			desbuilder.append("......");
			desbuilder.append(extrasString);
			return desbuilder.toString();
		}
		return "";
	}

	/**
	 * Returns the header picture only when it is already cached on disk under the same name rule
	 * as above; otherwise null, and nothing is downloaded.
	 */
	public Bitmap getSharePic() {
		if (mSQEnterprise != null
				&& !TextUtils.isEmpty(mSQEnterprise.getPic1())) {
			String stringPath = AppsImageFactory.getInstance()
					.getStoragePath(mContext,
							mContext.getPackageName() + "/cachedImages");
			File saveFile = new File(stringPath
					+ "/"
					+ mSQEnterprise.getPic1().substring(
							mSQEnterprise.getPic1().lastIndexOf("/") + 1));
			if (saveFile.exists()) {
				Bitmap bitmap = AppsImageLoader.loadBitmapFromUrl(saveFile
						.getPath());
				return bitmap;
			}
		}
		return null;
	}

	/**
	 * Returns the pic1 value exactly as held on the branch, or null when it is empty.
	 */
	public String getSharePicLocalPath() {
		if (mSQEnterprise != null
				&& !TextUtils.isEmpty(mSQEnterprise.getPic1())) {
			return mSQEnterprise.getPic1();
		}
		return null;
	}

	/**
	 * The first visit fetches the branch. Later visits rebuild the page from data already held,
	 * with no new branch request, and fetch the member only if it is still missing.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (mSQEnterprise == null) {
			IntData();
		} else {
			mScrollView.setVisibility(View.VISIBLE);
			mLinearLayoutBar.setVisibility(View.VISIBLE);
			refreshViewUI();
			ChooseSelectViewVisibility(SelectView);
			if (mMemberVo != null) {
				refreshCompanyOrPersonViewUI();
			} else {
				if (!TextUtils.isEmpty(mSQEnterprise.getMemberId())) {
					initMemberData();
				}
			}
		}
	}

	/**
	 * Handles the collect button, the three tab labels, feedback, the more icon and the two popup
	 * entries.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.collect_image:
			

			// Collecting requires a logged-in user; otherwise the member screen is opened and
			// nothing is stored.
			boolean islogin = MainTools.isLogin(mContext);
			if (!islogin) {
				MainTools.JumpToMember(mContext);
				return;
			}
			
			if(mSQEnterprise!=null){
				// Describes the branch for the collect store; the two flags are stored as the
				// strings "true" or "false".
				Map<String, String> entityInfo = new HashMap<String, String>();
				entityInfo.put("tabId", fragmentInfo.getCustomizeTabId());
				entityInfo.put("productId",mSQEnterprise.getId());
				entityInfo.put("picture", mSQEnterprise.getPic1());
				entityInfo.put("title", mSQEnterprise.getBranchName());
				entityInfo.put("phone", mSQEnterprise.getTel());
				entityInfo.put("address", mSQEnterprise.getAddress());
				if(mSQEnterprise.isAdvertisement()){
					entityInfo.put("isAdvertisement", "true");	
				}else {
					entityInfo.put("isAdvertisement", "false");	
				}
				if(mSQEnterprise.isRecommend()){
					entityInfo.put("isRecommend", "true");	
				}else{
					entityInfo.put("isRecommend", "false");		
				}	
				// The DAO result says whether the branch is now collected, was removed, or failed.
				// Both success cases update the button, show a dialog and broadcast an action
				// built from the package name plus " : reloadCollectListData".
				int result = SQCollectDao.defaultDao().collect(
						mContext, entityInfo);
				AppsLog.e(
						"SQPhoto_Info_Tab_Level1LayoutBaseDetailFragment: == entityInfo : ",
						entityInfo + " |");
				if (result == SQCollectDao.COLLECTED) {
					isExist = true;
					mCollectImage.setBackgroundResource(R.drawable.merchan_collected);
					createDialog(mContext.getResources().getString(
							R.string.collect_success));	
	
					Intent intent = new Intent();
					intent.setAction(mContext.getPackageName()
							+ " : reloadCollectListData");
					mContext.sendBroadcast(intent);
							
				} else if (result == SQCollectDao.CANCELLED) {
					mCollectImage.setBackgroundResource(R.drawable.merchan_collect);
					createDialog(mContext
							.getResources()
							.getString(R.string.collect_cancel_success));
					Intent intent = new Intent();
					intent.setAction(mContext.getPackageName()
							+ " : reloadCollectListData");
					mContext.sendBroadcast(intent);
					
					
				}
					
				 else if (result == SQCollectDao.FAILED) {
					 createDialog(mContext.getResources().getString(
								R.string.collect_faile));	
				}
			}
			break;
		case R.id.merchant_company_infor:
			// Tapping the tab that is already shown does nothing.
			if (mCompanyWebView.getVisibility() == View.VISIBLE) {
				return;
			}
			SelectView = CompanyViewSelect;
			setColor(mTextViewCompany);
			mTextViewCompany
					.setBackgroundResource(R.drawable.sqmerchant_select);
			mTextViewProductInfor.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mTextViewJobsInfor.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mCompanyWebView.setVisibility(View.VISIBLE);
			mTvJobsDescription.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
			break;
		case R.id.merchant_products_infor:
			// The product tab counts as active when either its list or its empty view is visible.
			if (mListView.getVisibility() == View.VISIBLE
					|| mAppsEmptyView.getVisibility() == View.VISIBLE) {
				return;
			}
			SelectView = ProductSelect;
			setColor(mTextViewProductInfor);
			mTextViewCompany.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mTextViewProductInfor
					.setBackgroundResource(R.drawable.sqmerchant_select);
			mTextViewJobsInfor.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mCompanyWebView.setVisibility(View.GONE);
			mTvJobsDescription.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			mAppsEmptyView.setVisibility(View.GONE);
			if (mProductList.size() > 0) {
				mAdapter.setCount(mProductList);
				mListView.setAdapter(mAdapter);
				mListView.setIsLastPage(isLastPage);
			} else {

				InProductData(1);
			}

			break;
		case R.id.merchant_jobs_infor:
			if (mTvJobsDescription.getVisibility() == View.VISIBLE) {
				return;
			}
			SelectView = JobSelect;
			mTextViewCompany.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mTextViewProductInfor.setBackgroundColor(getResources().getColor(
					net.sourceforge.simcpux.R.color.white));
			mTextViewJobsInfor.setBackgroundResource(R.drawable.sqmerchant_select);
			setColor(mTextViewJobsInfor);
			mCompanyWebView.setVisibility(View.GONE);
			mTvJobsDescription.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			mAppsEmptyView.setVisibility(View.GONE);
			break;
		case R.id.user_feedback:
			// Feedback opens a form fragment built by reflection from its class name, with a
			// constructor taking the activity and 0, and only when a branch is loaded.
			if (mSQEnterprise != null) {
				AppsFragmentActivity activity = (AppsFragmentActivity) mContext;
				
				Class[] agsClass = new Class[]{
						AppsFragmentActivity.class,
						int.class};
				Object[] msgObjects = new Object[]{
						activity,
						0};
				
				AppsFragment mFlexi_FormLayout1Fragment = (AppsFragment)AppsCommonUtil.createInstanceByConstructor(
						
						"com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment",
						
						agsClass,
						
						msgObjects);
				
				try {
					Method method;
					
					// Each setter is called only if the form class declares it; a missing method
					// is skipped.
					method = AppsReflectionUtil.getDeclaredMethod(mFlexi_FormLayout1Fragment, "setIsFromBranch", boolean.class);
					if(method!=null){
						method.invoke(mFlexi_FormLayout1Fragment,true);
					}
					method = AppsReflectionUtil.getDeclaredMethod(mFlexi_FormLayout1Fragment, "setBranchName", String.class);
					if(method!=null){
						method.invoke(mFlexi_FormLayout1Fragment,mSQEnterprise.getBranchName());
					}
					
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
				
				// The form receives the fragment info of the flexi-form screen; it is set both
				// before and after the push.
				AppsFragmentInfo mSQInfor_FeedBackLayout1Info = MainTools
						.getAppsFragmentInfo(MainTools
								.getLynxFlexiFormFragmentInfo(mContext));
				mFlexi_FormLayout1Fragment.fragmentInfo = mSQInfor_FeedBackLayout1Info;
				navigationFragment.pushNext(mFlexi_FormLayout1Fragment, true);
				mFlexi_FormLayout1Fragment.fragmentInfo = mSQInfor_FeedBackLayout1Info;
			}
			break;
		case R.id.myPosts:
			// The popup is anchored under the navigation-bar icon.
			showPopupWindow(tvTomyPost);
			break;
		case R.id.qiye_share:
			if (mSQEnterprise != null) {
				// Shares the branch title and share link under the app name; no image URL is
				// passed.
				initShareParams(getString(com.apps.qr_codescan.R.string.app_name), mSQEnterprise.getTitle(), mSQEnterprise.getShareLink(), null);
			}
			break;
		case R.id.qiye_sms:
			try {
				// Opens the messaging app addressed to the branch phone with request code 1002; it
				// does nothing without a phone number.
				if (mSQEnterprise != null && !TextUtils.isEmpty(mSQEnterprise.getPhone())) {
					Uri smsToUri = Uri.parse("smsto:");
					final Intent sendIntent = new Intent(Intent.ACTION_VIEW, smsToUri);
					sendIntent.putExtra("address", mSQEnterprise.getPhone());
					sendIntent.setType("vnd.android-dir/mms-sms");
					startActivityForResult(sendIntent, 1002);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroyView() {
		// Removing the view here stops a recreated view from adding a second copy of SettingView
		// to the navigation bar.
		if (navigationBarLayout != null && SettingView != null) {
			navigationBarLayout.removeView(SettingView);
		}
		super.onDestroyView();
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Returns the branch stored under url and mId, or null when caching is off or nothing is
	 * stored.
	 */
	public SQPageInfo ReadFirstCacheDate() {
		SQPageInfo mSQInfo = null;
		if (mOpenCache) {
			mSQInfo = AppsCacheManager.defaultManager()
					.ReadSQBranchesInforsfromDetailCache(mContext, url, mId);
		}

		return mSQInfo;
	}

	/**
	 * Returns the product page stored under SecordtUrl and mId, or null when caching is off or
	 * nothing is stored.
	 */
	public SpecialPhotoInfoTabVO ReadProductsCacheDate() {
		SpecialPhotoInfoTabVO mSQInfo = null;
		if (mOpenCache) {
			mSQInfo = AppsCacheManager.defaultManager()
					.ReadSpecialPhotoInfoTabVOfromDetailCache(mContext, SecordtUrl,
							mId);
		}

		return mSQInfo;
	}

	/**
	 * Fallback after a failed branch request. A cached branch is shown the same way as a live one;
	 * otherwise the supply/demand flag gives the exit dialog, and the page shows either an
	 * empty-content or a no-network state depending on mHasNetWork.
	 */
	public void DealFirstLevelCacheView(boolean mHasNetWork) {
		if (mOpenCache) {
			SQPageInfo mSQInfo = ReadFirstCacheDate();
			if (mSQInfo != null) {
				mSQEnterprise = mSQInfo;
				AllContentAppsEmptyView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				mLinearLayoutBar.setVisibility(View.VISIBLE);
				refreshViewUI();
				ChooseSelectViewVisibility(SelectView);
				if (!TextUtils.isEmpty(mSQEnterprise.getMemberId())) {
					initMemberData();
				}
			} else {
				if (IsFromSQSupply_Demand) {
					createExitFragmentDialog();
					return;
				}
				if (mHasNetWork) {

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
	 * Replays a cached product page through the same merge and paging rules as a live product
	 * response.
	 */
	public void DealProductsCacheView(boolean mHasNetWork) {
		if (mOpenCache) {
			SpecialPhotoInfoTabVO mSQInfo = ReadProductsCacheDate();
			if (mSQInfo != null) {
				vo = mSQInfo;
				if (vo != null) {
					current = vo.getCurrent();
				}
				if (vo != null && vo.getPageInfoList() != null
						&& vo.getPageInfoList().size() > 0) {
					// Page 1 replaces the list and later pages append. For example, with a total
					// count of 25, pages of 10, 10 and 5 items leave isLastPage false, false and
					// then true.
					if (current == 1) {
						mProductList.clear();
						mAdapter.notifyDataSetChanged();
					}
					mProductList.addAll(vo.getPageInfoList());
					mAdapter.setCount(mProductList);
					mListView.setAdapter(mAdapter);
				}
				if (vo != null && mProductList.size() >= vo.getCount()) {
					isLastPage = true;
					mListView.setIsLastPage(isLastPage);
				} else {
					isLastPage = false;
					mListView.setIsLastPage(isLastPage);
				}
			}

			if (mProductList.size() > 0) {
				mCompanyWebView.setVisibility(View.GONE);
				mTvJobsDescription.setVisibility(View.GONE);
				mAppsEmptyView.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			} else {
				// The product empty view is shown only while the product tab is active, so other
				// tabs stay as they are.
				if (SelectView == ProductSelect) {
					mAppsEmptyView.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
					if (mHasNetWork) {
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

	}

	/**
	 * Reads the member stored under UserURL and the branch member id; when caching is on,
	 * mSQEnterprise must already be loaded.
	 */
	public MemberVo ReadMemberVoCacheDate() {
		MemberVo ObjectVo = null;
		if (mOpenCache) {
			ObjectVo = AppsCacheManager.defaultManager().ReadMemberVoCache(
					mContext, UserURL, mSQEnterprise.getMemberId());
		}

		return ObjectVo;
	}

	/**
	 * Uses a cached member if one exists and redraws the member section whenever a member is held.
	 */
	public void DealMemberVoCacheView() {

		if (mOpenCache) {
			MemberVo mSQInfo = ReadMemberVoCacheDate();
			if (mSQInfo != null) {
				mMemberVo = mSQInfo;
			}
		}
		if (mMemberVo != null) {
			refreshCompanyOrPersonViewUI();
		}

	}

	/**
	 * Routes each response by the URL it was posted to: branch info, member or products.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String url,
			String result) {
		onCancelLoadingDialog();
		Log.d(TAG, "action=" + url + ",responseData=" + result);
		// An empty body shows the whole-page empty view only for the branch request; empty member
		// or product bodies are ignored.
		if (TextUtils.isEmpty(result)) {
			if (url.equals(this.url)) {
				AllContentAppsEmptyView.setVisibility(View.VISIBLE);
				AllContentAppsEmptyView.setEmptyContentShow();
				mScrollView.setVisibility(View.GONE);
				mLinearLayoutBar.setVisibility(View.GONE);
			}
			return;
		}
		if (url.equals(this.url)) {

			// The raw response is cached under url and mId before parsing, so the cached copy is
			// replayed through the same parser.
			if (mOpenCache) {
				AppsCacheManager.defaultManager().saveAndClear(mContext,
						this.url, mId, result, 1);
			}
			JSONObject jsonObject;
			try {
				// If parsing throws, mSQEnterprise keeps its earlier value, which is null on a
				// first load and leads to the empty or exit path.
				jsonObject = MainTools.subStringToJSONObject(result);

				mSQEnterprise = SQPageInfo
						.createFromSQBranchesInforsJSON(jsonObject);
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (mSQEnterprise != null) {
				AllContentAppsEmptyView.setVisibility(View.GONE);
				mScrollView.setVisibility(View.VISIBLE);
				mLinearLayoutBar.setVisibility(View.VISIBLE);
				refreshViewUI();
				ChooseSelectViewVisibility(SelectView);
				if (!TextUtils.isEmpty(mSQEnterprise.getMemberId())) {
					initMemberData();
				}
			} else {
				if (IsFromSQSupply_Demand) {
					createExitFragmentDialog();
					return;
				}
				AllContentAppsEmptyView.setVisibility(View.VISIBLE);
				AllContentAppsEmptyView.setEmptyContentShow();
				mScrollView.setVisibility(View.GONE);
				mLinearLayoutBar.setVisibility(View.GONE);
			}

			// Product page 1 is requested after the branch is parsed so it can carry branchInfoId;
			// the exit-dialog path returns before this point.
			InProductData(1);

		} else if (url.equals(UserURL)) {
			AppsLog.i("responseData", result + " |");
			// The member response is cached under the branch member id.
			JSONObject jsonObject = MainTools.subStringToJSONObject(result);
			if (mOpenCache) {
				AppsCacheManager.defaultManager().saveAndClear(mContext,
						UserURL, mSQEnterprise.getMemberId(), result,
						1);
			}
			if (jsonObject != null) {
				mMemberVo = MemberVo.createFromJSON(jsonObject);
				if (mMemberVo != null) {
					refreshCompanyOrPersonViewUI();
				}
			}
		} else if (url.equals(SecordtUrl)) {
			try {
				// Parses a product page; the page number it reports becomes current for the next
				// onLoadMore.
				JSONObject jsonObject = MainTools.subStringToJSONObject(result);
				vo = SpecialPhotoInfoTabVO
						.createFromJSON(jsonObject);
				if (vo != null) {
					current = vo.getCurrent();
				}
				// Product pages are cached only once the branch is known, keyed by the branch id.
				if (mOpenCache && mSQEnterprise != null) {
					AppsCacheManager.defaultManager().saveAndClear(
							mContext,
							SecordtUrl,
							mSQEnterprise.getId() + "",
							result,
							1);
				}

				if (vo != null && vo.getPageInfoList() != null
						&& vo.getPageInfoList().size() > 0) {
					if (current == 1) {
						mProductList.clear();
						mAdapter.notifyDataSetChanged();
					}
					mProductList.addAll(vo.getPageInfoList());
					mAdapter.setCount(mProductList);
					mListView.setAdapter(mAdapter);
				}
				// The last page is reached once the accumulated size meets the server total; a
				// missing vo leaves paging open.
				if (vo != null && mProductList.size() >= vo.getCount()) {
					isLastPage = true;
					mListView.setIsLastPage(isLastPage);
				} else {
					isLastPage = false;
					mListView.setIsLastPage(isLastPage);
				}
				if (mProductList.size() > 0) {
					mCompanyWebView.setVisibility(View.GONE);
					mTvJobsDescription.setVisibility(View.GONE);
					mAppsEmptyView.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
				} else {
					if (SelectView == ProductSelect) {
						mAppsEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mAppsEmptyView.setEmptyContentShow();
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Failure handling per endpoint. Each path falls back to cache only when caching is on.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String url) {
		onCancelLoadingDialog();
		if (url.equals(SecordtUrl)) {
			if (SelectView == ProductSelect) {
				// Only a failed first page uses the product cache; a failed later page keeps the
				// list as is and shows no-network only if the list is empty.
				if (mOpenCache && current == 1) {
					DealProductsCacheView(false);
				} else {
					if (mProductList.size() <= 0) {
						mAppsEmptyView.setVisibility(View.VISIBLE);
						mListView.setVisibility(View.GONE);
						mAppsEmptyView.setNotNetShow();
					}
				}

			}

		} else if (url.equals(this.url)) {
			// With no cache available, a failed branch request shows either the exit dialog or a
			// page-wide no-network state.
			if (mOpenCache) {

				DealFirstLevelCacheView(false);
			} else {
				if (IsFromSQSupply_Demand) {
					createExitFragmentDialog();
					return;
				}
				AllContentAppsEmptyView.setVisibility(View.VISIBLE);
				AllContentAppsEmptyView.setNotNetShow();
				mScrollView.setVisibility(View.GONE);
			}

		} else if (url.equals(UserURL)) {
			// A failed member request uses the cached member if there is one; without cache it is
			// ignored.
			if (mOpenCache) {
				DealMemberVoCacheView();
			}
		}
	}

	/***
	 * 数据刷新UI
	 */
	public void refreshViewUI() {
		// Sets the title to the branch name, loads the short description as HTML into the company
		// web view and puts the long description in the jobs text.
		if (mSQEnterprise != null) {
			setTitle(mSQEnterprise.getBranchName());
			mCompanyWebView.loadDataWithBaseURL("",
					mSQEnterprise.getShortDescription(), "text/html", "UTF-8",
					"");
			mTvJobsDescription.setText(mSQEnterprise.getLongDescription());
			Log.e("LynxAbout_MerchantLayout1DetailFragment","refreshViewUI: getLongDescription="+mSQEnterprise.getLongDescription());
			Log.e("LynxAbout_MerchantLayout1DetailFragment","refreshViewUI: getShortDescription="+mSQEnterprise.getShortDescription());
			if (!TextUtils.isEmpty(mSQEnterprise.getPic1())) {
				// Requests a resized picture by inserting _r<width>x<height> in pixels before the
				// extension; for example, if dip2px gives 172 and 180, a/b.jpg becomes
				// a/b_r172x180.jpg.
				String sizeString = String.format("_r%dx%d",
						AppsPxUtil.dip2px(mContext, 86),
						AppsPxUtil.dip2px(mContext, 90));
				String imageURl = mSQEnterprise.getPic1();
				String ResultUrl = imageURl.substring(0,
						imageURl.lastIndexOf("."))
						+ sizeString
						+ imageURl.substring(imageURl.lastIndexOf("."),
								imageURl.length());
				mImageView.startLoadImage(ResultUrl, 0, true);
			} else {
				mImageView.setBackgroundDrawable(null);
			}
		}
		// The collect button reflects the DAO's stored state each time the page refreshes.
		boolean isCollect = SQCollectDao.defaultDao().isCollected(
				mContext, mSQEnterprise.getId());
		if(isCollect){
			isExist = true;
			mCollectImage.setBackgroundResource(R.drawable.merchan_collected);
		}else {
			mCollectImage.setBackgroundResource(R.drawable.merchan_collect);
		}
	}

	public void refreshCompanyOrPersonViewUI() {
		
		if (mMemberVo != null) {
			String memberType = mMemberVo.getType();
			if (!TextUtils.isEmpty(memberType)) {
			}
		}
	}

	@Override
	public void onLoadMore() {
		if (!isLastPage) {
			InProductData(current + 1);
		}
	}

	@Override
	public void doOnClick(int position) {
		if (mProductList.size() > 0 && position < mProductList.size()) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("mId", mProductList.get(position).getId());
			bundle.putSerializable("title",
					mProductList.get(position).getProductName());
			LynxProductListLayout1FragmentNoShopDetail mLynxProductListLayout1Fragment = new LynxProductListLayout1FragmentNoShopDetail();
			mLynxProductListLayout1Fragment.setArguments(bundle);
			navigationFragment.pushNext(mLynxProductListLayout1Fragment, true);
		}
	}

	/**
	 * One-button message dialog whose button only closes it.
	 */
	private void createDialog(String MessageString) {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				AppsDialogView.TYPE_ONE_BUTTON);
		appsDialogView.show();
		appsDialogView.setDialogMessage(MessageString);
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();

					}

					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void callBack() {

					}
				});
	}

	/**
	 * Tells the user the branch page is unavailable; both the button and the dialog callback close
	 * it and pop this fragment.
	 */
	private void createExitFragmentDialog() {
		final AppsDialogView appsDialogView = new AppsDialogView(mContext,
				AppsDialogView.TYPE_ONE_BUTTON);
		appsDialogView.show();
		appsDialogView.setDialogMessage(mContext.getResources().getString(
				R.string.No_created_the_company_Yellow_Pages));
		appsDialogView
				.setDialogBtClickinterfaceListen(new AppsDialogView.DialogBtClickinterfaceListen() {

					@Override
					public void DialogRigtBTOnClick() {

					}

					@Override
					public void DialogOneButton() {
						appsDialogView.DialgCancel();
						navigationFragment.pop();
					}

					@Override
					public void DialogLeftBTOnClick() {

					}

					@Override
					public void callBack() {
						appsDialogView.DialgCancel();
						navigationFragment.pop();
					}
				});
	}

	/**
	 * Must be called before onCreate for the no-id check there to see the flag.
	 */
	public void setFromSQSupply_Demand(boolean mIsFromSQSupply_Demand) {
		this.IsFromSQSupply_Demand = mIsFromSQSupply_Demand;
	}
	/**
	 * 初始化参数，对分享图片进行异步处理
	 * 
	 * @param title
	 * @param content
	 * @param url
	 * @param imgUrl
	 */
	private void initShareParams(final String title, final String content,
			final String url, final String imgUrl) {
		// The loading dialog shown here is closed in showShareDialog once the image finishes
		// loading or fails.
		loginDialog.show();
		WXShareBean.createWXShareBean(mContext, false, new WXShareBean.WXShareComplete() {
			@Override
			public void onWXShareComplete() {
				showShareDialog(title, content, url, imgUrl, true);
			}
		});
	}
	
	/**
	 * 显示分享对话框
	 * 
	 * @param title
	 * @param content
	 * @param url
	 * @param imgUrl
	 */
	public void showShareDialog(final String title, final String content,
			final String url, final String imgUrl, final boolean isShareWX) {
		// Loads the share image first; both the failure and completion paths close the loading
		// dialog and show the share dialog, with a null bitmap on failure.
		ImageLoader.getInstance().loadImage(imgUrl,
				new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
												FailReason failReason) {
						onCancelLoadingDialog();
						showShareDialogNow(title, content, url, null, imgUrl, isShareWX);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
												  Bitmap bmp) {
						onCancelLoadingDialog();
						showShareDialogNow(title, content, url, bmp, imgUrl, isShareWX);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}
	
	private void showShareDialogNow(String title, String content, String url,
									Bitmap bitmap, String imgUrl, boolean isShareWX) {
		
		// Hands sharing to MainTools.share under the key "ShareApp".
		MainTools.share(mContext, "ShareApp");
	}

	/**
	 * The popup view is inflated once, 220 px wide, and reused; its two entries are rebound to
	 * onClick on every show.
	 */
	private void showPopupWindow(View v) {
		// 一个自定义的布局，作为显示的内容
		if (popupWindow == null) {
			popView = ((LayoutInflater) getActivity().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.merchan_group_list, null);
			popupWindow = new PopupWindow(popView, 220,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		product = (TextView) popView.findViewById(R.id.qiye_share);
		merchan = (TextView) popView.findViewById(R.id.qiye_sms);
		product.setOnClickListener(this);
		merchan.setOnClickListener(this);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置背景图片， 过会popupwindow弹出时，要点击其他地方消失，必须得设置背景，否则不生效
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		WindowManager manager = (WindowManager) getActivity().getSystemService(
				android.content.Context.WINDOW_SERVICE);
		// Centres the popup under the anchor, then shifts it 10 px right; for example, a 220 px
		// popup under an 80 px icon gives -110 + 40 + 10 = -60.
		int xPos = -popupWindow.getWidth() / 2 + v.getWidth() / 2
				+ 10;
		// 设置好参数之后再show
		popupWindow.showAsDropDown(v, xPos, 4);

		// The dismiss listener is set again on each show, replacing the previous one.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				popupWindow.dismiss();
			}
		});
	}
	
}
