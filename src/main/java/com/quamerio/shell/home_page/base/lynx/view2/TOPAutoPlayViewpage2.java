/*
 * Top-of-home slideshow of advertisement images. showUi throws away any old pager, builds a new
 * pager and adapter, and adds one FIT_XY ImageView per non-null advertisement image. setdapter
 * then resets to page 0 and starts a handler that advances one page every 4 seconds, wrapping to 0
 * after the last page. Touch down, move and tap stop the timer, and touch up restarts it after 4
 * seconds when autoplay is on. A tap opens the URL of the advertisement on the current page. The
 * width and height stored by configHW are handed to the adapter in showUi, so calling showUi first
 * passes zeros.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.MianAdTopBean;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页幻灯
 */
public class TOPAutoPlayViewpage2 extends LynxBaseView implements
		ViewPager.OnPageChangeListener, LynxHomeViewPage.LynxHomeViewPageListener {

	private View view;
	private LinearLayout mLinearLayoutViewpage;
	private LynxHomeViewPage mAppsHomeViewPage;
	private AutoPlayeAdapter mAppsPageShowAdapter;
	private AppsPageControl mAppsPageControl;
	private final int PAGE_SHOW = 2;
	/**
	 * Decides whether setdapter and touch-up restart the timer. showUi always sets it back to
	 * true.
	 */
	private boolean isAutoPlay = true;// 是否轮播

	/**
	 * One ImageView per image, in the same order as listAdvertise. Both lists are owned here and
	 * passed to the adapter.
	 */
	private ArrayList<ImageView> AppsImageViewList;
	private ArrayList<String> listAdvertise;
	/**
	 * Set from onPageSelected, reset to 0 by setdapter, and used by the click handler to pick
	 * which advertisement URL to open.
	 */
	private int mCurrentpage = 0;

	/**
	 * Design size from configHW, passed to the adapter. Both stay 0 until configHW runs.
	 */
	private int freWidth = 0;
	private int freHeight = 0;
	/**
	 * Match-parent params made in init and reused each time showUi adds a new pager.
	 */
	LinearLayout.LayoutParams params;

	private Context mContext;
	private Resources mResources;

	public TOPAutoPlayViewpage2(Context context,AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context,attrs);
		this.mContext = context;
		this.mAppsRootFragment=mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public TOPAutoPlayViewpage2(Context context,
			AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mContext = context;
		this.mAppsRootFragment=mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
		
	}

	public void init() {
		view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.top_autoplayview_2, null);
		params=new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mLinearLayoutViewpage = (LinearLayout) view
				.findViewById(R.id.top_viewPager);
		mAppsPageControl = (AppsPageControl) view
				.findViewById(R.id.top_pagecontrol);
		addView(view, params);
	}

	public void configHW(int width, int height) {
		this.freHeight = height;
		this.freWidth = width;
		// Scales the design height to the screen width. A 750x300 design on a 1080-pixel-wide
		// screen gives 300*1080/750 = 432. A width of 0 gives float infinity, which the int cast
		// turns into Integer.MAX_VALUE.
		int heigh = (int) ((float) height * mContext.getResources().getDisplayMetrics().widthPixels / width);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		view.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mLinearLayoutViewpage.setLayoutParams(params2);

	}

	public void setdapter() {
		// Any pending advance is removed first, so a restart never leaves two timers posting.
		mHandler.removeMessages(showType);
		if (mAppsPageShowAdapter != null) {

			// The indicator, the pager and mCurrentpage are all reset to page 0 together so they
			// stay in step.
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(0);
			mAppsHomeViewPage.setCurrentItem(0);
			mCurrentpage = 0;
			if (isAutoPlay) {
				// The first message is sent without delay, so the handler moves straight from page
				// 0 to page 1 and then reposts itself every 4 seconds.
				mHandler.sendEmptyMessage(showType);
			}
		}
	};

	@Override
	public void showUi() {
		if (mMianBean != null) {
			// The old pager is hidden, its timer is stopped, and it is emptied and detached before
			// a new one is built. Each showUi therefore works with a fresh pager and adapter.
			if (mAppsHomeViewPage != null) {
				mAppsHomeViewPage.setVisibility(View.GONE);
				mHandler.removeMessages(showType);
				mAppsHomeViewPage.removeAllViews();
				mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
				mAppsHomeViewPage=null;
			}

			if(mAppsPageShowAdapter!=null){
				mAppsPageShowAdapter=null;
			}
			// The adapter is built over the shared lists before they are refilled below. setData
			// hands it their new contents afterwards.
			mAppsPageShowAdapter = new AutoPlayeAdapter(mContext,
					AppsImageViewList, listAdvertise, freWidth, freHeight);
			mAppsHomeViewPage = new LynxHomeViewPage(mContext);
			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			mLinearLayoutViewpage.addView(mAppsHomeViewPage,params);
			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
			mAppsHomeViewPage.setOnPageChangeListener(this);

			// Images are collected in order, skipping null advertisements. This is why adAtPage
			// counts only non-null entries.
			listAdvertise.clear();
			if (mMianBean != null && mMianBean.getAdvertisements() != null
					&& mMianBean.getAdvertisements().size() > 0) {
				for (int i = 0; i < mMianBean.getAdvertisements().size(); i++) {
					if (mMianBean.getAdvertisements().get(i) != null) {
						listAdvertise.add(mMianBean.getAdvertisements().get(i)
								.getImage());
					}
				}
			}
		}
		// The view list is rebuilt only when there is at least one image. With none, the views
		// from the previous call stay in the list.
		if (listAdvertise.size() > 0) {// 有幻灯片添加页卡
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
		}
		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise,
				freWidth, freHeight);
		// Autoplay is switched back on here, undoing releas or setIsAutoPlay(false).
		isAutoPlay = true;
		setdapter();
		mAppsPageShowAdapter.notifyDataSetChanged();
		AppsLog.i("AutoPlayeAdapter", mAppsPageShowAdapter.getCount()
				+ "|AppsImageViewList" + AppsImageViewList.size()
				+ "|listAdvertise" + listAdvertise.size());
	}

	public void setIsAutoPlay(boolean isToAuto) {
		isAutoPlay = isToAuto;
	}

	public void releas() {
		mHandler.removeMessages(showType);
		// Clearing the flag also stops touch-up from restarting the timer until the next showUi.
		isAutoPlay = false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		if (mViewPageSelctListen != null) {
			mViewPageSelctListen.onPageSelected(position);
		}
		// ViewPager calls onPageSelected when setCurrentItem changes the page, so this also tracks
		// the handler's advances. The outside listener is told first.
		mCurrentpage = position;
		mAppsPageControl.setCurrentPage(mCurrentpage);

	}

	@Override
	public void onTouchEventACTION_DOWN() {
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_UP() {
		if (isAutoPlay) {
			// Autoplay resumes 4 seconds after the finger lifts, and only while isAutoPlay is
			// true.
			mHandler.sendEmptyMessageDelayed(showType, 4000);
		}
	}

	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		mHandler.removeMessages(showType);

	}

	@Override
	public void onDestroyView() {
		mHandler.removeMessages(showType);

	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		// The timer is stopped here and is not restarted by the click itself.
		mHandler.removeMessages(showType);
		// The pages skip null advertisements, so the page is counted among the non-null ones.
		MianAdTopBean ad = (mMianBean != null && mMianBean.getAdvertisements() != null) ? adAtPage(mMianBean.getAdvertisements(), mCurrentpage) : null;
		if (ad != null && ad.getUrl() != null) {
			CommUtils.sendToUrl(mContext, ad.getUrl());
		}
	}

	/** The advertisement (or branch) shown on the given page, counted among the non-null ones; null past the end. */
	public static <T> T adAtPage(List<T> ads, int page) {
		for (int i = 0; i < ads.size(); i++) {
			// The page number is counted down past each non-null entry. With [a, null, b] and page
			// 1: a brings it to 0, the null entry is skipped without counting, and b matches and
			// is returned. A negative page never matches, so null is returned.
			if (ads.get(i) != null && page-- == 0) {
				return ads.get(i);
			}
		}
		return null;
	}

	/**
	 * handleMessage checks the literal 0x62 rather than this field, so both must change together
	 * or the slideshow stops advancing.
	 */
	private int showType = 0x62;
	// Advances the slideshow one page and re-posts itself every 4 seconds
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x62) {
				int mCurrentPostion = mAppsHomeViewPage.getCurrentItem();
				// Wraps around: with 3 pages, item 2 goes back to 0 and the others move up by one.
				// With no pages, count - 1 is -1, so the pager stays at 0.
				if (mCurrentPostion >= (mAppsPageShowAdapter.getCount() - 1)) {
					mCurrentPostion = 0;
				} else {
					mCurrentPostion++;
				}
				mAppsHomeViewPage.setCurrentItem(mCurrentPostion);
				mAppsPageControl.setCurrentPage(mCurrentPostion);
				// Removing before reposting keeps exactly one advance pending.
				mHandler.removeMessages(showType);
				mHandler.sendEmptyMessageDelayed(showType, 4000);
			}
		}

	};

	/**
	 * Lets an outside object follow page changes. It is called from onPageSelected before the
	 * indicator updates.
	 */
	public static interface ViewPageSelctListen {
		public void onPageSelected(int arg0);
	}

	private ViewPageSelctListen mViewPageSelctListen;

	public void setViewPageSelctListen(
			ViewPageSelctListen mmViewPageSelctListen) {
		this.mViewPageSelctListen = mmViewPageSelctListen;
	}
}
