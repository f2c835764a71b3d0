/*
 * Tests how AppsDataInfo turns data.info JSON into the home page layout, the tab list and class
 * names. Its singleton is reset through reflection before and after each test, so parsed state
 * never carries across tests. Two tests feed parseDataList a JSON array whose first element is an
 * empty object. The third reads the shipped data.info for the home page, server, home bar and More
 * list.
 */
package com.quamerio.base.vo;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** data.info into the home page, the tabs and their class names. */
@RunWith(RobolectricTestRunner.class)
public class AppsDataInfoTest {

	/** Each test parses from a fresh instance, and leaves none behind. */
	@org.junit.Before
	@org.junit.After
	public void freshInstance() throws Exception {
		// Clears the private static "instance" so that getInstance builds a new object. Renaming
		// that field makes getDeclaredField throw.
		java.lang.reflect.Field instance = AppsDataInfo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void springboardHomeKeepsItsOwnClassAndTabsStartAfterIt() throws Exception {
		AppsDataInfo info = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
		// From these five entries, "tm-x-layout18" yields layout18 as the home layout. Only
		// About-Merchant (tab id 2) and the Photo-Info-Tab become tabs, Online-Chat goes to
		// specialMicroMallTabList, and About-Team with title 优惠券 is not in the tab list.
		info.parseDataList(new JSONArray(
				"[{},{\"sysTabName\":\"Home-Page\",\"layout\":\"tm-x-layout18\",\"data\":{\"customizeTabId\":\"1\"}},"
				+ "{\"sysTabName\":\"About-Merchant\",\"layout\":\"layout1\",\"data\":{\"customizeTabId\":\"2\",\"tabTitle\":\"A\"}},"
				+ "{\"sysTabName\":\"Photo-Info-Tab\",\"sysTabNameTag\":\"LynxPhoto_Info_Post_Tab\",\"layout\":\"Layout7\",\"data\":{\"tabTitle\":\"B\"}},"
				+ "{\"sysTabName\":\"Online-Chat\",\"sysTabNameTag\":\"x\",\"layout\":\"layout1\",\"data\":{\"tabTitle\":\"C\"}},"
				+ "{\"sysTabName\":\"About-Team\",\"layout\":\"layout1\",\"data\":{\"tabTitle\":\"优惠券\"}}]"));
		assertEquals("layout18", info.getHomePageLayout());
		List<AppsFragmentInfo> tabs = info.getAllTabList();
		assertEquals(2, tabs.size());
		assertEquals("com.quamerio.shell.tabs.about_merchant.layout1.About_MerchantLayout1Fragment", tabs.get(0).getClassName());
		assertEquals("2", tabs.get(0).getCustomizeTabId());
		// The class path is built from sysTabNameTag rather than sysTabName, with the layout
		// lowercased as layout7.
		assertEquals("com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout7.LynxPhoto_Info_Post_TabLayout7Fragment",
				tabs.get(1).getClassName());
		assertEquals("Online-Chat", info.specialMicroMallTabList.get(0).getSysTabName());
	}

	@Test
	public void lynxHomeItemIsTabZero() throws Exception {
		AppsDataInfo info = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
		info.parseDataList(new JSONArray("[{},{\"sysTabName\":\"Home-Page\",\"layout\":\"layout14\",\"data\":{\"tabTitle\":\"首页\"}},"
				+ "{\"sysTabName\":\"About-Team\",\"layout\":\"layout1\",\"data\":{\"tabTitle\":\"T\"}}]"));
		List<AppsFragmentInfo> tabs = info.getAllTabList();
		assertEquals(2, tabs.size());
		// With a layout14 home page, the home itself is tab 0, so About-Team is tab 1 and there
		// are two tabs.
		assertEquals("com.quamerio.shell.home_page.base.lynx.Home_PageLayoutBaseLynxkFragment", tabs.get(0).getClassName());
		assertEquals("com.quamerio.shell.tabs.about_team.layout1.About_TeamLayout1Fragment", tabs.get(1).getClassName());
	}

	@Test
	public void shippedDataInfoGivesTheSpringboardItsBarsAndMore() {
		AppsDataInfo info = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
		assertEquals("com.quamerio.shell.home_page.layout18.Home_PageLayout18Fragment", info.getHomePage().getClassName());
		assertEquals("http://127.0.0.1:18080", info.getServer());
		List<AppsFragmentInfo> bar = info.getHomePageTabList();
		// The bar length comes from the layout constants for layout18. Its last slot is More, and
		// the tab at that same index is the first entry of the More list.
		int count = com.quamerio.base.constants.AppsLayoutConstants.getHomePageLayoutCount("layout18");
		assertEquals(count, bar.size());
		assertEquals("com.quamerio.shell.more.layout1.MoreLayout1Fragment", bar.get(count - 1).getClassName());
		assertEquals(info.getAllTabList().get(count - 1), info.getMoreTabList().get(0));
	}
}
