package com.quamerio.shell.home_page.base.lynx;

import static org.junit.Assert.assertEquals;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.base.vo.MianBean;
import com.quamerio.shell.home_page.base.lynx.view.LynxAdvertiseView;
import com.quamerio.shell.home_page.base.lynx.view.LynxCategoryView;
import com.quamerio.shell.home_page.base.lynx.view.LynxInfoView;
import com.quamerio.shell.home_page.base.lynx.view.LynxProductView;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The layout14 Lynx home's sections drawn from the stand-in server's tabs_getIndexDetail2 reply,
 * read as Home_PageLayoutBaseLynxkFragment reads it (JSONP cut, fastjson MianBean).
 */
@RunWith(RobolectricTestRunner.class)
public class LynxHomeSectionsTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = StandInServer.start(18080);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	private MianBean home() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		String reply = LynxServerRulesTest.raw("tabs_getIndexDetail2", "projectId",
				AppsProjectInfo.getInstance(context).appID, "status", "2", "jsoncallback", "vzmappcallback");
		return JSON.parseObject(MainTools.subStringToJSONObject(reply).toString(), MianBean.class);
	}

	@Test
	public void sectionsShowTheHomeData() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		MianBean bean = home();
		assertEquals(2, bean.getAdvertisements().size());
		assertEquals(2, bean.getBranchInfoList().size());
		assertEquals("西湖龙井旗舰店", bean.getBranchInfoList().get(0).getBranchName());

		// advertise blocks: each shows only the pictures of its own type
		int[] expected = { 1, 2, 0 };
		for (int type = 1; type <= 3; type++) {
			LynxAdvertiseView block = new LynxAdvertiseView(context, null);
			block.setType(type);
			block.setmMianBean(bean);
			block.showUi();
			assertEquals(expected[type - 1], block.getBlockAdvertisements().size());
			assertEquals(expected[type - 1] == 0 ? View.GONE : View.VISIBLE, block.getVisibility());
		}

		LynxInfoView info = new LynxInfoView(context, null);
		info.setmMianBean(bean);
		info.showUi();
		LinearLayout lines = (LinearLayout) info.findViewById(R.id.lynx_info_list);
		assertEquals(2, lines.getChildCount());
		assertEquals("会员积分兑换活动开始啦", ((TextView) lines.getChildAt(1)).getText().toString());

		// five categories, four to a row
		LynxCategoryView categories = new LynxCategoryView(context, null);
		categories.setmMianBean(bean);
		categories.showUi();
		LinearLayout grid = (LinearLayout) categories.getChildAt(0);
		assertEquals(2, grid.getChildCount());
		TextView fifth = (TextView) ((LinearLayout) grid.getChildAt(1)).getChildAt(0).findViewById(R.id.homepage16_tv_name);
		assertEquals("饮品", fifth.getText().toString());

		// products: price for purpose 1, showName for purpose 2
		LynxProductView products = new LynxProductView(context, null, true);
		products.setmMianBean(bean);
		products.showUi();
		LinearLayout rows = (LinearLayout) products.findViewById(R.id.lynx_product_grid);
		assertEquals(2, rows.getChildCount());
		View first = ((LinearLayout) rows.getChildAt(0)).getChildAt(0);
		View second = ((LinearLayout) rows.getChildAt(0)).getChildAt(1);
		assertEquals("明前龙井 250g", ((TextView) first.findViewById(R.id.product_name)).getText().toString());
		assertEquals("￥298元", ((TextView) first.findViewById(R.id.product_price)).getText().toString());
		assertEquals("面议", ((TextView) second.findViewById(R.id.product_price)).getText().toString());
	}
}
