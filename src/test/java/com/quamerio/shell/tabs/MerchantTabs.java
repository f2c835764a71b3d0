package com.quamerio.shell.tabs;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.TestScreens;
import com.quamerio.base.database.AppsCacheManager;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.AppsFragmentInfo;

/** What the merchant tab tests share: opening a tab of data.info by the container extras, waiting for the server. */
public final class MerchantTabs extends TestScreens {

	private MerchantTabs() {
	}

	/** Forgets the singletons that hold the previous test's application (data.info, reply cache). */
	public static void freshData() throws Exception {
		TestScreens.freshData();
		forget(AppsCacheManager.class);
	}

	/** Switches the reply cache (cache.data/OpenCache) on or off. */
	public static void openCache(boolean on) {
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "OpenCache", on, AppsLocalConfig.TYPE_BOOLEAN, true);
	}

	/** A container with the tab as its root, started with the extras the home gives it. */
	public static AppsFragmentContainerActivity open(String tabId) {
		return open(tabId, tabId);
	}

	/** The screen of data.info's tab tabId, given the content of the tab customizedTabId. */
	public static AppsFragmentContainerActivity open(String tabId, String customizedTabId) {
		AppsFragmentInfo tab = tab(tabId);
		return openContainer(tab.getClassName(), customizedTabId, tab.getSysTabName(), homePageLayout(), tab.getTitle());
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
}
