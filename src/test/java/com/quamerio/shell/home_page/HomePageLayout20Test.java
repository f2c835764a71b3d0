/*
 * Opens layout 20 in a container, waits for the three-page banner, and then drives its list and
 * its bottom bar. The list must hold one row per tab from getAllTabList plus two more rows, and a
 * tap on row 0 must leave layout 20 on top. The call and share buttons are checked through the
 * intents recorded by the shadow activity. The map and website buttons replace the fragment in
 * fragment_content, which the top helper reads.
 */
package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseLinkFragment;
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.home_page.layout20.Home_PageLayout20Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Layout 20 through the container extras: banner, tab list, bottom bar (call, map, share, website). */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayout20Test extends WithStandInServer {

	@Before
	public void freshData() throws Exception {
		HomePages.freshData();
	}

	@Test
	public void listAndBottomBar() throws Exception {
		AppsFragmentContainerActivity container = HomePages.open(Home_PageLayout20Fragment.class);
		HomePages.waitForBanner((ViewPager) container.findViewById(R.id.homepage20_viewpage), 3);

		// header (banner) + one row per tab + footer
		ListView list = (ListView) container.findViewById(R.id.listview_homepage20);
		int tabCount = AppsDataInfo.getInstance(container).getAllTabList().size();
		// Two rows beyond the tabs: with 8 tabs, for example, the adapter must report 10.
		assertEquals(tabCount + 2, list.getAdapter().getCount());
		assertNotNull(container.findViewById(R.id.linear_bottom));
		// the banner row is no tab: a tap on it opens nothing
		list.performItemClick(null, 0, 0);
		assertTrue(top(container) instanceof Home_PageLayout20Fragment);

		container.findViewById(R.id.buttonbar_phone).performClick();
		// getNextStartedActivity hands out the recorded intents in order, so each button's intent
		// is read right after its own click.
		Intent call = shadowOf(container).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88886666", call.getData().toString());

		container.findViewById(R.id.buttonbar_share).performClick();
		Intent chooser = shadowOf(container).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real share intent under EXTRA_INTENT, whose text must begin with
		// the app name shown on the map screen below.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("中国人工智能平台"));

		container.findViewById(R.id.buttonbar_map).performClick();
		// Lets the fragment transaction run before the top of fragment_content is read.
		HomePages.idle();
		assertTrue(top(container) instanceof Home_PageLayoutBaseMapFragment);
		assertEquals("中国人工智能平台", ((TextView) container.findViewById(R.id.full_map_company_name)).getText().toString());
		assertEquals("浙江省杭州市西湖区文三路90号", ((TextView) container.findViewById(R.id.full_map_company_adress)).getText().toString());
		// Back must pop the map and leave layout 20 on top again, so the website button below is
		// pressed on the home.
		container.onBackPressed();
		HomePages.idle();
		assertTrue(top(container) instanceof Home_PageLayout20Fragment);

		container.findViewById(R.id.buttonbar_suo).performClick();
		HomePages.idle();
		assertTrue(top(container) instanceof Home_PageLayoutBaseLinkFragment);
		// The website screen receives its address as the link argument.
		assertEquals("http://www.ai-platform.example", top(container).getArguments().getString("link"));
	}

	/**
	 * Also used by the layout 21 and 22 tests: returns the fragment currently in the container's
	 * fragment_content frame.
	 */
	static android.support.v4.app.Fragment top(AppsFragmentContainerActivity container) {
		return container.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}
}
