package com.quamerio.shell.home_page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.support.v4.view.ViewPager;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.shell.home_page.layout19.Home_PageLayout19Fragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * A failed reply: with OpenCache the home shows the page cached from the last good reply,
 * without it the skin's fallback picture (one page).
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageFallbackTest {

	@Before
	public void freshData() throws Exception {
		HomePages.freshData();
	}

	@Test
	public void cachedPageOrFallbackPicture() throws Exception {
		AppsFragmentContainerActivity container;
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "OpenCache", true, AppsLocalConfig.TYPE_BOOLEAN, true);
			container = HomePages.open(Home_PageLayout19Fragment.class);
			HomePages.waitForBanner((ViewPager) container.findViewById(R.id.homepage19_viewpage), 3);
		} finally {
			server.stop();
		}

		// no server: the cached reply
		container = HomePages.open(Home_PageLayout19Fragment.class);
		HomePages.waitForBanner((ViewPager) container.findViewById(R.id.homepage19_viewpage), 3);

		// no server, no cache: the fallback picture
		AppsLocalConfig.saveConfig(container, "cache.data", "OpenCache", false, AppsLocalConfig.TYPE_BOOLEAN, true);
		container = HomePages.open(Home_PageLayout19Fragment.class);
		HomePages.waitForBanner((ViewPager) container.findViewById(R.id.homepage19_viewpage), 1);
	}
}
