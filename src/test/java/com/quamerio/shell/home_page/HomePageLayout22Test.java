/*
 * Opens layout 22 in a container and, once its three-page banner has loaded, checks the first
 * label against home page tab 0. It then presses the call, share, location and website buttons in
 * turn. The first two are checked through the intents recorded on the activity, the last two by
 * the fragment on top of fragment_content, and each screen is popped with back before the next
 * step. Last, bar 1 must open tab 0, as HomePages.assertOpened checks.
 */
package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseLinkFragment;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.home_page.layout22.Home_PageLayout22Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Layout 22 through the container extras: banner, five bars, call, location, share, website. */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayout22Test extends WithStandInServer {

	@Before
	public void freshData() throws Exception {
		HomePages.freshData();
	}

	@Test
	public void bannerBarsAndButtons() throws Exception {
		AppsFragmentContainerActivity container = HomePages.open(Home_PageLayout22Fragment.class);
		HomePages.waitForBanner((ViewPager) container.findViewById(R.id.homepage22_viewpage), 3);

		List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(container).getHomePageTabList();
		assertEquals(tabs.get(0).getTitle(),
				((TextView) container.findViewById(R.id.homepage22_textView_aboutour1)).getText().toString());

		container.findViewById(R.id.homepage22_linearlayout_call).performClick();
		Intent call = shadowOf(container).getNextStartedActivity();
		// Only the call's data URI is checked here; the layout 20 and 21 tests also check its
		// action.
		assertEquals("tel:0571-88886666", call.getData().toString());

		container.findViewById(R.id.homepage22_bt_share).performClick();
		Intent chooser = shadowOf(container).getNextStartedActivity();
		// Only the chooser's action is checked; the wrapped share text is checked in the layout 20
		// test.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		container.findViewById(R.id.homepage22_bt_location).performClick();
		HomePages.idle();
		assertTrue(HomePageLayout20Test.top(container) instanceof Home_PageLayoutBaseMapFragment);
		assertEquals("中国人工智能平台",
				((TextView) container.findViewById(R.id.full_map_company_name)).getText().toString());
		// Back pops the map so the website button is pressed on the home.
		container.onBackPressed();
		HomePages.idle();

		container.findViewById(R.id.homepage22_bt_network).performClick();
		HomePages.idle();
		assertTrue(HomePageLayout20Test.top(container) instanceof Home_PageLayoutBaseLinkFragment);
		// Back again, so that bar 1 is tapped on the home and the stack is at 0, as assertOpened
		// is told.
		container.onBackPressed();
		HomePages.idle();

		container.findViewById(R.id.homepage22_bar1).performClick();
		HomePages.assertOpened(container.rootFragment, tabs.get(0), 0);
	}
}
