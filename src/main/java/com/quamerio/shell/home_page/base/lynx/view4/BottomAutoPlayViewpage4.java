package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.vo.MianAdTopBean;
import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;

import java.util.ArrayList;
import java.util.List;

/**
 * The layout17 home's middle banner: the home's advertisements, one a page, turning every 4 s;
 * a tap opens the advertisement's link. configHW gives the design size (width x height) that
 * sets the pager's height for the screen width; releas stops the turning.
 */
public class BottomAutoPlayViewpage4 extends LynxBaseViewLynx3 implements LynxBannerPager4.OnPageClickListener {

	private static final int TURN = 1;
	private LynxBannerPager4 mPager;
	private int mWidth = 750, mHeight = 272;

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == TURN && mPager.getAdapter().getCount() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mPager.getAdapter().getCount(), true);
				sendEmptyMessageDelayed(TURN, 4000);
			}
		}
	};

	public BottomAutoPlayViewpage4(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		mPager = new LynxBannerPager4(mMainActivity);
		mPager.setOnPageClickListener(this);
		addView(mPager, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight()));
	}

	/** The design size of a page; the pager keeps its proportions at the screen width. */
	public void configHW(int width, int height) {
		mWidth = width;
		mHeight = height;
		mPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, pagerHeight()));
	}

	private int pagerHeight() {
		return mMainActivity.getResources().getDisplayMetrics().widthPixels * mHeight / mWidth;
	}

	@Override
	public void showUi() {
		List<String> pictures = new ArrayList<String>();
		if (mHomeModel != null && mHomeModel.getAdvertisements() != null)
			for (MianAdTopBean ad : mHomeModel.getAdvertisements())
				pictures.add(ad.getImage());
		mPager.setPictures(pictures);
		releas();
		mHandler.sendEmptyMessageDelayed(TURN, 4000);
	}

	/** Stops the turning. */
	public void releas() {
		mHandler.removeMessages(TURN);
	}

	@Override
	public void onPageClick(int position) {
		CommUtils.sendToUrl(mMainActivity, mHomeModel.getAdvertisements().get(position).getUrl());
	}

	@Override
	public void onDestroyView() {
		releas();
	}
}
