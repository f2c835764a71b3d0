/*
 * Builds a home screen with a top bar holding call and map buttons, an auto-advancing picture
 * pager of at most five images, and six tappable tab entries with icons and titles. Picture URLs
 * and the phone number come from a home-page request posted in initData. The request callbacks
 * fill dataSource and AppsImageViewList, or fall back to cached data and then to a single skin
 * theme image. A Handler posts PAGE_SHOW every 3000 ms to advance the pager, and drags, clicks and
 * view teardown cancel or restart that cycle. Tab taps go through select, and sendDirect routes a
 * tab id either directly or through the stored More fragment.
 */
package com.quamerio.shell.home_page.layout21;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMoreFragment;
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Home_PageLayout21Fragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, View.OnClickListener,
		AppsPageShowAdapter.AppsImageViewListener,
		ViewPager.OnPageChangeListener, Animation.AnimationListener {
	/**
	 * Created lazily in initData and reused for later requests from this fragment.
	 */
	AppsHttpRequest request;

	/**
	 * Parsed home page data. It stays null until a response or cache read succeeds, and it is kept
	 * across view recreation so onCreateView can rebuild the pager without a new request.
	 */
	private HomePageinfor mHomePageinfor;

	private Context mContext;

	private RelativeLayout mRelativeLayoutLogo, mRelativeLayoutLogo_bar;

	private LinearLayout mRelativeLayoutMenu;

	private AppsPageShowAdapter mAppsPageShowAdapter;

	private ViewPager viewPager;

	private AppsPageControl appsPageControl;

	private ImageView iv_icon1, iv_icon2, iv_icon3, iv_icon4, iv_icon5,
			iv_icon6;

	private TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5,
			tv_title6;

	/**
	 * Page views shown by the pager. The same list instance goes to the adapter in onCreateView
	 * and again through setCount after each refill, and it holds at most five picture views or one
	 * default theme view.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;

	LinearLayout.LayoutParams params;

	/**
	 * Server base read in onCreateView; initData builds the request URL on top of it.
	 */
	private String ServerUrL;

	/**
	 * Indicator page used only by DealCacheView, which resets it to 0 after use.
	 */
	private int mSelectPosition = 0;

	/**
	 * Message code for the auto-advance loop; every send and remove in this class uses it.
	 */
	private final int PAGE_SHOW = 1;

	/**
	 * Shared map passed to every AppsImageView load call.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();

	private View mView;

	ArrayList<String> picArry = new ArrayList<String>();

	/**
	 * Request URL built in initData. Together with customizedTabId it is also the cache key for
	 * reading and saving home page data, so initData must run before either happens.
	 */
	private String url;

	private String customizedTabId;

	/**
	 * All picture URLs from the latest data; only the first five become pages.
	 */
	private ArrayList<String> dataSource = new ArrayList<String>();

	protected AppsLoadingDialog loginDialog;

	/**
	 * Gates rescheduling inside the handler; no code in this class sets it to false.
	 */
	private boolean isScrooto = true;

	/**
	 * False while the top bar fade runs, so didClick ignores taps until onAnimationEnd sets it
	 * back.
	 */
	private boolean AnimationFinshed = true;

	/**
	 * 下级APP
	 */
    private AppsRootFragment moreFragment;

	/**
	 * 是否读取缓存
	 */
	protected Boolean mOpenCache = false;

	public Home_PageLayout21Fragment() {
	}

	public Home_PageLayout21Fragment(AppsFragmentActivity activity,
			int newFragmentLayoutId) {
		super(activity, newFragmentLayoutId);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = getActivity();
		// Reads the OpenCache flag from the cache.data config, defaulting to false. While it is
		// false, no cache is read or written anywhere in this class.
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);

	}

	@Override
	public void onResume() {
		setTitle("");
		super.onResume();

		showNavigationBar(false);
		
		// Pager height is screen width divided by 4/4.75, which is width times 1.1875. On a
		// 1080-pixel-wide screen that gives 1080 / 0.8421 = 1282 after truncation.
		Float mSizeFloat = 4f / 4.75f;

	    int mWidth = (int) (AppsSplashActivity.screenWidth / mSizeFloat);
	    
		// Needs viewPager, which initView sets during onCreateView; the fragment lifecycle runs
		// that before onResume.
		viewPager.getLayoutParams().height = mWidth;

	}
	
	@Override
	public void onDestroyView() {
		showNavigationBar(false);
		// Drops any pending PAGE_SHOW so the handler does not advance a pager whose view is gone.
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		showNavigationBar(false);
		// Reset so a freshly inflated view starts with the top bar toggle enabled.
		AnimationFinshed = true;
		mView = inflater.inflate(R.layout.fragment_home_page_layout21,
				container, false);

		AppsImageViewList = new ArrayList<AppsImageView>();

		// Adapter is created before initView, which attaches it to viewPager.
		mAppsPageShowAdapter = new AppsPageShowAdapter(mContext,
				AppsImageViewList);
		
		// This tab id, paired with url, keys the cached home page data.
		customizedTabId = fragmentInfo.getCustomizeTabId();

		mAppsPageShowAdapter.setAppsImageViewListener(this);

		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();

		initView(mView);

		// On first creation there is no data, so a request is sent. On view recreation with
		// retained pictures, the pager is rebuilt without a network call. Retained data without
		// pictures shows the default image.
		if (null == mHomePageinfor) {
			initData();
		} else if (mHomePageinfor != null
				&& mHomePageinfor.getPicArry() != null
				&& mHomePageinfor.getPicArry().size() > 0) {
			if (mHomePageinfor != null
					&& mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());
				// Old views are dropped and the adapter is notified before the new ones are added.
				AppsImageViewList.clear();
				mAppsPageShowAdapter.notifyDataSetChanged();
				if (dataSource != null && dataSource.size() > 0) {
					// Caps pages at five: 8 URLs give 5 views, and 3 URLs give 3.
					int size = 5;
					if(dataSource.size() < 5){
						size = dataSource.size();
					}
					for (int i = 0; i < size; i++) {
						AppsImageView mAppsImageView = new AppsImageView(
								mContext);
						mAppsImageView.startLoadImage(dataSource.get(i), 0,
								true, imageMap);
						AppsImageViewList.add(mAppsImageView);
					}
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					if (AppsImageViewList != null
							&& AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList.size());
						appsPageControl.setCurrentPage(0);
						// Starts the 3000 ms auto-advance; the handler reschedules itself after
						// each step.
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			}
		} else {
			setDefaultImageLogo();
		}
		return mView;
	}

	/**
	 * 初始化界面
	 */
	public void initView(View mView) {

		// The menu background bitmap is applied only when AppsDataInfo has one; otherwise the
		// layout's own background stays.
		mRelativeLayoutMenu = (LinearLayout) mView
				.findViewById(R.id.homepage21_icon_relative);
		Bitmap bitmap_homepage21menu = AppsDataInfo.getInstance(mContext)
				.getHomepageMenuBackground();
		if (bitmap_homepage21menu != null) {
			mRelativeLayoutMenu.setBackgroundDrawable(new BitmapDrawable(
					bitmap_homepage21menu));
		}

		mRelativeLayoutLogo = (RelativeLayout) mView
				.findViewById(R.id.homepage21_bg);
		// The skin's bg.png only decides whether a background is applied. The bitmap actually set
		// is the home page background from AppsDataInfo.
		String navBar_bg_rl = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/bg.png";
		Bitmap navBar_logo_rl = null;
		try {
			navBar_logo_rl = AppsImageFactory.getInstance()
					.getBitmapFromAssets(mContext, navBar_bg_rl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (navBar_logo_rl != null) {
			mRelativeLayoutLogo.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo.getInstance(getActivity()).getHomepageBackground()));
		}
		
		mRelativeLayoutLogo_bar = (RelativeLayout) mView
				.findViewById(R.id.homepage21_top);
		// Top bar background comes from the skin's button-bar-bg.png, when that asset loads.
		String navBar_bg = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-bg.png";
		Bitmap bitmap_bg = null;
		try {
			bitmap_bg = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_bg);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_bg != null) {
			mRelativeLayoutLogo_bar.setBackgroundDrawable(new BitmapDrawable(
					bitmap_bg));
		}

		// Both top bar buttons are routed to onClick.
		Button btn_call = (Button) mView.findViewById(R.id.homepage21_logo_call);
		btn_call.setOnClickListener(this);

		Button btn_gps = (Button) mView.findViewById(R.id.homepage21_logo_gps);
		btn_gps.setOnClickListener(this);
		ImageView img_logo = (ImageView) mView
				.findViewById(R.id.homepage21_logo_img);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (null != bitmap_logo) {
			img_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}

		// The pager gets the adapter and this fragment as page listener, so swipes drive the
		// indicator and the auto-advance timer.
		viewPager = (ViewPager) mView.findViewById(R.id.homepage21_viewpage);
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setOnPageChangeListener(this);
		appsPageControl = (AppsPageControl) mView
				.findViewById(R.id.homepage21_pagecontrol);

		String navBar_call = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-tel.png";
		Bitmap navBar_logo_call = null;
		try {
			navBar_logo_call = AppsImageFactory.getInstance()
					.getBitmapFromAssets(mContext, navBar_call);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (navBar_logo_call != null) {
			btn_call.setBackgroundDrawable(new BitmapDrawable(navBar_logo_call));
		}

		String navBar_gps = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-location.png";
		Bitmap navBar_logo_gps = null;
		try {
			navBar_logo_gps = AppsImageFactory.getInstance()
					.getBitmapFromAssets(mContext, navBar_gps);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (navBar_logo_gps != null) {
			btn_gps.setBackgroundDrawable(new BitmapDrawable(navBar_logo_gps));
		}

		// All six icon slots follow one pattern. Slot n, counting from zero, is filled only when
		// the home page tab icon list has more than n entries and entry n is non-empty. The file
		// name is the first string of entry n in the all-tab icons list, loaded from the project's
		// icon asset folder.
		iv_icon1 = (ImageView) mView
				.findViewById(R.id.homepage21_img_aboutour1);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 0) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
					.get(0).size() > 0) {
				String iconName = AppsDataInfo.getInstance(mContext)
						.getAllTabIconsList().get(0).get(0);
				Bitmap bitmap_img = null;
				try {
					bitmap_img = AppsImageFactory.getInstance()
							.getBitmapFromAssets(mContext,
									"assets/projectinfo/www/images/icon/"
											+ iconName);
				} catch (IOException e) {
					e.printStackTrace();
				}
				iv_icon1.setBackgroundDrawable(new BitmapDrawable(bitmap_img));
			}
		}

		iv_icon2 = (ImageView) mView
				.findViewById(R.id.homepage21_img_aboutour2);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 1) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
					.get(1).size() > 0) {
				String iconName2 = AppsDataInfo.getInstance(mContext)
						.getAllTabIconsList().get(1).get(0);
				Bitmap bitmap_img2 = null;
				try {
					bitmap_img2 = AppsImageFactory.getInstance()
							.getBitmapFromAssets(mContext,
									"assets/projectinfo/www/images/icon/"
											+ iconName2);
				} catch (IOException e) {
					e.printStackTrace();
				}
				iv_icon2.setBackgroundDrawable(new BitmapDrawable(bitmap_img2));
			}
		}

		iv_icon3 = (ImageView) mView
				.findViewById(R.id.homepage21_img_aboutour3);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 2) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
					.get(2).size() > 0) {
				String iconName3 = AppsDataInfo.getInstance(mContext)
						.getAllTabIconsList().get(2).get(0);
				Bitmap bitmap_img3 = null;
				try {
					bitmap_img3 = AppsImageFactory.getInstance()
							.getBitmapFromAssets(mContext,
									"assets/projectinfo/www/images/icon/"
											+ iconName3);
				} catch (IOException e) {
					e.printStackTrace();
				}
				iv_icon3.setBackgroundDrawable(new BitmapDrawable(bitmap_img3));
			}
		}

		iv_icon4 = (ImageView) mView
				.findViewById(R.id.homepage21_img_aboutour4);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 3) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
					.get(3).size() > 0) {
				String iconName4 = AppsDataInfo.getInstance(mContext)
						.getAllTabIconsList().get(3).get(0);
				Bitmap bitmap_img4 = null;
				try {
					bitmap_img4 = AppsImageFactory.getInstance()
							.getBitmapFromAssets(mContext,
									"assets/projectinfo/www/images/icon/"
											+ iconName4);
				} catch (IOException e) {
					e.printStackTrace();
				}
				iv_icon4.setBackgroundDrawable(new BitmapDrawable(bitmap_img4));
			}
		}

		iv_icon5 = (ImageView) mView
				.findViewById(R.id.homepage21_img_aboutour5);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 4) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
					.get(4).size() > 0) {
				String iconName5 = AppsDataInfo.getInstance(mContext)
						.getAllTabIconsList().get(4).get(0);
				Bitmap bitmap_img5 = null;
				try {
					bitmap_img5 = AppsImageFactory.getInstance()
							.getBitmapFromAssets(mContext,
									"assets/projectinfo/www/images/icon/"
											+ iconName5);
				} catch (IOException e) {
					e.printStackTrace();
				}
				iv_icon5.setBackgroundDrawable(new BitmapDrawable(bitmap_img5));
			}
		}

		iv_icon6 = (ImageView) mView
				.findViewById(R.id.homepage21_img_aboutour6);
		if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList() != null
				&& AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
						.size() > 5) {
			if (AppsDataInfo.getInstance(mContext).getHomePageTabIconsList()
					.get(5).size() > 0) {
				String iconName6 = AppsDataInfo.getInstance(mContext)
						.getAllTabIconsList().get(5).get(0);
				Bitmap bitmap_img6 = null;
				try {
					bitmap_img6 = AppsImageFactory.getInstance()
							.getBitmapFromAssets(mContext,
									"assets/projectinfo/www/images/icon/"
											+ iconName6);
				} catch (IOException e) {
					e.printStackTrace();
				}
				iv_icon6.setBackgroundDrawable(new BitmapDrawable(bitmap_img6));
			}
		}

		// One color string serves all six titles. If Color.parseColor rejects it, the exception is
		// swallowed and the layout's text color stays.
		String textColor = AppsCommonUtil.getTextColor(AppsDataInfo
				.getInstance(getActivity()).getHomePageTextColor());
		tv_title1 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour1);
		try {
			tv_title1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		tv_title2 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour2);
		try {
			tv_title2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		tv_title3 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour3);
		try {
			tv_title3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		tv_title4 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour4);
		try {
			tv_title4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		tv_title5 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour5);
		try {
			tv_title5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		tv_title6 = (TextView) mView
				.findViewById(R.id.homepage21_textView_aboutour6);
		try {
			tv_title6.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {
		}

		// Titles come from the home page tab list in order, one per slot. They are skipped when
		// text is hidden, and slots beyond the list's length keep what the layout holds.
		if (!AppsDataInfo.getInstance(getActivity()).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(
					getActivity()).getHomePageTabList();
			if (list.size() > 0) {
				tv_title1.setText(list.get(0).getTitle());
			}
			if (list.size() > 1) {
				tv_title2.setText(list.get(1).getTitle());
			}
			if (list.size() > 2) {
				tv_title3.setText(list.get(2).getTitle());
			}
			if (list.size() > 3) {
				tv_title4.setText(list.get(3).getTitle());
			}
			if (list.size() > 4) {
				tv_title5.setText(list.get(4).getTitle());
			}
			if (list.size() > 5) {
				tv_title6.setText(list.get(5).getTitle());
			}
		}

		// The six bar containers take the taps, not the icons; onClick maps bar n to select(n -
		// 1).
		mView.findViewById(R.id.homepage21_bar1).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar2).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar3).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar4).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar5).setOnClickListener(this);
		mView.findViewById(R.id.homepage21_bar6).setOnClickListener(this);
	}

	public void initData() {
		// The request object is reused for later calls.
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}

		// Posts customizetabId and a jsoncallback name; httpRequestDidFinish parses the reply with
		// MainTools.subStringToJSONObject.
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", getCustomizetabId());
		params.put("jsoncallback", "vzmappcallback");
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		// The result is the server base plus /wc_mg/tabs_getHomePage.action, stored in url so that
		// later cache reads and writes use the same key.
		url = stringBuffer.toString();
		// Shown only when loginDialog has been set; onCancelLoadingDialog dismisses it on both
		// success and failure.
		if (loginDialog != null) {
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		}

		// The reply comes back to this fragment through httpRequestDidFinish or
		// httpRequestDidFail.
		request.post(this, url, params);
	}

	/**
	 * 获取首页地址信息
	 */
	public String getCustomizetabId() {
		// Tab id for the home page data, taken from the loading page settings in AppsDataInfo.
		return AppsDataInfo.getInstance(mContext).getLoadingPageCustomizeTabID();
	}

	@Override
	public void select(int index) {

		// Out-of-range indices are ignored: tapping bar 6 with only four tabs calls select(5), and
		// since 5 > 3 it returns.
		if (index > this.fragmentList.size() - 1) {
			return;
		}

		AppsFragmentInfo info = this.fragmentList.get(index);
		
		// When MainTools.LogOutJumpToMember returns true, the tap is handled there and no fragment
		// is pushed.
		if (info != null && MainTools.LogOutJumpToMember(getActivity(), info)) {
			return;
		}
		
		// The bundle carries the tab's class name, ids, title and index to the pushed fragment.
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		// A pushed More fragment is kept so that sendDirect can later forward a tab id to it.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = super.pushNext(info.getClassName(), true, b);
			moreFragment = (AppsRootFragment) fragment;
		} else {

			super.pushNext(info.getClassName(), true, b);
		}

	}

	public HomePageinfor ReadCacheDate() {
		HomePageinfor myHomePageinfor = null;
		// Returns null when caching is off or nothing is stored for url and customizedTabId.
		if (mOpenCache) {
			myHomePageinfor = AppsCacheManager.defaultManager()
					.ReadHomePageinforCache(mContext, url, customizedTabId);
		}
		return myHomePageinfor;
	}

	/**
	 * 缓存无网络
	 */
	public void DealCacheView() {
		// Replaces mHomePageinfor with the cached copy, which may be null.
		if (mOpenCache) {
			mHomePageinfor = ReadCacheDate();
		}
		if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
				&& mHomePageinfor.getPicArry().size() > 0) {
			if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());
				if (dataSource != null && dataSource.size() > 0) {
					AppsImageViewList.clear();
					mAppsPageShowAdapter.notifyDataSetChanged();
					int size = 5;
					if(dataSource.size() < 5){
						size = dataSource.size();
					}
					for (int i = 0; i < size; i++) {
						AppsImageView mAppsImageView = new AppsImageView(
								mContext);
						// Cached pictures load with startReSizeLoadImage, while the fresh and
						// retained paths use startLoadImage.
						mAppsImageView.startReSizeLoadImage(dataSource.get(i),
								0, true, imageMap);
						AppsImageViewList.add(mAppsImageView);
					}
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					if (AppsImageViewList != null
							&& AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList.size());
						// The indicator starts at mSelectPosition, then the field is reset so the
						// next rebuild starts at page 0.
						appsPageControl.setCurrentPage(mSelectPosition);
						mSelectPosition = 0;
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			}
		} else {
			// With no cached pictures, the theme image is shown.
			setDefaultImageLogo();
		}
	}

	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseJson) {
		// The loading dialog is dismissed first, on every outcome.
		onCancelLoadingDialog();
		// An empty body counts as a miss. Cached data is shown if caching is on; otherwise the
		// pager is left as it is.
		if (TextUtils.isEmpty(responseJson)) {
			if (mOpenCache) {
				DealCacheView();
			}
			return;
		}

		JSONObject jsonObject = null;
		try {
			// Parse failures are printed and leave jsonObject null, in which case nothing further
			// changes.
			jsonObject = MainTools.subStringToJSONObject(responseJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jsonObject != null) {
			if (mOpenCache) {
				// The raw response is saved under url and customizedTabId before parsing, so
				// DealCacheView can read it back later through ReadHomePageinforCache.
				AppsCacheManager.defaultManager().saveAndClear(mContext, url,
						customizedTabId, responseJson, 1);
			}
			// Replaces the previous data; the call button and map screen read from this object as
			// well.
			mHomePageinfor = MainTools.jsonPasonHomePage(jsonObject);
			if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				if (mHomePageinfor != null
						&& mHomePageinfor.getPicArry() != null
						&& mHomePageinfor.getPicArry().size() > 0) {
					dataSource.clear();
					dataSource.addAll(mHomePageinfor.getPicArry());
					if (dataSource != null && dataSource.size() > 0) {
						AppsImageViewList.clear();
						mAppsPageShowAdapter.notifyDataSetChanged();
						int size = 5;
						if(dataSource.size() < 5){
							size = dataSource.size();
						}
						for (int i = 0; i < size; i++) {
							AppsImageView mAppsImageView = new AppsImageView(
									mContext);
							mAppsImageView.startLoadImage(dataSource.get(i), 0,
									true, imageMap);
							AppsImageViewList.add(mAppsImageView);
						}
						mAppsPageShowAdapter.setCount(AppsImageViewList);
						if (AppsImageViewList != null
								&& AppsImageViewList.size() > 0) {
							appsPageControl
									.setPageSize(AppsImageViewList.size());
							appsPageControl.setCurrentPage(0);
							mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
						}
					}
				}
			} else {
				setDefaultImageLogo();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Clears any pending PAGE_SHOW again when the fragment itself is destroyed.
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroy();
	}

	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	public void setDefaultImageLogo() {
		// Acts only when there are no pictures, so it never replaces a filled pager.
		if (mHomePageinfor == null
				|| mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0) {
			AppsImageViewList.clear();
			mAppsPageShowAdapter.notifyDataSetChanged();
			// The skin's themeIcon.png becomes the only page. If it cannot be loaded, the pager
			// stays empty after the clear.
			String navBarBackgroundString = AppsDataInfo.getInstance(mContext)
					.getSkinPath() + "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContext, navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmapbg != null) {
				AppsImageView mAppsImageView = new AppsImageView(mContext);
				mAppsImageView.setBackgroundDrawable(new BitmapDrawable(
						navBarBackgroundBitmapbg));
				AppsImageViewList.add(mAppsImageView);
				mAppsPageShowAdapter.setCount(AppsImageViewList);
			}
		}
	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		// With caching on, DealCacheView itself falls back to the theme image when the cache has
		// no pictures.
		if (mOpenCache) {
			DealCacheView();
		} else {
			setDefaultImageLogo();
		}
	}

	
	@Override
	public void onClick(View v) {
		// Any tap stops the auto-advance, and this method does not restart it; a later scroll
		// settle or pager rebuild does.
		mHandler.removeMessages(PAGE_SHOW);
		int id = v.getId();
		switch (id) {
		case R.id.homepage21_bar1:
			select(0);
			break;
		case R.id.homepage21_bar2:
			select(1);
			break;
		case R.id.homepage21_bar3:
			select(2);
			break;
		case R.id.homepage21_bar4:
			select(3);
			break;
		case R.id.homepage21_bar5:
			select(4);
			break;
		case R.id.homepage21_bar6:
			select(5);
			break;
		// Dials the number from the home page data with ACTION_CALL. Failures, such as a missing
		// call permission, are caught and printed; an empty number does nothing.
		case R.id.homepage21_logo_call:
			try {
				if (mHomePageinfor != null) {
					if (!TextUtils.isEmpty(mHomePageinfor.getPhone())) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + mHomePageinfor.getPhone()));
						mContext.startActivity(intent);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.homepage21_logo_gps:
			// The map screen receives the whole home page object and this tab's id; before data
			// has loaded, the tap does nothing.
			if (mHomePageinfor != null) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("mHomePageinfor", mHomePageinfor);
				bundle.putString("customizetabId", fragmentInfo.getCustomizeTabId());
				Home_PageLayoutBaseMapFragment mHome_PageLayout21Fragment_Map = new Home_PageLayoutBaseMapFragment();
				mHome_PageLayout21Fragment_Map.setArguments(bundle);
				push(mHome_PageLayout21Fragment_Map, true);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A tap on a pager image toggles the top bar with a 200 ms fade: a GONE bar fades in and a
	 * visible one fades out. Taps arriving during a fade are ignored.
	 */
	@Override
	public void didClick(View view, int b) {
		if (AnimationFinshed) {
			AnimationFinshed = false;
			// Cancels any earlier animation on the bar before starting the new one.
			mRelativeLayoutLogo_bar.clearAnimation();
			Animation animation;
			if (mRelativeLayoutLogo_bar.getVisibility() == View.GONE) {// 做出现动画
				animation = new AlphaAnimation(0, 1);
			} else {// 做消失动画
				animation = new AlphaAnimation(1, 0);
			}
			animation.setDuration(200);
			animation.setAnimationListener(this);
			mRelativeLayoutLogo_bar.startAnimation(animation);
		}
	}

	/**
	 * Runs the auto-advance loop. Each PAGE_SHOW moves one page forward, wraps from the last page
	 * to 0, and posts the next PAGE_SHOW 3000 ms later; with 3 pages the order is 0, 1, 2, 0.
	 */
	private final Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PAGE_SHOW:

				// With no pages the loop stops. It restarts only when a pager rebuild or a scroll
				// settle sends a new message.
				if (AppsImageViewList == null || AppsImageViewList.size() <= 0) {
					return;
				}

				if (isScrooto) {

					int myposition = viewPager.getCurrentItem();

					if (myposition == AppsImageViewList.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						int position = viewPager.getCurrentItem() + 1;
						viewPager.setCurrentItem(position);
					}
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onPageScrollStateChanged(int arg0) {
		// State 2 is ViewPager settling after a swipe, which restarts the 3000 ms countdown. State
		// 1 is dragging, which cancels it so the pager does not jump under the user's finger. Idle
		// state changes nothing.
		if (arg0 == 2) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
		} else if (arg0 == 1) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps the indicator in step with both swipes and auto-advance.
		appsPageControl.setCurrentPage(position);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Visibility is flipped here because an AlphaAnimation changes only drawing. The flag is
		// then released so the next tap can start a new fade.
		if (mRelativeLayoutLogo_bar.getVisibility() == View.GONE) {
			mRelativeLayoutLogo_bar.setVisibility(View.VISIBLE);
		} else {
			mRelativeLayoutLogo_bar.setVisibility(View.GONE);
		}
		AnimationFinshed = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * When shouldDirect is false, a tab id is forwarded to the More fragment only if the index is
	 * beyond the first five, there are more than six tabs, and a More fragment has already been
	 * pushed. Nothing is selected in that case.
	 */
	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {

		if (!shouldDirect) {
			if (index >= 5 && this.fragmentList.size() > 6 && moreFragment != null) {

				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID, shouldDirect);

			}
			return;

		}

		// For an in-range index, 0 to 4 select directly. From 5 up, with more than six tabs, slot
		// 5 is selected first and the id is forwarded to moreFragment 50 ms later. select(5) sets
		// moreFragment only when that tab's sysTabName is More. For example, with nine tabs, index
		// 7 calls select(5) and then forwards the id.
		if (this.fragmentList.size() > index) {
			final String ID = tabID;
            final boolean should = shouldDirect;
			if (index >= 5 && this.fragmentList.size() > 6) {
				select(5);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
						mf.sendDirect(ID, should);
					}
				}, 50);
			} else {
				select(index);
			}
		}
	}
}
