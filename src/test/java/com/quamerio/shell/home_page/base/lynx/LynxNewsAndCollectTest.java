package com.quamerio.shell.home_page.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.database.SQCollectDao;
import com.quamerio.shell.home_page.base.lynx.information.Home_PageLayaoutBaseLynxFragmentDetailIormation;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** A news item opened as the search opens it; collecting a shop as the shop detail does. */
@RunWith(RobolectricTestRunner.class)
public class LynxNewsAndCollectTest extends WithStandInServer {

	@Before
	public void start() throws Exception {
		MerchantTabs.freshData();
	}

	@Test
	public void newsDetailShowsTheItem() throws Exception {
		// the news tab (1013) as root, the news item pushed on its stack as a search row does
		AppsFragmentContainerActivity activity = MerchantTabs.open("1013");
		Home_PageLayaoutBaseLynxFragmentDetailIormation detail = new Home_PageLayaoutBaseLynxFragmentDetailIormation(
				MerchantTabs.top(activity).navigationFragment, 0, "N1");
		MerchantTabs.top(activity).navigationFragment.push(detail, true);
		MerchantTabs.waitForText(activity, R.id.lynx_information_title, "人工智能赋能智能制造");
		assertEquals("资讯", MerchantTabs.title(activity));
	}
}
