/*
 * Shows home-page advertisement images in a pager that advances by itself and opens an ad's URL on
 * tap. showUi rebuilds the pager and its adapter from the home model's advertisements each time it
 * runs, then setdapter returns to the first page and starts the timer. A Handler message with code
 * showType drives the timer: each tick moves one page, wrapping after the last, and reposts
 * itself. Touch down, move and click cancel it, and touch up reposts it. configHW should run
 * before showUi, because the sizes it stores are handed to the adapter and stay 0 otherwise.
 */
package com.quamerio.shell.home_page.base.lynx3;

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
import com.quamerio.shell.home_page.base.lynx.view2.TOPAutoPlayViewpage2;
import com.quamerio.shell.home_page.base.lynx.view.AutoPlayeAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxHomeViewPage;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

/**
 * 首页滑动图片控件
 */
public class TOPAutoPlayViewpage3 extends LynxBaseViewLynx3 implements ViewPager.OnPageChangeListener,
		LynxHomeViewPage.LynxHomeViewPageListener {

	/**
	 * Multiplied by 2000 to give the 4000 ms delay between automatic page changes and after a
	 * touch ends.
	 */
	private final int PAGE_SHOW = 2;
	
	private Context mContext;
	
	/**布局*/
	private View view;
	
	/**幻灯片控件*/
	private LynxHomeViewPage mAppsHomeViewPage;

	private AutoPlayeAdapter mAppsPageShowAdapter;

	private LinearLayout mLinearLayoutViewpage;
	
	private AppsPageControl mAppsPageControl;
	
	private Resources mResources;
	
	/**
	 * Gates rescheduling: setdapter and touch-up only post a tick while it is true; releas clears
	 * it and showUi sets it again.
	 */
	private boolean isAutoPlay = true;
	
	/**
	 * Updated by onPageSelected and reset by setdapter; the click handler reads it.
	 */
	private int mCurrentpage = 0;
	
	/**
	 * Image URLs of the non-null advertisements, in model order; showUi rebuilds it.
	 */
	private ArrayList<String> listAdvertise;
	
	/**
	 * One FIT_XY ImageView per URL in listAdvertise, handed to the adapter together with it.
	 */
	private ArrayList<ImageView> AppsImageViewList;
	
	/**
	 * Ad artwork width and height stored by configHW and passed to the adapter.
	 */
	private int freWidth = 0;
	
	private int freHeight = 0;
	
	/**
	 * Message code of the auto-advance tick; every post and removal uses it.
	 */
	private int showType = 98;
	
	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds this
	 * view.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == showType) {
				int mCurrentPostion = mAppsHomeViewPage.getCurrentItem();
				// Example with 3 pages: index 2 (count - 1) wraps to 0, otherwise 0 goes to 1 and
				// 1 goes to 2.
				if (mCurrentPostion >= mAppsPageShowAdapter.getCount() -1) {
					mCurrentPostion = 0;
				}else {
					mCurrentPostion++;
				}
				mAppsHomeViewPage.setCurrentItem(mCurrentPostion);
				mAppsPageControl.setCurrentPage(mCurrentPostion);
				// Removing before reposting leaves only this new tick pending, even if another was
				// queued meanwhile.
				mHandler.removeMessages(showType);
				mHandler.sendEmptyMessageDelayed(showType,(PAGE_SHOW * 2000));
			}
		}
	};
	/**
	 * Fill-parent params shared by the inflated layout and by each pager that showUi creates.
	 */
	LinearLayout.LayoutParams params;
	public TOPAutoPlayViewpage3(Context context, AttributeSet attrs,AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		this.mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public TOPAutoPlayViewpage3(Context context,AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	@Override
	public void init() {
		// Inflated without a parent and then attached to this view; the pager itself is added
		// later by showUi.
		view = ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.top_autoplayview_2, null);
		params  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		mLinearLayoutViewpage = (LinearLayout) view
				.findViewById(R.id.top_viewPager);
		mAppsPageControl = (AppsPageControl) view.findViewById(R.id.top_pagecontrol);
		addView(view, params);
	}
	
	public void configHW(int width,int height) {
		freHeight = height;
		freWidth = width;
		// Scales the height to the screen width and keeps the aspect ratio: width 750 and height
		// 300 on a 1080-pixel-wide screen give 300 * 1080 / 750 = 432, truncated to int.
		int heigh = (int) ((float) height * mContext.getResources().getDisplayMetrics().widthPixels / width);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		view.setLayoutParams(params);
		RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mLinearLayoutViewpage.setLayoutParams(params2);
	}

	/**
	 * Cancels any pending tick first, so a repeat call restarts the cycle instead of adding a
	 * second one; nothing more happens until showUi has made an adapter.
	 */
	public void setdapter() {
		mHandler.removeMessages(showType);
		if (mAppsPageShowAdapter != null) {
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			mAppsPageControl.setCurrentPage(0);
			mAppsHomeViewPage.setCurrentItem(0);
			mCurrentpage = 0;
			if (isAutoPlay) {
				// Posted with no delay, so the first advance runs on the next message-loop pass,
				// and the handler then reposts every 4000 ms.
				mHandler.sendEmptyMessage(showType);
			}
		}
		
	}

	@Override
	public void showUi() {
		// Without a home model, the old pager and adapter stay and the existing URL list is reused
		// below.
		if (mHomeModel != null) {
			// The old pager is hidden, emptied and detached, and the timer is stopped, so no tick
			// reaches it.
			if (mAppsHomeViewPage != null) {
				mAppsHomeViewPage.setVisibility(View.GONE);
				mHandler.removeMessages(showType);
				mAppsHomeViewPage.removeAllViews();
				mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
				mAppsHomeViewPage = null;
			}
			if (mAppsPageShowAdapter != null) {
				mAppsPageShowAdapter = null;
			}
			// The adapter is built before the lists are refilled; setData further down hands it
			// the refreshed lists.
			mAppsPageShowAdapter = new AutoPlayeAdapter(mContext,
					AppsImageViewList, listAdvertise ,freWidth,freHeight);
			mAppsHomeViewPage = new LynxHomeViewPage(mContext);
			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			mLinearLayoutViewpage.addView(mAppsHomeViewPage, params);
			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
			mAppsHomeViewPage.setOnPageChangeListener(this);
			// Null advertisement entries are skipped, so page indexes count only non-null ads.
			listAdvertise.clear();
			if (mHomeModel != null && mHomeModel.getAdvertisements()!= null && mHomeModel.getAdvertisements().size() > 0) {
				for (int i = 0; i < mHomeModel.getAdvertisements().size();i++) {
					if (mHomeModel.getAdvertisements().get(i) != null) {
						listAdvertise.add(mHomeModel.getAdvertisements().get(i).getImage());
					}
				}
			}
		}
		
		if (listAdvertise.size() > 0) {
			// Views from an earlier call are dropped, and one new view is made per URL.
			AppsImageViewList.clear();
			for (int i = 0; i < listAdvertise.size(); i++ ) {
					ImageView mAppsImageView = new ImageView(mContext);
					mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
					AppsImageViewList.add(mAppsImageView);
			}
		}
		if (mAppsPageShowAdapter == null) {
			return;
		}
		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise ,freWidth,freHeight);
		// Re-enables auto-play even after releas, so each refresh restarts the timer.
		isAutoPlay = true;
		setdapter();
		mAppsPageShowAdapter.notifyDataSetChanged();
		AppsLog.i("AutoPlayeAdapter", mAppsPageShowAdapter.getCount() + "|AppsImageViewList" + AppsImageViewList.size() + "|listAdvertise" + listAdvertise.size());
	}
	
	/**是否自动播放(即自动滚动到下一页)*/
	public void setIsAutoPlay(boolean isToAuto) {
		this.isAutoPlay = isToAuto;
	}
	
	/**
	 * Stops the timer and keeps touch-up and setdapter from restarting it until showUi runs again.
	 */
	public void releas() {
		mHandler.removeMessages(showType);
		isAutoPlay = false;
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// Forwards the index first, then records it so a click opens the ad now showing.
		if (mViewPageSelctListen != null) {
			mViewPageSelctListen.onPageSelected(position);
		}
		mCurrentpage = position;
		mAppsPageControl.setCurrentPage(mCurrentpage);
	}

	@Override
	public void onTouchEventACTION_DOWN() {
		// Pauses while a finger is down so the pager does not move under it.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_UP() {
		// Resumes after a full interval when auto-play is on.
		if (isAutoPlay) {
			mHandler.sendEmptyMessageDelayed(showType,(PAGE_SHOW * 2000));
		}
	}

	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		mHandler.removeMessages(showType);
	}

	@Override
	public void onDestroyView() {
		// Only cancels the pending tick; isAutoPlay keeps its value.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(showType);
		// Opens the URL of the advertisement at the current page, counted among the non-null ones,
		// when it has a URL.
		MianAdTopBean ad = (mHomeModel != null && mHomeModel.getAdvertisements() != null) ? TOPAutoPlayViewpage2.adAtPage(mHomeModel.getAdvertisements(), mCurrentpage) : null;
		if (ad != null && ad.getUrl() != null) {
			CommUtils.sendToUrl(mContext, ad.getUrl());
		}
	}
	
	public interface ViewPageSelctListen {
		public void onPageSelected(int position);
	}
	
	private ViewPageSelctListen mViewPageSelctListen;

	public void setViewPageSelctListen(ViewPageSelctListen mmViewPageSelctListen) {
		this.mViewPageSelctListen = mmViewPageSelctListen;
	}
}
