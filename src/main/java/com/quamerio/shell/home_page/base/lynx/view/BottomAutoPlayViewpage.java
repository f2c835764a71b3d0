/*
 * A banner view that shows up to five advertising images from the bean's branch list as
 * auto-advancing pages, with a page indicator and a caption naming the branch on screen. showUi
 * rebuilds the pager and adapter from the bean, then setAdapter starts a handler loop that moves
 * one page every 4000 ms, wraps from the last page to the first and re-posts itself. Touch down,
 * move and click cancel the pending step, touch up schedules it again, and releas and
 * onDestroyView cancel it. showUi passes the adapter the width and height last given to configHW.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsPageControl;
import com.quamerio.base.vo.ShopNameListBean;
import com.quamerio.shell.home_page.base.lynx.view2.TOPAutoPlayViewpage2;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1DetailFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

public class BottomAutoPlayViewpage extends LynxBaseView implements
		ViewPager.OnPageChangeListener, LynxHomeViewPage.LynxHomeViewPageListener {

	private AppsPageControl mAppsPageControl;
	private AutoPlayeAdapter mAppsPageShowAdapter;
	private LinearLayout mLinearLayoutViewpage;
	private LynxHomeViewPage mAppsHomeViewPage;
	private Context mContext;
	private final int PAGE_SHOW = 2;
	private LinearLayout.LayoutParams params ;
	private Resources mResources;
	private View view;
	/**
	 * showUi sets this back to true on every call, so turning it off only affects setAdapter calls
	 * made before the next showUi.
	 */
	private boolean isAutoPlay = true;
	private int mCurrentpage = 0;
	private int freWidth = 0, freHeight = 0;
	private TextView viewPager_tv_bottom;
	private ArrayList<String> listAdvertise;
	private ArrayList<ImageView> AppsImageViewList;
	/**
	 * Used both as the message code the handler acts on (99) and as the code removed and sent
	 * everywhere else.
	 */
	private int showType = 99;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Next page wraps around: with three pages, page 2 goes to 0 and page 0 goes to 1.
			if (msg.what == 99) {
				int myCurrentPostion = BottomAutoPlayViewpage.this.mAppsHomeViewPage
						.getCurrentItem();
				if (myCurrentPostion >= BottomAutoPlayViewpage.this.mAppsPageShowAdapter
						.getCount() - 1) {
					myCurrentPostion = 0;
				} else {
					myCurrentPostion += 1;
				}
				BottomAutoPlayViewpage.this.mAppsPageControl
						.setCurrentPage(myCurrentPostion);
				BottomAutoPlayViewpage.this.mAppsHomeViewPage
						.setCurrentItem(myCurrentPostion);
				// Re-posting from inside the handler keeps the loop alive; removing messages of
				// this code is the only way it stops.
				BottomAutoPlayViewpage.this.mHandler.sendEmptyMessageDelayed(
						showType, 4000);
			}
		}
	};

	public BottomAutoPlayViewpage(Context context,
			AppsRootFragment mAppsRootFragment) {
		super(context);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		this.mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	public BottomAutoPlayViewpage(Context context, AttributeSet attrs,
			AppsRootFragment mAppsRootFragment) {
		super(context, attrs);
		mContext = context;
		this.mAppsRootFragment = mAppsRootFragment;
		this.mResources = mContext.getResources();
		listAdvertise = new ArrayList<String>();
		AppsImageViewList = new ArrayList<ImageView>();
		init();
	}

	@Override
	public void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE); // inflate布局管理器
		view = inflater.inflate(R.layout.autoplayview, null);
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		mLinearLayoutViewpage = (LinearLayout) view
				.findViewById(R.id.bttom_viewPager);
		mAppsPageControl = (AppsPageControl) view.findViewById(R.id.pagecontrol);
		viewPager_tv_bottom = (TextView) view
				.findViewById(R.id.homepage15_viewPager_tv_bottom);
		addView(view, params);

	}

	public void configHW(int width, int height) {
		this.freHeight = height;
		this.freWidth = width;

		// Scales the height to the screen width, keeping the aspect ratio: 750 by 300 on a
		// 1080-pixel-wide screen gives 432.
		int heigh = (int) ((float) height
				* mContext.getResources().getDisplayMetrics().widthPixels / width);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mContext.getResources().getDisplayMetrics().widthPixels, heigh);
		mLinearLayoutViewpage.setLayoutParams(params);
	}

	public void setAdapter() {
		// Clearing any pending step first keeps repeated calls from running two loops at once.
		mHandler.removeMessages(showType);
		if (mAppsPageShowAdapter != null) {
			mAppsPageControl.setPageSize(mAppsPageShowAdapter.getCount());
			this.mAppsPageControl.setCurrentPage(mCurrentpage);
			this.mAppsHomeViewPage.setCurrentItem(mCurrentpage);
			if (isAutoPlay) {
				// Sent without delay, so the first step runs right away and moves from
				// mCurrentpage to the next page.
				mHandler.sendEmptyMessage(showType);
			}
		}
	}

	/**
	 * 刷新UI
	 */
	@Override
	public void showUi() {
		if (this.mMianBean != null) {
			// The old pager is detached and discarded so a new one is built around the new
			// adapter.
			if (mAppsHomeViewPage != null) {
				mHandler.removeMessages(showType);
				mAppsHomeViewPage.removeAllViews();
				mLinearLayoutViewpage.removeView(mAppsHomeViewPage);
				mAppsHomeViewPage = null;
			}

			if (mAppsPageShowAdapter != null) {
				mAppsPageShowAdapter = null;
			}

			this.mAppsPageShowAdapter = new AutoPlayeAdapter(mContext,
					AppsImageViewList, listAdvertise, freWidth, freHeight);

			mAppsHomeViewPage = new LynxHomeViewPage(mContext);
			mAppsHomeViewPage.setAdapter(mAppsPageShowAdapter);
			mLinearLayoutViewpage.addView(mAppsHomeViewPage, params);
			mAppsHomeViewPage.SetLynxHomeViewPageListener(this);
			mAppsHomeViewPage.setOnPageChangeListener(this);

			if (this.mMianBean != null && this.mMianBean.getBranchInfoList() != null
					&& this.mMianBean.getBranchInfoList().size() > 0) {

				// At most the first five branches are used.
				int size = this.mMianBean.getBranchInfoList().size() <= 5 ? this.mMianBean
						.getBranchInfoList().size() : 5;

				listAdvertise.clear();
				for (int i = 0; i < size; i++) {
					// Null branch entries are skipped, so listAdvertise can be shorter than the
					// branch list; a page is counted among the non-null branches (adAtPage).
					if (mMianBean.getBranchInfoList().get(i) != null) {
						listAdvertise.add(this.mMianBean.getBranchInfoList().get(i)
								.getAdvertisingImage());
					}
				}
			}
		}

		// When there are no URLs, the view list keeps whatever views it held before.
		if (listAdvertise.size() > 0) {
			AppsImageViewList.clear();
			for (int i = 0; i < this.listAdvertise.size(); i++) {
				ImageView mAppsImageView = new ImageView(mContext);
				mAppsImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				AppsImageViewList.add(mAppsImageView);
			}
		}

		// The adapter already holds these same lists; this passes the sizes and refreshes its page
		// count.
		mAppsPageShowAdapter.setData(AppsImageViewList, listAdvertise, freWidth,
				freHeight);

		this.isAutoPlay = true;
		setAdapter();
		// With exactly one page the handler keeps selecting page 0, so the caption is set here
		// from the first branch rather than by a page change.
		if (mAppsPageShowAdapter.getCount() != 0
				&& mAppsPageShowAdapter.getCount() < 2) {
			if (this.mMianBean != null && this.mMianBean.getBranchInfoList() != null
					&& this.mMianBean.getBranchInfoList().size() > 0) {
				ShopNameListBean branch = TOPAutoPlayViewpage2.adAtPage(this.mMianBean.getBranchInfoList(), 0);
				if(branch != null){
					viewPager_tv_bottom
							.setText(branch.getBranchName());
				}
				
			}
		}

	}

	public void setIsAutoPlay(boolean isToAuto) {
		this.isAutoPlay = isToAuto;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	public void releas() {
		mHandler.removeMessages(showType);
	}

	/**
	 * OnPageChangeListener
	 */
	@Override
	public void onPageSelected(int position) {
		mCurrentpage = position;

		// A position beyond the branch list leaves the caption and indicator unchanged.
		if (this.mMianBean != null && this.mMianBean.getBranchInfoList() != null
				&& this.mMianBean.getBranchInfoList().size() <= position) {
			return;
		}
		
		ShopNameListBean branch = TOPAutoPlayViewpage2.adAtPage(this.mMianBean.getBranchInfoList(), position);
		if(branch != null){
			viewPager_tv_bottom
			.setText(branch.getBranchName());
		}
		

		this.mAppsPageControl.setCurrentPage(mCurrentpage);
	}


	/**
	 * LynxHomeViewPageListener
	 */

	@Override
	public void onTouchEventACTION_DOWN() {
		// Pauses auto-play while a finger is down.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_UP() {
		// Resumes auto-play one full interval after the finger lifts.
		mHandler.sendEmptyMessageDelayed(showType, 4000);
	}

	@Override
	public void onTouchEventACTION_ACTION_MOVE() {
		mHandler.removeMessages(showType);
	}

	@Override
	public void onDestroyView() {
		// Stops the loop so no step runs after the view is torn down.
		mHandler.removeMessages(showType);
	}

	@Override
	public void onTouchEventACTION_ACTION_Click() {
		mHandler.removeMessages(showType);
		// A tap opens the detail screen for the branch on the current page, passing its Id and
		// name as "Id" and "title". Auto-play stays stopped.
		// The pages skip null branches, so the page is counted among the non-null ones.
		ShopNameListBean branch = (mMianBean != null && mMianBean.getBranchInfoList() != null)
				? TOPAutoPlayViewpage2.adAtPage(mMianBean.getBranchInfoList(), mCurrentpage) : null;
		// Nothing opens when there is no branch for the page or the branch has no Id.
		if (branch != null && branch.getId() != null) {
			LynxAbout_MerchantLayout1DetailFragment shop_detail = new LynxAbout_MerchantLayout1DetailFragment(mAppsRootFragment.navigationFragment, 0, branch.getId());
			Bundle bundle = new Bundle();
			bundle.putSerializable("Id", branch.getId());
			bundle.putString("title", branch.getBranchName());
			shop_detail.setArguments(bundle);
			mAppsRootFragment.navigationFragment.pushNext(shop_detail, true);
		}
	}

}
