/*
 * A self-turning pager of recommended branches. showUi copies
 * HomeModel.getRecommendBranchInfoList() into mBranches, passes their pic1 URLs to a
 * LynxBannerPager4, shows the first branch name in the TextView below, and starts a Handler loop
 * that advances one page every 4000 ms. A page-change listener keeps the name in step with the
 * shown page, and a page tap pushes that branch's shop detail. releas, also called from
 * onDestroyView, removes the pending turn, which stops the loop.
 */
package com.quamerio.shell.home_page.base.lynx3;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.home_page.base.lynx.view4.LynxBannerPager4;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.shell.home_page.base.lynx3.model.RecommendBranchInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended branches of a layout16/17 home as a pager: the branch's picture, one a page,
 * its name under it, turning every 4 s; a tap opens the branch's shop. configHW gives the design
 * size of a page; releas stops the turning.
 */
public class BranchAutoPlayViewpage3 extends LynxBaseViewLynx3 implements LynxBannerPager4.OnPageClickListener {

	private static final int TURN = 1;
	private LynxBannerPager4 mPager;
	private TextView mName;
	/**
	 * Default design size. pagerHeight scales the height to the screen width in the ratio mHeight
	 * / mWidth.
	 */
	private int mWidth = 750, mHeight = 264;
	/**
	 * Kept parallel to the pager's pictures: index i in both is the same branch, and the name
	 * label and the tap handler rely on this.
	 */
	private final List<RecommendBranchInfoList> mBranches = new ArrayList<RecommendBranchInfoList>();

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// With zero or one branch, no turn happens and the loop is not re-armed, so it stays
			// stopped until the next showUi.
			if (msg.what == TURN && mBranches.size() > 1) {
				// The modulo wraps the last page back to the first: with 3 branches the pages go
				// 0, 1, 2, 0.
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mBranches.size(), true);
				// Each turn schedules the next one, so the loop runs every 4 s until releas
				// removes the message.
				sendEmptyMessageDelayed(TURN, 4000);
			}
		}
	};

	public BranchAutoPlayViewpage3(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		mPager = new LynxBannerPager4(mMainActivity);
		mPager.setOnPageClickListener(this);
		mPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Indexes mBranches by page position, so the list must be filled before any page
				// change happens.
				mName.setText(mBranches.get(position).getBranchName());
			}
		});
		addView(mPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight()));
		mName = new TextView(mMainActivity);
		addView(mName, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** The design size of a page; the pager keeps its proportions at the screen width. */
	public void configHW(int width, int height) {
		mWidth = width;
		mHeight = height;
		mPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight()));
	}

	private int pagerHeight() {
		// Integer arithmetic with the multiplication done first. On a screen 1080 pixels wide with
		// the default 750 x 264, the height is 1080 * 264 / 750 = 380.16, truncated to 380 pixels.
		return mMainActivity.getResources().getDisplayMetrics().widthPixels * mHeight / mWidth;
	}

	@Override
	public void showUi() {
		mBranches.clear();
		List<String> pictures = new ArrayList<String>();
		if (mHomeModel != null && mHomeModel.getRecommendBranchInfoList() != null)
			for (RecommendBranchInfoList branch : mHomeModel.getRecommendBranchInfoList()) {
				mBranches.add(branch);
				pictures.add(branch.getPic1());
			}
		mPager.setPictures(pictures);
		// The first page is shown without a page change, so its name is set here; an empty list
		// clears the label.
		mName.setText(mBranches.isEmpty() ? "" : mBranches.get(0).getBranchName());
		// Removing any pending turn first stops repeated showUi calls from stacking several loops,
		// which would turn the pages faster than every 4 s.
		releas();
		mHandler.sendEmptyMessageDelayed(TURN, 4000);
	}

	@Override
	public void onPageClick(int position) {
		Home_PageLayaoutBaseLynxFragmentShopDetail shop = new Home_PageLayaoutBaseLynxFragmentShopDetail();
		Bundle bundle = new Bundle();
		// The shop detail page receives the keys "Id" and "title".
		bundle.putSerializable("Id", mBranches.get(position).getId());
		bundle.putString("title", mBranches.get(position).getBranchName());
		shop.setArguments(bundle);
		mAppsRootFragment.navigationFragment.pushNext(shop, true);
	}

	/** Stops the turning. */
	public void releas() {
		mHandler.removeMessages(TURN);
	}

	@Override
	public void onDestroyView() {
		releas();
	}
}
