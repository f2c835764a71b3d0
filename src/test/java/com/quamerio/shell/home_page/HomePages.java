package com.quamerio.shell.home_page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;

/** What the home page tests share: opening a home the way the home activity does, waiting for the server. */
final class HomePages {

	private HomePages() {
	}

	/** A container started with the extras AppsMainActivity gives it, its root being the given home page. */
	static AppsFragmentContainerActivity open(Class<?> homePage) {
		AppsDataInfo data = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
		AppsFragmentInfo home = data.getHomePage();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", homePage.getName());
		intent.putExtra("customizedTabId", home.getCustomizeTabId());
		intent.putExtra("sysTabName", home.getSysTabName());
		intent.putExtra("homePage", data.getHomePageLayout());
		intent.putExtra("title", home.getTitle());
		intent.putExtra("index", 0);
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().visible().get();
		idle();
		return activity;
	}

	/** data.info parsed afresh (another test may have left its own data in the singleton). */
	static void freshData() throws Exception {
		java.lang.reflect.Field instance = AppsDataInfo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (replies of the stand-in server arrive there) until the condition holds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", condition.call());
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
