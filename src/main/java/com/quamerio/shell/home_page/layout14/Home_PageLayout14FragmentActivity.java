package com.quamerio.shell.home_page.layout14;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.shell.xmappoldx.AppsMainActivity;

/**
 * The home for layout 14: it opens on the picture cover (Home_PageLayout14Fragment, in its own
 * container) instead of a tab. A touch on the cover opens the side navigation, which lists the
 * tabs; choosing one shows that tab with the tab bar, as AppsMainActivity does.
 */
public class Home_PageLayout14FragmentActivity extends AppsMainActivity implements
		Home_PageLayout14Fragment.Home_PageLayout14FragmentListener {

	private static final String COVER = "cover";

	/** True until the cover has been put in place of the first tab. */
	private boolean coverPending = true;
	private ScrollView sideNavigation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showOrHideTabBar(false);
		initSideNavigation();
	}

	/** The first tab AppsMainActivity shows is replaced by the cover; later calls show tabs. */
	@Override
	public void showTab(String index) {
		if (coverPending) {
			coverPending = false;
			showCover();
			return;
		}
		super.showTab(index);
		showOrHideTabBar(true);
	}

	private void showCover() {
		AppsFragmentInfo home = AppsDataInfo.getInstance(this).getHomePage();
		Intent intent = new Intent(this, AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", Home_PageLayout14Fragment.class.getName());
		intent.putExtra("customizedTabId", home.getCustomizeTabId());
		intent.putExtra("sysTabName", home.getSysTabName());
		intent.putExtra("homePage", AppsDataInfo.getInstance(this).getHomePageLayout());
		intent.putExtra("title", home.getTitle());
		intent.putExtra("index", 0);
		Window window = localActivityManager.startActivity(COVER, intent);
		tabContent.removeAllViews();
		tabContent.addView(window.getDecorView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		currentTab = -1;
	}

	/** A column of the tab titles over the left side of the screen, hidden until the cover is touched. */
	private void initSideNavigation() {
		LinearLayout column = new LinearLayout(this);
		column.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < tabs.size(); i++) {
			TextView item = new TextView(this);
			item.setText(tabs.get(i).getTitle());
			item.setTextColor(Color.WHITE);
			item.setTextSize(18);
			item.setGravity(Gravity.CENTER_VERTICAL);
			int pad = AppsPxUtil.dip2px(this, 16);
			item.setPadding(pad, pad, pad, pad);
			final int index = i;
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sideNavigation.setVisibility(View.GONE);
					showTab(String.valueOf(index));
				}
			});
			column.addView(item, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		sideNavigation = new ScrollView(this);
		sideNavigation.setBackgroundColor(0xE0333333);
		sideNavigation.addView(column);
		sideNavigation.setVisibility(View.GONE);
		addContentView(sideNavigation, new FrameLayout.LayoutParams(AppsPxUtil.dip2px(this, 240),
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	/** A touch on the cover opens the side navigation, or closes it when it is open. */
	@Override
	public void homePageLayout14DidTouch(Home_PageLayout14Fragment fragment) {
		sideNavigation.setVisibility(sideNavigation.getVisibility() == View.VISIBLE ? View.GONE
				: View.VISIBLE);
	}

	@Override
	public AppsFragmentContainerActivity getCurrentContainer() {
		if (currentTab < 0) {
			return (AppsFragmentContainerActivity) localActivityManager.getActivity(COVER);
		}
		return super.getCurrentContainer();
	}

	/** Back closes the side navigation first. */
	@Override
	public void onBackPressed() {
		if (sideNavigation != null && sideNavigation.getVisibility() == View.VISIBLE) {
			sideNavigation.setVisibility(View.GONE);
			return;
		}
		super.onBackPressed();
	}
}
