/*
 * Checks home layout 14 in two ways: opened directly in a fragment container through
 * HomePages.open, and hosted by its own home activity. Both wait for the banner pager to reach
 * three pages fed by the server that WithStandInServer provides. The second test reaches the side
 * navigation as the last child of the activity's content frame. It opens the navigation with the
 * cover's show-nav button and closes it with back, and compares the first entry with a title
 * chosen from the shared data.
 */
package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.shell.home_page.layout14.Home_PageLayout14Fragment;
import com.quamerio.shell.home_page.layout14.Home_PageLayout14FragmentActivity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Layout 14: the picture cover (container extras), and its home activity's side navigation. */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayout14Test extends WithStandInServer {

	@Before
	public void freshData() throws Exception {
		// Runs before each test, so every test starts from the data HomePages.freshData sets up
		// and not from what an earlier test left.
		HomePages.freshData();
	}

	@Test
	public void coverPictures() throws Exception {
		AppsFragmentContainerActivity container = HomePages.open(Home_PageLayout14Fragment.class);
		// The banner fills in only after the reply arrives, so the test polls until the adapter
		// reports three pages; only then can the indicator hold one child per page, 3 for 3.
		HomePages.waitForBanner((ViewPager) container.findViewById(R.id.layout14_viewPager), 3);
		assertEquals(3, ((ViewGroup) container.findViewById(R.id.layout14_indicate_linearlayou)).getChildCount());
		assertEquals(View.VISIBLE, container.findViewById(R.id.layout14_show_nav).getVisibility());
	}

	@Test
	public void coverTouchOpensTheSideNavigation() throws Exception {
		Home_PageLayout14FragmentActivity home = Robolectric.buildActivity(Home_PageLayout14FragmentActivity.class)
				.setup().visible().get();
		// Lets queued work run so that the home has created its current container before it is
		// read.
		HomePages.idle();
		AppsFragmentContainerActivity cover = home.getCurrentContainer();
		assertTrue(cover.rootFragment instanceof Home_PageLayout14Fragment);
		HomePages.waitForBanner((ViewPager) cover.findViewById(R.id.layout14_viewPager), 3);

		// the side navigation: the view the home adds over its content
		ViewGroup content = (ViewGroup) home.findViewById(android.R.id.content);
		// The side view is taken as the last child of the content frame, so this relies on the
		// home adding it after its own content.
		ViewGroup side = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
		ViewGroup nav = (ViewGroup) side.getChildAt(0);
		assertEquals(View.GONE, side.getVisibility());
		cover.findViewById(R.id.layout14_show_nav).performClick();
		assertEquals(View.VISIBLE, side.getVisibility());
		// the home's tabs: the tab bar's for layout 14 (data.info's home is layout 18: the home page)
		AppsDataInfo data = AppsDataInfo.getInstance(home);
		// The expected first entry depends on the home page style: with style 1 it is the first
		// home page tab's title, otherwise the title of the home page entry itself.
		String first = data.getHomePageStyle() == 1 ? data.getHomePageTabList().get(0).getTitle()
				: data.getHomePage().getTitle();
		assertEquals(first, ((TextView) nav.getChildAt(0)).getText().toString());
		// Back while the side navigation is shown must hide it again.
		home.onBackPressed();
		assertEquals(View.GONE, side.getVisibility());
	}
}
