/*
 * Starts the app's main activity and checks that its current container's root is the layout 18
 * springboard. It waits for the three-page banner and matches the six bar labels, in order, to the
 * first six home page tabs. It then taps bars 2 and 6 and uses HomePages.assertOpened to check
 * that each tab was pushed onto the root's stack, returning to the root after each tap. Last, back
 * on the home must show an AppsDialogView.
 */
package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.shell.home_page.layout18.Home_PageLayout18Fragment;
import com.quamerio.shell.xmappoldx.AppsMainActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Start -> springboard layout18: banner from tabs_getHomePage, six bars, a bar opens its tab, back, exit. */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayout18Test extends WithStandInServer {

	@Before
	public void freshData() throws Exception {
		HomePages.freshData();
	}

	@Test
	public void bannerBarsBackAndExit() throws Exception {
		AppsMainActivity home = Robolectric.buildActivity(AppsMainActivity.class).setup().visible().get();
		HomePages.idle();
		AppsFragmentContainerActivity container = home.getCurrentContainer();
		AppsRootFragment root = container.rootFragment;
		assertTrue(root instanceof Home_PageLayout18Fragment);

		// the three pictures of the home tab in the stand-in's data
		HomePages.waitForBanner((ViewPager) container.findViewById(R.id.homepage18_viewpage), 3);

		// The expected texts come from the same tab list the layout reads: tab index 0 to 5
		// against textView1 to textView6.
		List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(home).getHomePageTabList();
		int[] labels = { R.id.homepage18_textView1, R.id.homepage18_textView2, R.id.homepage18_textView3,
				R.id.homepage18_textView4, R.id.homepage18_textView5, R.id.homepage18_textView6 };
		for (int i = 0; i < 6; i++) {
			assertEquals(tabs.get(i).getTitle(), ((TextView) container.findViewById(labels[i])).getText().toString());
		}
		// The sixth tab must be the system tab named More, so the later tap on bar 6 covers that
		// kind of tab.
		assertEquals("More", tabs.get(5).getSysTabName());

		container.findViewById(R.id.homepage18_bar_2).performClick();
		// Bar 2 stands for tab index 1. The stack was at 0 before the tap, so a tab class that can
		// be loaded must leave currentIndex at 1.
		HomePages.assertOpened(root, tabs.get(1), 0);
		// Back is pressed only when a screen was pushed; when assertOpened found the stack
		// unchanged, there is nothing to pop.
		if (!root.isRoot())
			container.onBackPressed();
		HomePages.idle();
		// The root must be back at the bottom of its stack, so the next bar again starts from
		// index 0, as its assertOpened call expects.
		assertTrue(root.isRoot());

		container.findViewById(R.id.homepage18_bar_6).performClick();
		HomePages.assertOpened(root, tabs.get(5), 0);
		if (!root.isRoot())
			container.onBackPressed();
		HomePages.idle();
		assertTrue(root.isRoot());

		// Back on the home itself does not just close it; the latest dialog must be an
		// AppsDialogView and be showing.
		home.onBackPressed();
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.quamerio.base.views.AppsDialogView);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
