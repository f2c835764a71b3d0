/*
 * Builds a home screen with an auto-advancing image banner, a grid of tab shortcuts, and call,
 * location, share and website buttons, all skinned from asset images under the app's skin path.
 * onCreateView sizes and wires the views through initView. It then either requests the home-page
 * data through initData or, when mHomePageinfor is already set, rebuilds the banner from it. The
 * HTTP callbacks parse the reply into mHomePageinfor, store it when caching is on, and fall back
 * to the cached copy or to a single theme image when there are no pictures. Shortcut clicks and
 * sendDirect both go through select, which pushes the chosen tab's fragment.
 */
package com.quamerio.shell.home_page.layout22;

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
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseLinkFragment;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the listener for the HTTP request, the banner adapter, the ViewPager and the
 * clickable views, so every callback below reads and writes the same fields.
 */
public class Home_PageLayout22Fragment extends AppsRootFragment implements
		AppsHttpRequest.AppsHttpRequestListener, AppsPageShowAdapter.AppsImageViewListener,
		ViewPager.OnPageChangeListener, View.OnClickListener,
		AppsShowHomePageAdapter.AppsShowHomePageAdapterListener {
	/**
	 * Root view inflated in onCreateView; initView takes it as a parameter of the same name.
	 */
	private View mView;
	/**
	 * Server base URL, read in onCreateView before initData runs, because initData builds the
	 * request URL from it.
	 */
	private String ServerUrL;
	/**
	 * Parsed home-page data, null until a reply or a cache read succeeds. When it is already set
	 * as onCreateView runs, the banner is rebuilt from it and no new request is sent.
	 */
	private HomePageinfor mHomePageinfor;
	private RelativeLayout rl_bg_img, rl_bg_menu, rl_bg_share, rl_bg_phone,rl_bg_network,
			rl_bg_gps, mRelativeLayoutControl, homepage22_bg_icon_menu;
	private TextView tv_title1, tv_title2, tv_title3, tv_title4, tv_title5;
	private ImageView img_logo;
	private LinearLayout mRelativeLayout, homepage22_icon_relative,
			child_linearLayout;
	private RelativeLayout child_relativeLayout1, child_relativeLayout2;
	private Button btn_call, btn_gps, btn_share, btn_net;
	protected AppsLoadingDialog loginDialog;
	private Context mContext;
	private AppsPageControl appsPageControl;
	private ViewPager viewPager;
	private RelativeLayout homepage22_bar1, homepage22_bar2, homepage22_bar3,
			homepage22_bar4, homepage22_bar5, homepage22_bar6;
	/**
	 * Banner pages; the adapter holds this same list, so clearing it and calling
	 * notifyDataSetChanged empties the pager, and mHandler reads its size to know where to wrap.
	 */
	private ArrayList<AppsFitnessImageView> AppsImageViewList;
	AppsHttpRequest request;
	/**
	 * Set only by initData, and also used as the cache key in ReadCacheDate and saveAndClear, so
	 * initData must run before the cache is read or written.
	 */
	private String url, customizedTabId;
	/**
	 * Message code for one step of the banner auto-advance.
	 */
	private final int PAGE_SHOW = 1;
	/**
	 * Page that DealCacheView marks in the page control after a cache rebuild; it is reset to 0
	 * right after use.
	 */
	private int mSelectPosition = 0;
	private AppsShowHomePageAdapter mAppsPageShowAdapter;
	/**
	 * Set by select only when the pushed tab's sysTabName is "More"; sendDirect casts it to
	 * AppsMoreFragment.
	 */
	private AppsRootFragment moreFragment;

	/**
	 * Hands the host activity and the tab index to the base class.
	 */
	public Home_PageLayout22Fragment(AppsFragmentActivity fa, int index) {
		super(fa, index);
	}

	/**
	 * Android re-creates fragments through a public no-argument constructor, so this one must
	 * stay.
	 */
	public Home_PageLayout22Fragment() {
	}
	/**
	 * Picture addresses copied from getPicArry(); only the first five become banner pages.
	 */
	private ArrayList<String> dataSource = new ArrayList<String>();
	/**
	 * One map passed to every startReSizeLoadImageForHp1415 call, shared across all banner
	 * rebuilds.
	 */
	private HashMap<String, Object> imageMap = new HashMap<String, Object>();
	/**
	 * Gates both reading and writing the home-page cache; it stays false until onCreate reads the
	 * "OpenCache" flag.
	 */
	protected Boolean mOpenCache = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mContext is captured here, so onCreateView and every later method depend on onCreate
		// having run first.
		mContext = getActivity();
		mOpenCache = (Boolean) AppsLocalConfig.readConfig(mContext,"cache.data","OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_home_page_layout22,
				container, false);
		// A fresh list and adapter are made on each view creation, and they must exist before
		// initView hands the adapter to the ViewPager.
		AppsImageViewList = new ArrayList<AppsFitnessImageView>();
		mAppsPageShowAdapter = new AppsShowHomePageAdapter(mContext,
				AppsImageViewList);
		mAppsPageShowAdapter.setAppsShowImageViewListener(this);
		ServerUrL = AppsDataInfo.getInstance(getActivity()).getServer();
		// fragmentInfo is inherited; its tab id is used here only as part of the cache key.
		customizedTabId = fragmentInfo.getCustomizeTabId();
		initView(mView);
		// With no data yet, a network request is made; otherwise the banner is rebuilt at once
		// from the data this instance kept.
		if (mHomePageinfor == null) {
			initData();
		} else {
			if (mHomePageinfor != null
					&& mHomePageinfor.getPicArry() != null
					&& mHomePageinfor.getPicArry().size() > 0) {
				if (mHomePageinfor != null
						&& mHomePageinfor.getPicArry() != null
						&& mHomePageinfor.getPicArry().size() > 0) {
					dataSource.clear();
					dataSource.addAll(mHomePageinfor.getPicArry());
					AppsImageViewList.clear();
					mAppsPageShowAdapter.notifyDataSetChanged();
					if (dataSource != null && dataSource.size() > 0) {
						// Caps the banner at five pages: 7 pictures give 5 pages, and 3 pictures
						// give 3.
						int size = 5;
						if (dataSource.size() < 5) {
							size = dataSource.size();
						}
						for (int i = 0; i < size; i++) {
							AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
									mContext);
							mAppsImageView.startReSizeLoadImageForHp1415(
									dataSource.get(i), 0, true, imageMap);
							AppsImageViewList.add(mAppsImageView);
						}

						// The adapter is given the filled list only after the loop, so the pager
						// sees all pages at once.
						mAppsPageShowAdapter.setCount(AppsImageViewList);
						if (AppsImageViewList != null
								&& AppsImageViewList.size() > 0) {
							// The dot indicator gets one dot per page and is reset to the first.
							appsPageControl.setPageSize(AppsImageViewList
									.size());
							appsPageControl.setCurrentPage(0);
							// Any earlier PAGE_SHOW is removed first, because each queued message
							// keeps re-posting itself.
							mHandler.removeMessages(PAGE_SHOW);
							mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
						}
					}
				}

			} else {
				// setDefaultImageLogo repeats the same no-pictures check, so its body runs on this
				// path.
				setDefaultImageLogo();
			}

		}
		return mView;
	}

	/**
	 * Looks up and sizes every view from fixed design sizes scaled by AppsCommonUtil.fitSize,
	 * whose result is read as [width, height]. It then applies skin backgrounds, the text color,
	 * the tab titles and the click listeners. It must run after mAppsPageShowAdapter exists,
	 * because the pager is given the adapter first.
	 */
	public void initView(View mView) {
		viewPager = (ViewPager) mView.findViewById(R.id.homepage22_viewpage);
		viewPager.setAdapter(mAppsPageShowAdapter);
		viewPager.setOnPageChangeListener(this);
		appsPageControl = (AppsPageControl) mView
				.findViewById(R.id.homepage22_pagecontrol);
		mRelativeLayoutControl = (RelativeLayout) mView
				.findViewById(R.id.homepage22_pagecontrol_relative);
		homepage22_bg_icon_menu = (RelativeLayout) mView
				.findViewById(R.id.homepage22_bg_icon_menu);
		homepage22_icon_relative = (LinearLayout) mView
				.findViewById(R.id.homepage22_icon_relative);
		child_linearLayout = (LinearLayout) mView
				.findViewById(R.id.child_linearLayout);
		int ws = 320;
		int hs = 230;
		// Sizing is done in two steps: the width is fitted from the 320 by 230 design box, then
		// the height is fitted against that fitted width.
		int ws1 = AppsCommonUtil.fitSize(getActivity(), ws, hs)[0];
		hs = AppsCommonUtil.fitSize(getActivity(), ws1, hs)[1];
		// b and left are fitted gaps of 6 and 5 design units, used below as the title margins and
		// paddings.
		int b = AppsCommonUtil.fitSize(getActivity(), ws1, 6.0f)[1];
		int left = AppsCommonUtil.fitSize(getActivity(), ws1, 5.0f)[1];
		android.widget.RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams) homepage22_icon_relative
				.getLayoutParams();
		// Ratio of the fitted height to the 230 design height. For example, hs = 345 gives times =
		// 1.5, and the side column's left margin below becomes (int)(235 * 1.5) = 352.
		times = hs / 230f;
		p1.width = ws1;
		p1.height = hs;
		homepage22_icon_relative.setLayoutParams(p1);
		LinearLayout.LayoutParams p3 = (LinearLayout.LayoutParams) homepage22_bg_icon_menu
				.getLayoutParams();
		p3.width = ws1;
		p3.height = hs;
		homepage22_bg_icon_menu.setLayoutParams(p3);

		Bitmap bitmap_homepage22menu = AppsDataInfo.getInstance(mContext)
				.getHomepageMenuBackground();
		homepage22_bg_icon_menu.setBackgroundDrawable(new BitmapDrawable(
				bitmap_homepage22menu));

		int childWidth = 75;
		// The side column's width is fitted from a 75-unit design width; its height matches the
		// icon area.
		int childWidth1 = AppsCommonUtil.fitSize(getActivity(), childWidth, hs)[0];

		RelativeLayout.LayoutParams p4 = (RelativeLayout.LayoutParams) child_linearLayout.getLayoutParams();
		p4.width = childWidth1;
		p4.height = hs;
		int l = (int) (235 * times);
		p4.setMargins(l, 0, 0, 0);
		child_linearLayout.setLayoutParams(p4);

		child_relativeLayout1 = (RelativeLayout) mView
				.findViewById(R.id.child_relativeLayout1);
		child_relativeLayout2 = (RelativeLayout) mView
				.findViewById(R.id.child_relativeLayout2);
		// Both child panels take the same fitted 225 by 110 size.
		int wChild = 225;
		int hChild = 110;
		int wChild1 = AppsCommonUtil.fitSize(getActivity(), wChild, hChild)[0];
		int hChild1 = AppsCommonUtil.fitSize(getActivity(), wChild1, hChild)[1];
		RelativeLayout.LayoutParams p5 = (RelativeLayout.LayoutParams) child_relativeLayout1
				.getLayoutParams();
		p5.width = wChild1;
		p5.height = hChild1;
		child_relativeLayout1.setLayoutParams(p5);
		RelativeLayout.LayoutParams p6 = (RelativeLayout.LayoutParams) child_relativeLayout2
				.getLayoutParams();
		p6.width = wChild1;
		p6.height = hChild1;
		child_relativeLayout2.setLayoutParams(p6);
		// 底部模块
		btn_call = (Button) mView.findViewById(R.id.homepage22_phone);
		// For each skin button image, a failed asset read leaves the bitmap null and the button
		// keeps its layout background.
		String navBar_logo = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-tel.png";
		Bitmap bg_call = null;
		try {
			bg_call = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_logo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		TextView textView1 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour1);
		TextView textView2 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour2);
		TextView textView3 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour3);
		TextView textView4 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour4);
		TextView textView5 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour5);
		// Only the first three titles get bottom padding. Titles 1 and 3 get the left margin and
		// titles 2, 4 and 5 get b.
		textView1.setPadding(0, 0, 0, left);
		textView2.setPadding(0, 0, 0, left);
		textView3.setPadding(0, 0, 0, left);
		RelativeLayout.LayoutParams p7 = (RelativeLayout.LayoutParams) textView1
				.getLayoutParams();
		p7.setMargins(left, 0, 0, 0);
		textView1.setLayoutParams(p7);
		RelativeLayout.LayoutParams p8 = (RelativeLayout.LayoutParams) textView2
				.getLayoutParams();
		p8.setMargins(b, 0, 0, 0);
		textView2.setLayoutParams(p8);
		RelativeLayout.LayoutParams p9 = (RelativeLayout.LayoutParams) textView3
				.getLayoutParams();
		p9.setMargins(left, 0, 0, 0);
		textView3.setLayoutParams(p9);
		RelativeLayout.LayoutParams p10 = (RelativeLayout.LayoutParams) textView4
				.getLayoutParams();
		p10.setMargins(b, 0, 0, 0);
		textView4.setLayoutParams(p10);
		RelativeLayout.LayoutParams p11 = (RelativeLayout.LayoutParams) textView5
				.getLayoutParams();
		p11.setMargins(b, 0, 0, 0);
		textView5.setLayoutParams(p11);
		// 图标控件
		homepage22_bar1 = (RelativeLayout) mView
				.findViewById(R.id.homepage22_bar1);
		homepage22_bar2 = (RelativeLayout) mView
				.findViewById(R.id.homepage22_bar2);
		homepage22_bar3 = (RelativeLayout) mView
				.findViewById(R.id.homepage22_bar3);
		homepage22_bar4 = (RelativeLayout) mView
				.findViewById(R.id.homepage22_bar4);
		homepage22_bar5 = (RelativeLayout) mView
				.findViewById(R.id.homepage22_bar5);
		homepage22_bar6 = (RelativeLayout) mView
				.findViewById(R.id.homepage22_bar6);

		// Bars 1, 2, 3 and 6 are full 110 by 110 squares, while bars 4 and 5 use the fitted
		// 52-unit height.
		int homepageW = 110;
		int homepageH = 110;
		int homepageHChild = 52;
		homepageHChild = AppsCommonUtil.fitSize(getActivity(), homepageW, homepageHChild)[1];
		int homepageW1 = AppsCommonUtil.fitSize(getActivity(), homepageW,
				homepageH)[0];
		int homepageH1 = AppsCommonUtil.fitSize(getActivity(), homepageW1,
				homepageH)[1];

		android.widget.RelativeLayout.LayoutParams p12 = (RelativeLayout.LayoutParams) homepage22_bar1
				.getLayoutParams();
		p12.width = homepageW1;
		p12.height = homepageH1;
		homepage22_bar1.setLayoutParams(p12);
		android.widget.RelativeLayout.LayoutParams p13 = (RelativeLayout.LayoutParams) homepage22_bar2
				.getLayoutParams();
		p13.width = homepageW1;
		p13.height = homepageH1;
		homepage22_bar2.setLayoutParams(p13);

		android.widget.RelativeLayout.LayoutParams p14 = (RelativeLayout.LayoutParams) homepage22_bar3
				.getLayoutParams();
		p14.width = homepageW1;
		p14.height = homepageH1;
		homepage22_bar3.setLayoutParams(p14);
		android.widget.RelativeLayout.LayoutParams p15 = (RelativeLayout.LayoutParams) homepage22_bar4
				.getLayoutParams();
		p15.width = homepageW1;
		p15.height = homepageHChild;
		homepage22_bar4.setLayoutParams(p15);

		android.widget.RelativeLayout.LayoutParams p16 = (RelativeLayout.LayoutParams) homepage22_bar5
				.getLayoutParams();
		p16.width = homepageW1;
		p16.height = homepageHChild;
		homepage22_bar5.setLayoutParams(p16);
		android.widget.RelativeLayout.LayoutParams p17 = (RelativeLayout.LayoutParams) homepage22_bar6
				.getLayoutParams();
		p17.width = homepageW1;
		p17.height = homepageH1;
		homepage22_bar6.setLayoutParams(p17);

		if (bg_call != null) {
			btn_call.setBackgroundDrawable(new BitmapDrawable(bg_call));
		}

		btn_gps = (Button) mView.findViewById(R.id.homepage22_btn_gps);
		String navBar_gps = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-location.png";
		Bitmap bg_gps = null;
		try {
			bg_gps = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_gps);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bg_gps != null) {
			btn_gps.setBackgroundDrawable(new BitmapDrawable(bg_gps));
		}

		btn_share = (Button) mView.findViewById(R.id.homepage22_btnshare);

		String navBar_share = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-share.png";
		Bitmap bg_share = null;
		try {
			bg_share = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_share);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bg_share != null) {
			btn_share.setBackgroundDrawable(new BitmapDrawable(bg_share));
		}

		btn_net = (Button) mView.findViewById(R.id.hompepage_btnnetwork);
		String navBar_netw = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bar-link.png";
		Bitmap bg_betw = null;
		try {
			bg_betw = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, navBar_netw);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bg_betw != null) {
			btn_net.setBackgroundDrawable(new BitmapDrawable(bg_betw));
		}

		rl_bg_img = (RelativeLayout) mView.findViewById(R.id.homepage22_bgimg);
		rl_bg_img.setBackgroundDrawable(new BitmapDrawable(AppsDataInfo
				.getInstance(getActivity()).getHomepageBackground()));
		img_logo = (ImageView) mView.findViewById(R.id.homepage_logo_bar);
		Bitmap bitmap_logo = AppsDataInfo.getInstance(mContext)
				.getHomepageLayoutLogo();
		if (bitmap_logo != null) {
			img_logo.setBackgroundDrawable(new BitmapDrawable(bitmap_logo));
		}

		rl_bg_menu = (RelativeLayout) mView
				.findViewById(R.id.homepage22_icon_menu);
		// The menu area is resized to the 310 by 225 design size only when a menu background
		// bitmap exists.
		if (bitmap_homepage22menu != null) {
			int w = 310;
			int h = 225;
			int w1 = AppsCommonUtil.fitSize(getActivity(), w, h)[0];
			int h1 = AppsCommonUtil.fitSize(getActivity(), w1, h)[1];
			RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams) rl_bg_menu
					.getLayoutParams();
			p2.width = w1;
			p2.height = h1;
			rl_bg_menu.setLayoutParams(p2);
		}

		// Color.parseColor throws IllegalArgumentException on an unparseable string; each title
		// catches it and keeps its layout color.
		String textColor = AppsCommonUtil.getTextColor(AppsDataInfo
				.getInstance(getActivity()).getHomePageTextColor());
		tv_title1 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour1);
		try {
			tv_title1.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {

		}

		tv_title2 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour2);
		try {
			tv_title2.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {

		}

		tv_title3 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour3);
		try {
			tv_title3.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {

		}
		tv_title4 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour4);
		try {
			tv_title4.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {

		}
		tv_title5 = (TextView) mView
				.findViewById(R.id.homepage22_textView_aboutour5);
		try {
			tv_title5.setTextColor(Color.parseColor(textColor));
		} catch (Exception e) {

		}

		// Titles are filled from the home-page tab list in order. With fewer than five tabs, the
		// remaining titles keep their layout text.
		if (!(AppsDataInfo.getInstance(getActivity())).isHomePageTextHidden()) {
			List<AppsFragmentInfo> list = AppsDataInfo.getInstance(getActivity()).getHomePageTabList();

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

		}
		// Bars 1 to 5 map to select(0) through select(4) in onClick.
		mView.findViewById(R.id.homepage22_bar1)
				.setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bar2)
				.setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bar3)
				.setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bar4)
				.setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bar5)
				.setOnClickListener(this);
		rl_bg_phone = (RelativeLayout) mView
				.findViewById(R.id.homepage22_bg_phone);
		// All four action-button backgrounds use button-bg.png, each loaded on its own.
		String rl_bg_call = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bg.png";
		Bitmap bitmap_phone = null;
		try {
			bitmap_phone = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, rl_bg_call);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_phone != null) {
			rl_bg_phone.setBackgroundDrawable(new BitmapDrawable(bitmap_phone));
		}

		rl_bg_gps = (RelativeLayout) mView.findViewById(R.id.homepage22_gps);
		String rl_gps = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bg.png";
		Bitmap bitmap_gps = null;
		try {
			bitmap_gps = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, rl_gps);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_gps != null) {
			rl_bg_gps.setBackgroundDrawable(new BitmapDrawable(bitmap_gps));
		}

		rl_bg_share = (RelativeLayout) mView.findViewById(R.id.homepage22_bg_share);
		String rl_share = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bg.png";
		Bitmap bitmap_share = null;
		try {
			bitmap_share = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, rl_share);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_share != null) {
			rl_bg_share.setBackgroundDrawable(new BitmapDrawable(bitmap_share));
		}

		rl_bg_network = (RelativeLayout) mView.findViewById(R.id.homepage22_bg_network);
		String rl_network = AppsDataInfo.getInstance(mContext).getSkinPath()
				+ "/images/button-bg.png";
		Bitmap bitmap_network = null;
		try {
			bitmap_network = AppsImageFactory.getInstance().getBitmapFromAssets(
					mContext, rl_network);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap_network != null) {
			rl_bg_network.setBackgroundDrawable(new BitmapDrawable(bitmap_network));
		}
		mView.findViewById(R.id.homepage22_linearlayout_call)
				.setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bt_location)
				.setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bt_share).setOnClickListener(this);
		mView.findViewById(R.id.homepage22_bt_network)
				.setOnClickListener(this);
	}

	@Override
	public void onDestroyView() {
		// Removing PAGE_SHOW stops the handler from moving a viewPager whose view is gone.
		appsFragmentsetShareBtINVISIBLE();
		mHandler.removeMessages(PAGE_SHOW);
		super.onDestroyView();

	}

	@Override
	public void onResume() {
		// Each resume clears the title and hides the navigation bar.
		setTitle("");
		super.onResume();
		showNavigationBar(false);
	}

	/**
	 * Reuses one AppsHttpRequest and posts the tab id and a JSONP callback name to the home-page
	 * action. For example, a server of S gives url = S/wc_mg/tabs_getHomePage.action. The loading
	 * dialog is shown only when loginDialog is non-null.
	 */
	public void initData() {
		if (request == null) {
			request = new AppsHttpRequest(getActivity());
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("customizetabId", getCustomizetabId());
		params.put("jsoncallback", "vzmappcallback");

		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append(ServerUrL);
		stringBuffer.append("/");
		stringBuffer.append("wc_mg");
		stringBuffer.append("/");
		stringBuffer.append("tabs_getHomePage.action");
		url = stringBuffer.toString();
		if (loginDialog != null)
			loginDialog.show(AppsCommonUtil.getString(mContext,
					R.string.str_loading));
		request.post(this, url, params);
	}

	/**
	 * The request id comes from the loading-page setting, not from fragmentInfo; customizedTabId
	 * serves only as the cache key.
	 */
	public String getCustomizetabId() {
		String defaultCustomizeTabId = AppsDataInfo.getInstance(mContext)
				.getLoadingPageCustomizeTabID();
		return defaultCustomizeTabId;
	}

	public void onCancelLoadingDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}

	/**
	 * Does its work only when there are no pictures. It then replaces the banner with one page
	 * made from themeIcon.png, scaled to a 320-unit design width. It does not update
	 * appsPageControl or post PAGE_SHOW.
	 */
	public void setDefaultImageLogo() {
		if ((mHomePageinfor == null || mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0)) {
			AppsImageViewList.clear();
			mAppsPageShowAdapter.notifyDataSetChanged();
			String navBarBackgroundString = AppsDataInfo
					.getInstance(mContext).getSkinPath()
					+ "/images/themeIcon.png";
			Bitmap navBarBackgroundBitmapbg = null;
			try {
				navBarBackgroundBitmapbg = AppsImageFactory.getInstance()
						.getBitmapFromAssets(mContext, navBarBackgroundString);
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (navBarBackgroundBitmapbg != null) {
				AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
						mContext);
				// For example, a 640 by 400 bitmap gives w = 2.0 and bH = 200. The 320 by 200
				// design size is then fitted to the screen.
				float w = navBarBackgroundBitmapbg.getWidth() / 320f;
				int bW = 320;
				int bH = (int) (navBarBackgroundBitmapbg.getHeight() / w);
				bW = AppsCommonUtil.fitSize(getActivity(), bW, bH)[0];
				bH = AppsCommonUtil.fitSize(getActivity(), bW, bH)[1];

				mAppsImageView
						.setImageViewBackgroundDrawable(new BitmapDrawable(
								navBarBackgroundBitmapbg));
				mAppsImageView.fitSize(navBarBackgroundBitmapbg, new int[] { bW,
						bH });
				AppsImageViewList.add(mAppsImageView);
				mAppsPageShowAdapter.setCount(AppsImageViewList);
			}
		}

	}

	/**
	 * Returns null when caching is off; otherwise it reads the entry keyed by url and
	 * customizedTabId.
	 */
	public HomePageinfor ReadCacheDate() {
		HomePageinfor myHomePageinfor = null;
		if (mOpenCache) {
			myHomePageinfor = AppsCacheManager.defaultManager()
					.ReadHomePageinforCache(mContext, url, customizedTabId);
		}
		return myHomePageinfor;
	}

	/**
	 * When caching is on, mHomePageinfor is replaced by the cached copy, which may be null. When
	 * caching is off, the current data is reused. The result goes to the same banner build as a
	 * fresh reply, or to the theme image.
	 */
	public void DealCacheView() {
		if (mOpenCache) {
			mHomePageinfor = ReadCacheDate();
		}
		if ((mHomePageinfor == null || mHomePageinfor.getPicArry() == null
				|| mHomePageinfor.getPicArry().size() <= 0)) {
			setDefaultImageLogo();
		} else {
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
						if (dataSource.size() < 5) {
							size = dataSource.size();
						}
						for (int i = 0; i < size; i++) {
							AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
									mContext);
							mAppsImageView.startReSizeLoadImageForHp1415(
									dataSource.get(i), 0, true, imageMap);
							AppsImageViewList.add(mAppsImageView);
						}
						mAppsPageShowAdapter.setCount(AppsImageViewList);
						if (AppsImageViewList != null
								&& AppsImageViewList.size() > 0) {
							appsPageControl.setPageSize(AppsImageViewList
									.size());
							// Only the dot indicator is set to mSelectPosition; the ViewPager
							// itself is not moved.
							appsPageControl.setCurrentPage( mSelectPosition);
							mSelectPosition = 0;
							mHandler.removeMessages(PAGE_SHOW);
							mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
						}
					}
				}

			} else {
				setDefaultImageLogo();
			}

		}
	}

	/**
	 * An empty reply only triggers a cache rebuild when caching is on. A reply that fails to parse
	 * leaves jsonObject null, and nothing changes.
	 */
	@Override
	public void httpRequestDidFinish(AppsHttpRequest request, String action,
			String responseData) {
		if (TextUtils.isEmpty(responseData)) {
			if (mOpenCache) {
				DealCacheView();
			}
			return;
		}

		JSONObject jsonObject = null;
		try {
			// Parse errors are caught here so that a malformed reply falls through to the null
			// check.
			jsonObject = MainTools.subStringToJSONObject(responseData);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (jsonObject != null) {
			mHomePageinfor = MainTools.jsonPasonHomePage1415(jsonObject);
			if (mOpenCache) {
				// The raw reply is cached before its pictures are checked, so a reply without
				// pictures still replaces the cached copy.
				AppsCacheManager.defaultManager().saveAndClear(mContext, url,
						customizedTabId, responseData, 1);
			}
			if ((mHomePageinfor == null
					|| mHomePageinfor.getPicArry() == null || mHomePageinfor
					.getPicArry().size() <= 0)) {
				setDefaultImageLogo();
			} else {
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
								AppsFitnessImageView mAppsImageView = new AppsFitnessImageView(
										mContext);
								mAppsImageView.startReSizeLoadImageForHp1415(
										dataSource.get(i), 0, true, imageMap);
								AppsImageViewList.add(mAppsImageView);
							}
							mAppsPageShowAdapter.setCount(AppsImageViewList);
							if (AppsImageViewList != null
									&& AppsImageViewList.size() > 0) {
								appsPageControl.setPageSize(AppsImageViewList
										.size());
								appsPageControl.setCurrentPage(0);
								mHandler.removeMessages(PAGE_SHOW);
								mHandler.sendEmptyMessageDelayed(PAGE_SHOW,
										3000);
							}
						}
					}

				} else {
					setDefaultImageLogo();
				}

			}

		}
	}

	/**
	 * On failure, dismisses the dialog and then shows the cached banner, or the theme image when
	 * caching is off.
	 */
	@Override
	public void httpRequestDidFail(AppsHttpRequest request, String action) {
		onCancelLoadingDialog();
		if (mOpenCache) {
			DealCacheView();
		} else {
			setDefaultImageLogo();
		}
	}

	/**
	 * Opens tab index of fragmentList, which is inherited, passing its fields in a Bundle. Indexes
	 * past the end are ignored. When MainTools.LogOutJumpToMember returns true, it has taken over
	 * and nothing is pushed.
	 */
	@Override
	public void select(int index) {
		if (index > fragmentList.size() - 1) {
			return;
		}
		AppsFragmentInfo info = fragmentList.get(index);
		if (info != null) {
			if (MainTools.LogOutJumpToMember(getActivity(), info)) {
				return;
			}
		}
		Bundle b = new Bundle();
		b.putString("fragment", info.getClassName());
		b.putString("customizedTabId", info.getCustomizeTabId());
		b.putString("sysTabName", info.getSysTabName());
		b.putString("homePage", info.getHomePage());
		b.putString("title", info.getTitle());
		b.putInt("index", info.getIndex());

		// A "More" tab's fragment is kept so that sendDirect can forward later tab ids to it.
		if (info.getSysTabName().equals("More")) {
			AppsFragment fragment = super.pushNext(
					info.getClassName(), true, b);
			moreFragment = (AppsRootFragment) fragment;
		} else {
			super.pushNext(info.getClassName(), true, b);
		}
	}

	/**
	 * Taps on banner pages are received here and do nothing.
	 */
	@Override
	public void didClick(View view, int b) {

	}

	/**
	 * State 1 is ViewPager.SCROLL_STATE_DRAGGING and 2 is SCROLL_STATE_SETTLING. A drag cancels
	 * the auto-advance, and settling re-arms it for 3 seconds. Idle (0) leaves the queue as it is.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == 2) {
			mHandler.removeMessages(PAGE_SHOW);
			mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
		} else if (state == 1) {
			mHandler.removeMessages(PAGE_SHOW);
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * Keeps the dots in step with both swipes and handler advances.
	 */
	@Override
	public void onPageSelected(int position) {
		appsPageControl.setCurrentPage(position);
	}

	/**
	 * Any click cancels the auto-advance. It resumes only on a later page settle or a banner
	 * rebuild.
	 */
	@Override
	public void onClick(View v) {
		mHandler.removeMessages(PAGE_SHOW);
		switch (v.getId()) {
		case R.id.homepage22_linearlayout_call:
			try {
				// ACTION_CALL needs the CALL_PHONE permission. A SecurityException or any other
				// error is swallowed, and nothing happens.
				if (mHomePageinfor != null)
					if (!TextUtils.isEmpty(mHomePageinfor.getPhone())) {
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + mHomePageinfor.getPhone()));
						mContext.startActivity(intent);
					}
			} catch (Exception e) {

			}
			break;
		case R.id.homepage22_bar1:
			select(0);
			break;
		case R.id.homepage22_bar2:
			select(1);
			break;
		case R.id.homepage22_bar3:
			select(2);
			break;
		case R.id.homepage22_bar4:
			select(3);
			break;
		case R.id.homepage22_bar5:
			select(4);
			break;
		case R.id.homepage22_bt_location:
			try {
				// The map fragment receives the whole HomePageinfor as a Serializable, plus the
				// tab id from fragmentInfo.
				if (mHomePageinfor != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("mHomePageinfor", mHomePageinfor);
					bundle.putString("customizetabId",
							fragmentInfo.getCustomizeTabId());
					Home_PageLayoutBaseMapFragment mHome_PageLayoutBaseMapFragment = new Home_PageLayoutBaseMapFragment();
					mHome_PageLayoutBaseMapFragment.setArguments(bundle);
					push(mHome_PageLayoutBaseMapFragment, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.homepage22_bt_share:
			ShareContent();
			break;
		case R.id.homepage22_bt_network:
			try {
				// If mHomePageinfor is still null, the exception raised here is caught and nothing
				// is pushed.
				if (!TextUtils.isEmpty(mHomePageinfor.getWebSite())) {
					Bundle bundle_network = new Bundle();
					bundle_network.putString("link", mHomePageinfor.getWebSite());
					Home_PageLayoutBaseLinkFragment mHome_PageLayoutBaseLinkFragment = new Home_PageLayoutBaseLinkFragment();
					mHome_PageLayoutBaseLinkFragment.setArguments(bundle_network);
					push(mHome_PageLayoutBaseLinkFragment,true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shares the home-page share text as both subject and body, with the same text as the chooser
	 * title. A null or empty text becomes "". FLAG_ACTIVITY_NEW_TASK is set on the inner intent.
	 */
	public void ShareContent() {
		String share = "";
		if (mHomePageinfor != null)
			share = mHomePageinfor.getShare();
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

	/**
	 * Fitted-height to design-height ratio set in initView; it is 0 until then.
	 */
	protected float times = 0;

	// Auto-advances the banner pager every 3 seconds, wrapping to the first page
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With 3 pages and the current item at 2 (size - 1), the pager wraps to 0; otherwise
			// it moves one page forward. Each handled message posts the next one, so the loop runs
			// until PAGE_SHOW is removed or the list becomes empty.
			if (msg.what == PAGE_SHOW) {
				if (AppsImageViewList!=null&&AppsImageViewList.size()>0) {
					int myposition = viewPager.getCurrentItem();
					if (myposition == AppsImageViewList.size() - 1) {
						viewPager.setCurrentItem(0);
					} else {
						int position = viewPager.getCurrentItem();
						position += 1;
						viewPager.setCurrentItem(position);
					}
					mHandler.sendEmptyMessageDelayed(PAGE_SHOW, 3000);
				}
			}

		}
	};

	/**
	 * With shouldDirect false, the id is forwarded only to an already opened More fragment, and
	 * only for index 4 or above with more than 5 tabs. With shouldDirect true and index in range,
	 * index 4 or above with more than 5 tabs opens tab 4. After 50 ms the id is forwarded to
	 * moreFragment. For example, 8 tabs and index 6 give select(4) followed by the forward. With 5
	 * tabs, index 4 simply calls select(4).
	 */
	@Override
	public void sendDirect(String tabID, int index, boolean shouldDirect) {
		// 判断数组因素
		if (!shouldDirect) {
			// moreFragment is set only by select() on a "More" tab. Before that nothing is passed on.
			if (index >= 4 && fragmentList.size() > 5 && moreFragment != null) {
				AppsMoreFragment mf = (AppsMoreFragment) moreFragment;
				mf.sendDirect(tabID, shouldDirect);
			}
		} else {
			if ((fragmentList.size() > index)) {
				final String ID = tabID;
				final boolean should = shouldDirect;
				// The forward runs 50 ms after select(4) has pushed the fragment, instead of in
				// the same call.
				if (index >= 4 && fragmentList.size() > 5) {
					select(4);
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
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

}
