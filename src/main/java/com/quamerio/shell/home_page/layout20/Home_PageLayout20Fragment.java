/*
 * Builds a home page with an auto-advancing banner of up to five server images, a list of all app
 * tabs, a logo in the navigation bar and a bottom bar of call, map, share and link buttons.
 * onCreateView calls initViews, then either posts a home-page request through initData or rebuilds
 * the banner from the mHomePageinfor kept from an earlier view. The answer arrives in
 * httpRequestDidFinish or httpRequestDidFail, which fill dataSource and AppsImageViewList, hand
 * them to mAppsPageShowAdapter and start mHandler's 3-second page timer; the page-change callbacks
 * pause and restart that timer. When caching is on, good responses are saved and read back on an
 * empty or failed response, and a single theme icon is shown when there are no pictures. The logo
 * and button bar live in host views (navigation bar and fragment container), so they are removed
 * before each new view is built and the content margin is restored in onDestroyView.
 */
package com.quamerio.shell.home_page.layout20;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsPageShowAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsHomePageListView;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsLoadingDialog;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.HomePageinfor;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseLinkFragment;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.xmappoldx.AppsSplashActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own listener for the button bar, the loading dialog, the HTTP request, the tab
 * list and the banner ViewPager, so all callbacks share the fields below.
 */
