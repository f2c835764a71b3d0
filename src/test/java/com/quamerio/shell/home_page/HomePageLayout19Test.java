/*
 * Opens layout 19 in a container set up with the extras the main activity would pass, then waits
 * for its three-page banner. It checks that the first and sixth labels carry the titles of the
 * first and sixth home page tabs. A tap on the first label must then open tab 0, as
 * HomePages.assertOpened checks against the root fragment's stack.
 */
package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.shell.home_page.layout19.Home_PageLayout19Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Layout 19 through the container extras: banner, six labels, a label opens its tab. */
@RunWith(RobolectricTestRunner.class)
public class HomePageLayout19Test extends WithStandInServer {

	@Before
	public void freshData() throws Exception {
		HomePages.freshData();
	}

	@Test
	public void bannerAndBars() throws Exception {
		AppsFragmentContainerActivity container = HomePages.open(Home_PageLayout19Fragment.class);
		HomePages.waitForBanner((ViewPager) container.findViewById(R.id.homepage19_viewpage), 3);

		List<AppsFragmentInfo> tabs = AppsDataInfo.getInstance(container).getHomePageTabList();
		assertEquals(tabs.get(0).getTitle(), ((TextView) container.findViewById(R.id.homepage19_textview1)).getText().toString());
		assertEquals(tabs.get(5).getTitle(), ((TextView) container.findViewById(R.id.homepage19_textview6)).getText().toString());

		container.findViewById(R.id.homepage19_textview1).performClick();
		// The stack count passed is 0 because nothing was pushed before the tap.
		HomePages.assertOpened(container.rootFragment, tabs.get(0), 0);
	}
}
