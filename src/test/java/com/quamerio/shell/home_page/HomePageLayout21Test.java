/*
 * Opens layout 21 in a container, waits for its three-page banner, and checks that the third label
 * shows the title of home page tab 2. The call logo must start a call intent to the configured
 * number. The GPS logo must put the map fragment on top with the expected address. Back then
 * returns to the home before bar 3 is tapped, and HomePages.assertOpened checks that tab 2 was
 * pushed.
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
import com.quamerio.shell.home_page.base.Home_PageLayoutBaseMapFragment;
import com.quamerio.shell.home_page.layout21.Home_PageLayout21Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Layout 21 through the container extras: banner, six bars, call and map of the top bar. */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayout21Test extends WithStandInServer {

	@Before
	public void freshData() throws Exception {
		HomePages.freshData();
	}

	@Test
	public void bannerBarsCallAndMap() throws Exception {
		AppsFragmentContainerActivity container = HomePages.open(Home_PageLayout21Fragment.class);
		HomePages.waitForBanner((ViewPager) container.findViewById(R.id.homepage21_viewpage), 3);

		List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(container).getHomePageTabList();
		// Tab index 2 belongs to the third label, aboutour3, as to bar3 below.
		assertEquals(tabs.get(2).getTitle(),
				((TextView) container.findViewById(R.id.homepage21_textView_aboutour3)).getText().toString());

		container.findViewById(R.id.homepage21_logo_call).performClick();
		Intent call = shadowOf(container).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88886666", call.getData().toString());

		container.findViewById(R.id.homepage21_logo_gps).performClick();
		HomePages.idle();
		// Reuses the layout 20 test's helper to read the fragment now in fragment_content.
		assertTrue(HomePageLayout20Test.top(container) instanceof Home_PageLayoutBaseMapFragment);
		assertEquals("浙江省杭州市西湖区文三路90号",
				((TextView) container.findViewById(R.id.full_map_company_adress)).getText().toString());
		// The map is popped first so that bar 3 is tapped on the home, and the stack count of 0
		// passed below still holds.
		container.onBackPressed();
		HomePages.idle();

		container.findViewById(R.id.homepage21_bar3).performClick();
		HomePages.assertOpened(container.rootFragment, tabs.get(2), 0);
	}
}