public class Home_PageLayout20Fragment extends AppsRootFragment implements
		View.OnClickListener, AppsLoadingDialog.AppsLoadingDialogListener,
		AppsHttpRequest.AppsHttpRequestListener, AdapterView.OnItemClickListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Set to the host activity in onCreate; used for config reads, image loading and starting
	 * intents, so it is null until onCreate has run.
	 */
	private Context mContext;

	
	private AppsHomePageListView listHomePage20;

	private View navigationLogo;
	
	private View buttonBar;

	private ImageView imagePhone;

	private ImageView imageMap;

	private ImageView imageShare;

	private ImageView imageSuo;

	private ImageView imageLogo;

	/**
	 * Created lazily by initData and reused for every later request from this fragment.
	 */
	AppsHttpRequest request;

	/**
	 * Shown while the home-page request runs and dismissed by onCancelLoadingDialog; both calls
	 * check it for null first.
	 */
	protected AppsLoadingDialog loginDialog;

	private AppsPageShowAdapter mAppsPageShowAdapter;

	private ViewPager viewPager;

	private AppsPageControl appsPageControl;

	/**
	 * Parsed home-page data, null until a response or cache read supplies it; it outlives view
	 * recreation, so onCreateView reuses it instead of fetching again.
	 */
	private HomePageinfor mHomePageinfor;

	/**
	 * Picture URLs copied from mHomePageinfor.getPicArry(); cleared before every refill so pages
	 * never accumulate.
	 */
	private ArrayList<String> dataSource = new ArrayList<String>();

	private HashMap<String, Object> imageMap1 = new HashMap<String, Object>();

	/**
	 * One view per banner page, at most five; the same list is given to mAppsPageShowAdapter and
	 * read by mHandler to find the last page.
	 */
	private ArrayList<AppsImageView> AppsImageViewList;

	private Home_PageLayout20FragmentViewAdapter mHome_PageLayout20FragmentViewAdapter;

	/**
	 * Server base read in onCreateView; initData appends the request path to it.
	 */
	private String ServerUrL;

	private LinearLayout linear_bottom;

	private RelativeLayout navigationBarLayout;
	private String customizedTabId;

	/**
	 * Content layout inside the fragment container, found by showButtonBar; onDestroyView and
	 * setMarginBootoom change its bottom margin.
	 */
	public LinearLayout linearLayout;

	/**
	 * Also reassigned in addLogoImage; because initViews calls showButtonBar after addLogoImage,
	 * lp ends up as the content layout's params whenever the container exists.
	 */
	public RelativeLayout.LayoutParams lp;

	private AppsRootFragment moreFragment;

	/**
	 * Message code for the banner auto-advance; removeMessages(PAGE_SHOW) is how every path stops
	 * the timer.
	 */
	private final int PAGE_SHOW = 1;

	/**
	 * Set by initData and used as the cache key; DealCacheView runs from the HTTP callbacks, after
	 * initData has set it.
	 */
	private String url;

	/**
	 * Passed to every AppsImageView load call, so all banner images share one map.
	 */
	private HashMap<String, Object> imagesMap = new HashMap<String, Object>();

	/**
	 * Set true when the map or link fragment is pushed; removeButtonBar only detaches the bar
	 * while it is true, and onCreateView resets it.
	 */
	private boolean isRemove = false;

	private RelativeLayout containerView;

	/**
	 * Layout params for the button bar; showButtonBar adds the bottom-alignment rule before
	 * attaching the bar.
	 */
	RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);

	/**
	 * Gates every cache write and read; loaded in onCreate from the "OpenCache" entry of
	 * "cache.data", defaulting to false.
	 */
	protected Boolean mOpenCache = false;

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay.
	 */
	public Home_PageLayout20Fragment() {

	}

	public Home_PageLayout20Fragment(AppsFragmentActivity root,
			int rootViewForFragment) {
		super(root, rootViewForFragment);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,
				"cache.data", "OpenCache",
				false, AppsLocalConfig.TYPE_BOOLEAN);
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		isRemove = false;
		// The button bar and the content margin are applied to this host container; it may be
		// null, in which case showButtonBar does nothing.
		containerView = (RelativeLayout) getFragmentContainerLayout();

		// A bar from an earlier onCreateView on this instance is still attached; removing it here
		// keeps the new bar from stacking on top of the old one.
		if (containerView != null && buttonBar != null) {
			containerView.removeView(buttonBar);
		}
		View view = inflater.inflate(R.layout.fragment_home_page_layout20,
				container, false);
		// fragmentInfo must be set before the view is built; this ID is the cache key alongside
		// url.
		customizedTabId = this.fragmentInfo.getCustomizeTabId();
        ServerUrL=AppsDataInfo.getInstance(getActivity()).getServer();
		AppsImageViewList = new ArrayList<AppsImageView>();
		mAppsPageShowAdapter = new AppsPageShowAdapter(mContext,
				AppsImageViewList);

		// Takes the previous logo off the navigation bar before initViews inflates and adds a
		// fresh one.
		removeLogoImage();
		
		if (navigationBarLayout == null) {
			navigationBarLayout = (RelativeLayout) getNavigationView();
		}
		initViews(view);

		// Three cases: no data yet fetches from the server; kept data with pictures rebuilds the
		// banner without a request; kept data with no pictures shows the theme icon.
		if (mHomePageinfor == null) {
			initData();
		} else if (mHomePageinfor != null
				&& mHomePageinfor.getPicArry() != null
				&& mHomePageinfor.getPicArry().size() > 0) {
			if (mHomePageinfor != null && mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				dataSource.clear();
				dataSource.addAll(mHomePageinfor.getPicArry());

				AppsImageViewList.clear();
				mAppsPageShowAdapter.notifyDataSetChanged();

				if (dataSource != null && dataSource.size() > 0) {
					// Caps the banner at five pages: 8 URLs give 5 pages, 3 URLs give 3.
					int size = 5;
					if (dataSource.size() < 5) {
						size = dataSource.size();
					}
					for (int i = 0; i < size; i++) {
						AppsImageView mAppsImageView = new AppsImageView(
								mContext);
						mAppsImageView.startLoadImage(dataSource.get(i), 0,
								true, imagesMap);
						AppsImageViewList.add(mAppsImageView);
					}
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
						Log.i("gg", "dataSource----" + dataSource);
						appsPageControl.setPageSize(AppsImageViewList.size());
						// Returns the banner to the page last reported by onPageSelected before
						// the view was destroyed.
						appsPageControl.setCurrentPage(mSelectPosition);
						viewPager.setCurrentItem(mSelectPosition);
						// Starts the auto-advance loop; mHandler reschedules itself after each
						// step.
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			}
		} else {
			getHomepageLogo();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The title is left blank because the navigation bar shows the logo view instead.
		showNavigationBar(true);
		setTitle("");
	}

	public void initViews(View view) {
		navigationLogo = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_page_layout20_logo, null);

		View headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_page_layout20_headview, null);

		// The banner lives in the list header, so it scrolls with the tab list.
		viewPager = (ViewPager) headerView
				.findViewById(R.id.homepage20_viewpage);
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setCurrentItem(mSelectPosition);
		viewPager.setOnPageChangeListener(this);

		appsPageControl = (AppsPageControl) headerView
				.findViewById(R.id.homepage20_pagecontrol);
		appsPageControl.setCurrentPage(mSelectPosition);
		// width-to-height ratio of the banner
		float ww = (float) 1.8285714;
		// Example: a 1080-pixel-wide screen gives 1080 / 1.8285714 ≈ 590.6, truncated to a
		// 590-pixel-high banner.
		int hh = (int) (AppsSplashActivity.screenWidth / ww);
		viewPager.setLayoutParams(new LinearLayout.LayoutParams(
				AppsSplashActivity.screenWidth, hh));

		// Inflated with no parent; showButtonBar attaches it to the container.
		buttonBar = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_page_layout20_buttonbar, null);
		linear_bottom = (LinearLayout) buttonBar
				.findViewById(R.id.linear_bottom);
		imagePhone = (ImageView) buttonBar.findViewById(R.id.buttonbar_phone);
		// Each button image is loaded from the current skin path; on an IOException the trace is
		// printed and the button still gets its click listener.
		Bitmap phone = null;
		try {
			phone = AppsImageFactory.getInstance().getBitmapFromAssets(
					getActivity(),
					AppsDataInfo.getInstance(getActivity()).getSkinPath()
							+ "/images/button-bar-tel.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		imagePhone.setBackgroundDrawable(new BitmapDrawable(phone));
		imagePhone.setOnClickListener(this);
		imageMap = (ImageView) buttonBar.findViewById(R.id.buttonbar_map);
		Bitmap map = null;
		try {
			map = AppsImageFactory.getInstance().getBitmapFromAssets(
					getActivity(),
					AppsDataInfo.getInstance(getActivity()).getSkinPath()
							+ "/images/button-bar-location.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageMap.setBackgroundDrawable(new BitmapDrawable(map));
		imageMap.setOnClickListener(this);
		imageShare = (ImageView) buttonBar.findViewById(R.id.buttonbar_share);
		Bitmap share = null;
		try {
			share = AppsImageFactory.getInstance().getBitmapFromAssets(
					getActivity(),
					AppsDataInfo.getInstance(getActivity()).getSkinPath()
							+ "/images/button-bar-share.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		imageShare.setBackgroundDrawable(new BitmapDrawable(share));
		imageShare.setOnClickListener(this);
		imageSuo = (ImageView) buttonBar.findViewById(R.id.buttonbar_suo);
		Bitmap suo = null;
		try {
			suo = AppsImageFactory.getInstance().getBitmapFromAssets(
					getActivity(),
					AppsDataInfo.getInstance(getActivity()).getSkinPath()
							+ "/images/button-bar-link.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageSuo.setBackgroundDrawable(new BitmapDrawable(suo));
		imageSuo.setOnClickListener(this);

		// Every tab is listed; a tap maps back to the tab through select.
		List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity())
				.getAllTabList();
		listHomePage20 = (AppsHomePageListView) view
				.findViewById(R.id.listview_homepage20);
		mHome_PageLayout20FragmentViewAdapter = new Home_PageLayout20FragmentViewAdapter(
				mContext, list);

		View footView = LayoutInflater.from(getActivity()).inflate(
				R.layout.fragment_home_page_layout20_footview, null);
		// The header is added before setAdapter, as older ListView versions require; it also
		// shifts item positions by one, which onItemClick undoes.
		listHomePage20.addHeaderView(headerView);
		listHomePage20.addFooterView(footView);
		listHomePage20.setAdapter(mHome_PageLayout20FragmentViewAdapter);
		listHomePage20.setOnItemClickListener(this);
		addLogoImage();
		showButtonBar();
	}

	/**
	 * Runs only when there are no pictures: clears the banner and shows one page with the skin's
	 * themeIcon.png; if that image cannot be read, the banner is left empty.
	 */
	public void getHomepageLogo() {
		if (mHomePageinfor == null || mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0) {
			AppsImageViewList.clear();
			mAppsPageShowAdapter.notifyDataSetChanged();
			String navBarBackgroundString = AppsDataInfo.getInstance(mContext)
					.getSkinPath() + "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContext,
								navBarBackgroundString);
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

	/**
	 * Posts to ServerUrL + "/wc_mg/tabs_getHomePage.action" with jsoncallback and customizetabId;
	 * the result comes back in httpRequestDidFinish or httpRequestDidFail.
	 */
	public void initData() {
		// Closes any dialog still open from an earlier request before a new one starts.
		onCancelLoadingDialog();
		if (request == null)
			request = new AppsHttpRequest(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("jsoncallback", "vzmappcallback");
		params.put("customizetabId", getCustomizetabId());

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		url = stringBuffer.toString();
		
		if(loginDialog!=null){
			loginDialog.show(AppsCommonUtil.getString(mContext, R.string.str_loading));
		}
		request.post(this, url, params);
	}

	/**
	 * Sends the loading page's customize tab ID, not this fragment's customizedTabId, which is
	 * used only for the cache key.
	 */
	public String getCustomizetabId() {
		return AppsDataInfo.getInstance(mContext).getLoadingPageCustomizeTabID();
	}

	/**
	 * Returns null when caching is off or nothing is stored for url and customizedTabId.
	 */
	public HomePageinfor ReadCacheDate() {
		HomePageinfor myHomePageinfor = null;
		if (mOpenCache == true) {
			myHomePageinfor = AppsCacheManager.defaultManager()
					.ReadHomePageinforCache(mContext, url,
							customizedTabId);
		}
		return myHomePageinfor;
	}

	/**
	 * Same banner build as the response path but fed from the cache; without cached pictures it
	 * falls back to the theme icon.
	 */
	public void DealCacheView() {
		if (mOpenCache == true) {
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
					if (dataSource.size() < 5) {
						size = dataSource.size();
					}
					for (int i = 0; i < size; i++) {
						AppsImageView mAppsImageView = new AppsImageView(
								mContext);
						mAppsImageView.startReSizeLoadImage(dataSource.get(i),
								0, true, imagesMap);
						AppsImageViewList.add(mAppsImageView);
					}
					mAppsPageShowAdapter.setCount(AppsImageViewList);
					if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
						appsPageControl.setPageSize(AppsImageViewList.size());
						// The page control shows the last selected page, then mSelectPosition
						// resets to 0; the ViewPager itself is not moved here.
						appsPageControl.setCurrentPage(mSelectPosition);
						mSelectPosition = 0;
						mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
					}
				}
			}
		} else {
			getHomepageLogo();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonbar_phone:
			// ACTION_CALL needs the CALL_PHONE permission; any exception is swallowed, so a failed
			// call just leaves the tap without effect.
			try {
				if (mHomePageinfor != null
						&& !TextUtils.isEmpty(mHomePageinfor.getPhone())) {
					Intent intent = new Intent(
							Intent.ACTION_CALL,
							Uri.parse("tel:" + mHomePageinfor.getPhone()));
					mContext.startActivity(intent);
				}
			} catch (Exception e) {
				
			}

			break;
		case R.id.buttonbar_map:
			// Marks the bar for removal while the map fragment is on top.
			isRemove = true;
			Bundle b = new Bundle();
			// mHomePageinfor goes into the bundle as it is, including null when no data has
			// arrived.
			b.putSerializable("mHomePageinfor", mHomePageinfor);
			b.putString("customizetabId", customizedTabId);
			Home_PageLayoutBaseMapFragment mHome_PageLayoutBaseMapFragment = new Home_PageLayoutBaseMapFragment();
			mHome_PageLayoutBaseMapFragment.setArguments(b);
			pushNext(mHome_PageLayoutBaseMapFragment, true);

			break;
		case R.id.buttonbar_share:
			ShareContent();
			break;
		case R.id.buttonbar_suo:
			// The flag is set before the website check, so it is true even when no link fragment
			// is pushed.
			isRemove = true;
			if (mHomePageinfor != null
					&& !TextUtils.isEmpty(mHomePageinfor.getWebSite())) {
				Bundle bundle = new Bundle();
				bundle.putString("link", mHomePageinfor.getWebSite());
				Home_PageLayoutBaseLinkFragment mHome_PageLayoutBaseFragment = new Home_PageLayoutBaseLinkFragment();
				mHome_PageLayoutBaseFragment.setArguments(bundle);
				pushNext(mHome_PageLayoutBaseFragment, true);
			}
			break;
		}
	}

	@Override
	public void select(int index) {
		if (index < 0 || index > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo info = fragmentList.get(index);
		if (info != null
				&& MainTools.LogOutJumpToMember(getActivity(), info)) {
			return;
		}
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());
		super.pushNext(info.getClassName(), true, b);
	}

	@Override
	public void sendDirect(String tabName, final int index, final boolean isLoginTab) {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				navigationFragment.popToRoot();
				select(index);
			}
		}, 50);

	}

	@Override
	public void onDestroyView() {
		removeLogoImage();
		lp.setMargins(0, 0, 0, AppsPxUtil.dip2px(getActivity(), 44));
		linearLayout.setLayoutParams(lp);
		appsFragmentsetShareBtINVISIBLE();
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Clears the page timer again in case a message was queued after the view went away.
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroy();
	}

	public void ShareAppLink() {
		if (mHomePageinfor != null
				&& !TextUtils.isEmpty(mHomePageinfor.getmPlatformList()
						.get(0).getQRCodeURL())) {
			mHomePageinfor.getmPlatformList().get(0)
					.getQRCodeURL();
		}
	}

	@Override
	public void onCancelLoadingDialog() {
		if (loginDialog != null)
			loginDialog.dismiss();
	}

	/**
	 * An empty reply falls back to the cache when enabled; a reply that does not yield JSON leaves
	 * the screen unchanged.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		onCancelLoadingDialog();

		if (TextUtils.isEmpty(responseData)) {
			if (mOpenCache == true) {
				DealCacheView();
			}
			return;
		}
		JSONObject jsonObject = MainTools.subStringToJSONObject(responseData);
		if (jsonObject != null) {
			if (mOpenCache == true) {
				// Stores the raw reply under url and customizedTabId so DealCacheView can rebuild
				// the page later.
				AppsCacheManager.defaultManager().saveAndClear(mContext, url,
						customizedTabId, responseData, 1);
			}
			mHomePageinfor = MainTools.jsonPasonHomePage(jsonObject);
			if (mHomePageinfor != null
					&& mHomePageinfor.getPicArry() != null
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
						if (dataSource.size() < 5) {
							size = dataSource.size();
						}
						for (int i = 0; i < size; i++) {
							AppsImageView mAppsImageView = new AppsImageView(
									mContext);
							mAppsImageView.startReSizeLoadImage(
									dataSource.get(i), 0, true, imagesMap);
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
				getHomepageLogo();
			}

		}

	}

	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();

		if (mOpenCache == true) {
			DealCacheView();
		} else {
			getHomepageLogo();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int postion,
			long arg3) {
		// Stops the timer before navigating; position 0 is the header, so a header tap becomes -1
		// and select rejects it.
		mHandler.removeMessages(PAGE_SHOW);
		select(postion - 1);

	}

	// advances the banner to the next page every 3 seconds, wrapping at the end
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Example: with 5 pages, index 4 wraps to 0 and any other index advances by one; the
			// message reschedules itself, so one loop runs until PAGE_SHOW is removed.
			if (msg.what == PAGE_SHOW) {
				if (AppsImageViewList != null && AppsImageViewList.size() > 0) {
					int myposition = viewPager.getCurrentItem();
					if (myposition == AppsImageViewList.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
					}
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				}
			}
		};
	};

	/**
	 * Opens a share chooser whose subject, text and title are the home page's share text, or an
	 * empty string when none is set.
	 */
	public void ShareContent() {
		String share = "";
		if (mHomePageinfor != null) {
			share = mHomePageinfor.getShare();
		}
		if (AppsCommonUtil.stringIsEmpty(share)) {
			share = "";
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, share);

		intent.putExtra(Intent.EXTRA_TEXT, share);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(Intent.createChooser(intent, share));

	}

	public void setRemoveBarBotton(boolean myisRemove) {
		isRemove = myisRemove;
	}

	/**
	 * Needs containerView to be non-null; does nothing unless a map or link push set isRemove.
	 */
	public void removeButtonBar() {
		if (isRemove == true) {
			containerView.removeView(buttonBar);
		}
	}

	/**
	 * Reserves 44 dp below the content and pins the button bar to the container bottom; does
	 * nothing when there is no container.
	 */
	public void showButtonBar() {

		if (containerView != null) {
			RelativeLayout mRoot = containerView;
			linearLayout = (LinearLayout) mRoot
					.findViewById(R.id.fragment_content);
			lp = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			lp.setMargins(0, 0, 0, AppsPxUtil.dip2px(getActivity(), 44));
			linearLayout.setLayoutParams(lp);

			p.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mRoot.addView(buttonBar, p);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Settling restarts a full 3-second wait and dragging stops the timer, so the banner never
		// moves under the user's finger.
		if (state == ViewPager.SCROLL_STATE_SETTLING) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
		} else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	/**
	 * Drops the bottom margin so the content fills the space the bar had reserved; needs
	 * showButtonBar to have set lp and linearLayout.
	 */
	public void setMarginBootoom() {
		lp.setMargins(0, 0, 0, 0);
		linearLayout.setLayoutParams(lp);
	}

	/**
	 * Last page reported by onPageSelected; restores the banner position when the view is rebuilt.
	 */
	private int mSelectPosition = 0;

	@Override
	public void onPageSelected(int position) {
		// Fires for both swipes and timer steps, keeping the page dots in step with the ViewPager.
		appsPageControl.setCurrentPage(position);
		mSelectPosition = position;
	}

	/**
	 * No-op until both the navigation bar and the logo view exist.
	 */
	public void removeLogoImage() {
		
		if(navigationBarLayout!=null&&navigationLogo!=null){
			navigationBarLayout.removeView(navigationLogo);
		}
	}
	
	
	public void addLogoImage() {
		
		if(navigationBarLayout!=null&&navigationLogo!=null){
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		navigationBarLayout.addView(navigationLogo, lp);
		imageLogo = (ImageView) navigationLogo
				.findViewById(R.id.layout20_logoImageView);
		
		// When AppsDataInfo has no logo bitmap, the logo layout keeps its own background.
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext).getHomepageLayoutLogo();
		Log.v("gg", ""+bitmap_logo);
		if(bitmap_logo!=null){
			imageLogo
			.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}
		}
		
		
	}
	
}
