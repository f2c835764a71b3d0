/*
 * Builds the home screen as a frame that holds one child activity per tab through a
 * LocalActivityManager, with an optional bar of tab buttons. onCreate takes either the home's tab
 * list (home style 1 or layout16/17), making one button per tab, or the single home page with the
 * bar hidden. It then shows tab 0 and starts AppsLocationService. showTab starts a tab's container
 * and swaps its window into tabContent, and the lifecycle calls and back presses are passed on to
 * the manager and the shown container. tabs, tabButtons and currentTab are shared: button i stands
 * for tabs[i].
 */
package com.quamerio.shell.xmappoldx;

import java.util.ArrayList;
import java.util.List;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The home: hosts one AppsFragmentContainerActivity per tab as a child activity. A springboard
 * home (layouts 18 to 22) has one container whose root is the home page; the Lynx homes
 * (layouts 14 to 17) show their tabs in a tab bar.
 */
public class AppsMainActivity extends AppsFragmentActivity {
	/**
	 * Read by showTabBar_TM: when true, that call hides the bar.
	 */
	public boolean hideTabBar = false;
	protected LocalActivityManager localActivityManager;
	protected FrameLayout tabContent;
	protected LinearLayout tabBar;
	protected List<AppsFragmentInfo> tabs = new ArrayList<AppsFragmentInfo>();
	protected List<TextView> tabButtons = new ArrayList<TextView>();
	/**
	 * Starts at -1 so that the first showTab("0") is not taken as the tab already shown.
	 */
	protected int currentTab = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before any content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		// Single mode keeps only one child activity resumed at a time; dispatchCreate gives the
		// children their saved state.
		localActivityManager = new LocalActivityManager(this, true);
		localActivityManager.dispatchCreate(savedInstanceState);
		tabContent = (FrameLayout) findViewById(R.id.tab_content);
		tabBar = (LinearLayout) findViewById(R.id.tab_bar);

		AppsDataInfo dataInfo = AppsDataInfo.getInstance(this);
		if (dataInfo.getHomePageStyle() == 1 || isLynxHome(dataInfo.getHomePageLayout())) {
			tabs.addAll(dataInfo.getHomePageTabList());
			initTabBar(dataInfo);
		} else {
			// tabs holds one entry here, so showTab accepts only "0" and tabButtons stays empty,
			// which keeps showOrHideTabBar from showing the bar.
			tabs.add(dataInfo.getHomePage());
			tabBar.setVisibility(View.GONE);
		}
		// Must come after tabs is filled; if tabs is empty, showTab returns and nothing is shown.
		showTab("0");

		startService(new Intent(this, AppsLocationService.class));
		getVersion();
		test();
	}

	private boolean isLynxHome(String layout) {
		return "layout16".equals(layout) || "layout17".equals(layout);
	}

	private void initTabBar(AppsDataInfo dataInfo) {
		dataInfo.initTabBar(tabBar, this);
		List<List<String>> icons = dataInfo.getHomePageTabIconsList();
		int fontColor = Color.WHITE;
		// A font colour that Color.parseColor cannot read leaves the text white.
		try {
			fontColor = Color.parseColor(dataInfo.getTabBarFont());
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (int i = 0; i < tabs.size(); i++) {
			TextView button = new TextView(this);
			button.setGravity(Gravity.CENTER);
			button.setText(tabs.get(i).getTitle());
			button.setTextColor(fontColor);
			// Only the first string of each icon entry is used, and tabs beyond the icon list get
			// text only.
			if (i < icons.size()) {
				Bitmap icon = initTabButton(icons.get(i).get(0));
				if (icon != null)
					button.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), icon), null, null);
			}
			// Copied into a final local so that each listener shows its own tab.
			final int index = i;
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showTab(String.valueOf(index));
				}
			});
			// Width 0 with weight 1 gives every button an equal share of the bar, e.g. a quarter
			// each for 4 tabs.
			tabBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tabButtons.add(button);
		}
	}

	/** Shows the container of tab index, starting it the first time; the tab shown stays as it is. */
	public void showTab(String index) {
		// A non-numeric index throws from parseInt; an index out of range, a null entry or the tab
		// already shown returns with nothing changed.
		int i = Integer.parseInt(index);
		if (i < 0 || i >= tabs.size() || tabs.get(i) == null || i == currentTab)
			return;
		AppsFragmentInfo info = tabs.get(i);
		Intent intent = new Intent(this, AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", info.getClassName());
		intent.putExtra("customizedTabId", info.getCustomizeTabId());
		intent.putExtra("sysTabName", info.getSysTabName());
		intent.putExtra("homePage", AppsDataInfo.getInstance(this).getHomePageLayout());
		intent.putExtra("title", info.getTitle());
		intent.putExtra("index", i);
		// The id "tab"+i is the key that getCurrentContainer looks up later, so the manager keeps
		// one activity per tab under it.
		Window window = localActivityManager.startActivity("tab" + i, intent);
		// Only the chosen tab's window stays in the frame.
		tabContent.removeAllViews();
		tabContent.addView(window.getDecorView(), new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		currentTab = i;
		// Only the shown tab's button gets the selected-tab bitmap as its background and the
		// others are cleared; with no buttons, nothing is set.
		Bitmap selected = tabButtons.isEmpty() ? null : AppsDataInfo.getInstance(this).getHomepageCurrentTabBarBitmap();
		for (int b = 0; b < tabButtons.size(); b++) {
			tabButtons.get(b).setBackgroundDrawable(b == i && selected != null ? new BitmapDrawable(getResources(), selected) : null);
		}
	}

	public AppsFragmentContainerActivity getCurrentContainer() {
		// Returns null when no activity is held under the id, e.g. "tab-1" before any tab has been
		// shown.
		return (AppsFragmentContainerActivity) localActivityManager.getActivity("tab" + currentTab);
	}

	public void showOrHideTabBar(boolean show) {
		// With no buttons (the single home page) the bar stays hidden whatever is asked.
		if (!tabButtons.isEmpty())
			tabBar.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void showTabBar_TM() {
		showOrHideTabBar(!hideTabBar);
	}

	@Override
	public void showTabBar(boolean show) {
		showOrHideTabBar(show);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the child activities along with this one.
		localActivityManager.dispatchResume();
	}

	@Override
	protected void onPause() {
		// Passes on whether the home is finishing, so the children pause the same way.
		localActivityManager.dispatchPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onStop() {
		localActivityManager.dispatchStop();
		super.onStop();
	}

	@Override
	public void onDestroy() {
		localActivityManager.dispatchDestroy(isFinishing());
		super.onDestroy();
	}

	/** Back goes to the shown container: it pops its stack, or asks to exit at its root. */
	@Override
	public void onBackPressed() {
		// super is not called, so back never finishes the home directly; the shown container
		// decides what happens.
		AppsFragmentContainerActivity container = getCurrentContainer();
		if (container != null)
			container.onBackPressed();
	}
}
