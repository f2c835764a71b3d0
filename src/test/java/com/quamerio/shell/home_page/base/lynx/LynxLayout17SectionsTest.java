package com.quamerio.shell.home_page.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.home_page.base.lynx.view4.LynxCategoryView4;
import com.quamerio.shell.home_page.base.lynx.view4.LynxHotSaleView_Layout17_1;
import com.quamerio.shell.home_page.base.lynx.view4.LynxHotSaleView_Layout17_2;
import com.quamerio.shell.home_page.base.lynx3.model.HomeModel;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The layout17 home's sections drawn from tabs_getIndexDetail3 read as
 * Home_PageLayoutBaseLynxkFragment4New reads it (JSONP cut, fastjson HomeModel), and its pull-up
 * pages (tabs_getProdPage).
 */
@RunWith(RobolectricTestRunner.class)
public class LynxLayout17SectionsTest {

	private static StandInServer server;

	@Before
	public void start() throws Exception {
		MerchantTabs.freshData();
	}

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private HomeModel home() throws Exception {
		String reply = LynxServerRulesTest.raw("tabs_getIndexDetail3", "projectId",
				AppsProjectInfo.getInstance(RuntimeEnvironment.getApplication()).appID, "status", "2", "jsoncallback",
				"vzmappcallback");
		return JSON.parseObject(MainTools.subStringToJSONObject(reply).toString(), HomeModel.class);
	}

	@Test
	public void sectionsShowTheHomeAndAHotProductOpensItsPage() throws Exception {
		AppsFragmentContainerActivity activity = MerchantTabs.open("1013");
		AppsRootFragment root = MerchantTabs.top(activity).navigationFragment;
		Context context = activity;
		HomeModel home = home();
		// all five arrays the home reads are there
		assertEquals(2, home.getAdvertisements().size());
		assertEquals(5, home.getProductClass().size());
		assertEquals(2, home.getRecommendBranchInfoList().size());
		assertEquals(3, home.getHotSaleList().size());
		assertEquals(3, home.getProductList().size());

		LynxCategoryView4 categories = new LynxCategoryView4(context, root);
		categories.setmHomeModel(home);
		categories.showUi();
		LinearLayout rows = (LinearLayout) categories.findViewById(R.id.lynx4_section_content);
		assertEquals(2, rows.getChildCount()); // four a row
		((LinearLayout) rows.getChildAt(0)).getChildAt(0).performClick();
		assertTrue(MerchantTabs.top(activity) instanceof Home_PageBaseLynxProductsListFragment);
		assertEquals("C01", MerchantTabs.top(activity).getArguments().getString("categoryCode"));
		root.pop();
		MerchantTabs.idle();

		LynxHotSaleView_Layout17_1 first = new LynxHotSaleView_Layout17_1(context, root);
		first.setmHomeModel(home);
		first.showUi();
		LinearLayout cells = (LinearLayout) first.findViewById(R.id.lynx4_section_content);
		assertEquals(3, cells.getChildCount());
		assertEquals("紫砂壶", ((TextView) cells.getChildAt(0).findViewById(R.id.product_name)).getText().toString());
		LynxHotSaleView_Layout17_2 second = new LynxHotSaleView_Layout17_2(context, root);
		second.setmHomeModel(home);
		second.showUi();
		assertEquals(0, ((LinearLayout) second.findViewById(R.id.lynx4_section_content)).getChildCount());

		cells.getChildAt(0).performClick();
		AppsFragment top = MerchantTabs.top(activity);
		assertTrue(top instanceof VZHBWebView);
		assertEquals("http://www.shop-site.example/HybridH5/productDetail.html?productId=P2", top.getArguments().getString("url"));
	}

	@Test
	public void pullUpPagesFollowTheHomesProducts() throws Exception {
		JSONObject second = new JSONObject(MainTools.subString(LynxServerRulesTest.raw("tabs_getProdPage", "current", "2",
				"jsoncallback", "vzmappcallback")));
		assertEquals("P4,P5", LynxServerRulesTest.ids(second.getJSONArray("productList")));
		JSONObject third = LynxServerRulesTest.post("tabs_getProdPage", "current", "3");
		assertEquals(0, third.getJSONArray("productList").length());
	}

	@Test
	public void newsSearchMatchesTitlesOfTheTab() throws Exception {
		JSONObject all = LynxServerRulesTest.post("tabs_getPhotoInfoTabFromL2ToL1", "customizeTabId", "1013", "searchKey", "",
				"current", "1");
		JSONObject some = LynxServerRulesTest.post("tabs_getPhotoInfoTabFromL2ToL1", "customizeTabId", "1013",
				"searchKey", "智能制造", "current", "1");
		assertTrue(all.getInt("count") > some.getInt("count"));
		assertTrue(some.getInt("count") >= 1);
		assertEquals("人工智能赋能智能制造", some.getJSONArray("pageInfolist").getJSONObject(0).getString("title"));
		JSONObject otherTab = LynxServerRulesTest.post("tabs_getPhotoInfoTabFromL2ToL1", "customizeTabId", "1012",
				"searchKey", "");
		assertEquals(0, otherTab.getInt("count"));
	}
}
