package com.quamerio.shell.tabs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** What the merchant tab tests share: opening a tab of data.info by the container extras, waiting for the server. */
public final class MerchantTabs {

	private MerchantTabs() {
	}

	/** Forgets the singletons that hold the previous test's application (data.info, reply cache). */
	public static void freshData() throws Exception {
		for (Class<?> c : new Class<?>[] { AppsDataInfo.class, AppsCacheManager.class }) {
			java.lang.reflect.Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Switches the reply cache (cache.data/OpenCache) on or off. */
	public static void openCache(boolean on) {
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "OpenCache", on, 2, true);
	}

	/** data.info's tab of that customizeTabId. */
	public static AppsFragmentInfo tab(String tabId) {
		for (AppsFragmentInfo info : AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()).getAllTabList()) {
			if (tabId.equals(info.getCustomizeTabId()))
				return info;
		}
		throw new AssertionError("no tab " + tabId + " in data.info");
	}

	/** A container with the tab as its root, started with the extras the home gives it. */
	public static AppsFragmentContainerActivity open(String tabId) {
		return open(tabId, tabId);
	}

	/** The screen of data.info's tab tabId, given the content of the tab customizedTabId. */
	public static AppsFragmentContainerActivity open(String tabId, String customizedTabId) {
		AppsFragmentInfo tab = tab(tabId);
		AppsDataInfo data = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", tab.getClassName());
		intent.putExtra("customizedTabId", customizedTabId);
		intent.putExtra("sysTabName", tab.getSysTabName());
		intent.putExtra("homePage", data.getHomePageLayout());
		intent.putExtra("title", tab.getTitle());
		intent.putExtra("index", 0);
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().visible().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (replies of the stand-in server arrive there) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", condition.call());
	}

	/** Waits until the view of that id in the container shows the text. */
	public static void waitForText(final AppsFragmentContainerActivity activity, final int id, final String text)
			throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/** The text of the (last created) view of that id on the screen shown; null when there is none. */
	public static String text(AppsFragmentContainerActivity activity, int id) {
		View v = top(activity).getView().findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** The screen on top of the tab's stack. */
	public static AppsFragment top(AppsFragmentContainerActivity activity) {
		idle();
		AppsFragment top = (AppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertNotNull(top);
		return top;
	}

	/** The title in the navigation bar. */
	public static String title(AppsFragmentContainerActivity activity) {
		return ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString();
	}
}
