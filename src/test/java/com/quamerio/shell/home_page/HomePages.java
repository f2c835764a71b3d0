package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import android.support.v4.view.ViewPager;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.TestScreens;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;

/** What the home page tests share: opening a home the way the home activity does, waiting for the server. */
final class HomePages extends TestScreens {

	private HomePages() {
	}

	/** A container started with the extras AppsMainActivity gives it, its root being the given home page. */
	static AppsFragmentContainerActivity open(Class<?> homePage) {
		AppsFragmentInfo home = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()).getHomePage();
		return openContainer(homePage.getName(), home.getCustomizeTabId(), home.getSysTabName(), homePageLayout(),
				home.getTitle());
	}

	/** Waits until the banner pager holds the given number of pages. */
	static void waitForBanner(final ViewPager pager, final int pages) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == pages;
			}
		});
	}

	/**
	 * After a bar was tapped: the tab it stands for is on top of the stack, built from the right
	 * class with the tab's bundle. A tab screen not yet in the build cannot be built, and then
	 * the stack stays as it was.
	 */
	static void assertOpened(AppsRootFragment root, AppsFragmentInfo tab, int stackBefore) {
		idle();
		boolean built;
		try {
			Class.forName(tab.getClassName());
			built = true;
		} catch (ClassNotFoundException e) {
			built = false;
		}
		if (!built) {
			assertEquals(stackBefore, root.currentIndex);
			return;
		}
		assertEquals(stackBefore + 1, root.currentIndex);
		AppsFragment top = (AppsFragment) root.getActivity().getSupportFragmentManager()
				.findFragmentById(com.quamerio.zhongguorengongzhinengpingtai.R.id.fragment_content);
		assertEquals(tab.getClassName(), top.getClass().getName());
		assertEquals(tab.getCustomizeTabId(), top.fragmentInfo.getCustomizeTabId());
		assertEquals(tab.getSysTabName(), top.fragmentInfo.getSysTabName());
		assertEquals(tab.getTitle(), top.fragmentInfo.getTitle());
	}
}
