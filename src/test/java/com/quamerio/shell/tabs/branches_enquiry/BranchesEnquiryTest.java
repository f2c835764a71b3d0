/*
 * Tests both Branches-Enquiry layouts against a StandInServer that is restarted for each test
 * after MerchantTabs.freshData. Layout2 on tab 1007 loads three branches into a list, and a tapped
 * row pushes a detail fragment with a call button and a map button. A second layout2 test fills
 * the cache while the server is up, stops the server and opens the list again from the cache.
 * Layout1 on tab 1006 shows a branch in a map popup, and tapping the popup pushes its detail
 * fragment. The helpers account for the refresh header and the load-more footer around the list's
 * rows.
 */
package com.quamerio.shell.tabs.branches_enquiry;

import static com.quamerio.shell.tabs.MerchantTabs.open;
import static com.quamerio.shell.tabs.MerchantTabs.text;
import static com.quamerio.shell.tabs.MerchantTabs.title;
import static com.quamerio.shell.tabs.MerchantTabs.top;
import static com.quamerio.shell.tabs.MerchantTabs.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.branches_enquiry.layout1.BranchesDetailFragment;
import com.quamerio.shell.tabs.branches_enquiry.layout2.Branches_EnquiryLayout2_Detail_Fragment;
import com.quamerio.shell.tabs.branches_enquiry.layout2.Branches_EnquiryLayout2_LocationMapFragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Branches-Enquiry layout2 (tab 1007: list, detail, call, map, cache) and layout1 (tab 1006: map popup, detail). */
@RunWith(RobolectricTestRunner.class)
public class BranchesEnquiryTest {

	/**
	 * The cache test stops this server itself and sets the field to null.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		MerchantTabs.freshData();
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		// The null check lets tearDown skip a server the cache test has already stopped.
		if (server != null)
			server.stop();
	}

	/**
	 * Waits for the first load, then returns the same ListView instance, so callers can read rows
	 * straight from its adapter.
	 */
	private static ListView waitForList(AppsFragmentContainerActivity a, final int rows) throws Exception {
		final ListView list = (ListView) top(a).getView().findViewById(R.id.listView);
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// rows + refresh header + load-more footer
				return list.getAdapter() != null && list.getAdapter().getCount() == rows + 2;
			}
		});
		return list;
	}

	private static String rowText(ListView list, int row, int id) {
		// Adds one to skip the refresh header, so data row 0 is read from adapter position 1.
		return ((TextView) list.getAdapter().getView(row + 1, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void layout2ListDetailCallAndMap() throws Exception {
		AppsFragmentContainerActivity a = open("1007");
		// The seeded data for tab 1007 holds three branches.
		ListView list = waitForList(a, 3);
		assertEquals("北京中关村门店", rowText(list, 0, R.id.branches_enquiry_layout2_title));
		assertEquals("地址：北京市海淀区中关村大街1号", rowText(list, 0, R.id.branches_enquiry_address));
		assertEquals("电话：010-62881201", rowText(list, 0, R.id.branches_enquiry_phone));
		assertEquals("深圳南山门店", rowText(list, 2, R.id.branches_enquiry_layout2_title));

		// performItemClick uses adapter positions, so position 2 is data row 1, the second branch
		// (Shanghai Zhangjiang), not the Shenzhen branch that rowText reads as row 2.
		list.performItemClick(null, 2, 0);
		assertTrue(top(a) instanceof Branches_EnquiryLayout2_Detail_Fragment);
		// The detail screen keeps the list screen's title in the nav bar.
		assertEquals("门店列表", title(a));
		assertEquals("上海张江门店", text(a, R.id.branchse_layout2_description_title));
		assertEquals("电话：021-50801201", text(a, R.id.branchse_layout2_phone));
		assertEquals("地址：上海市浦东新区张江路88号", text(a, R.id.branchse_layout2_address));
		View d = top(a).getView();
		// The four facility icons are each shown or hidden from the branch's own data; this branch
		// has two of them.
		assertEquals(View.GONE, d.findViewById(R.id.branchse_layout2_wifi).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.branchse_layout2_wc).getVisibility());
		assertEquals(View.VISIBLE, d.findViewById(R.id.branchse_layout2_atm).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.branchse_layout2_p).getVisibility());
		// The description HTML goes into the WebView through loadDataWithBaseURL, which the
		// WebView shadow records.
		assertTrue(shadowOf((WebView) d.findViewById(R.id.branchse_layout2_description)).getLastLoadDataWithBaseURL().data
				.contains("研发合作"));

		d.findViewById(R.id.branchse_layout2_tel).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call URI holds the bare phone number, without the label that the detail text shows
		// in front of it.
		assertEquals("tel:021-50801201", call.getData().toString());

		// The map button pushes the location-map fragment, which again keeps the list title.
		d.findViewById(R.id.branchse_layout2_map).performClick();
		assertTrue(top(a) instanceof Branches_EnquiryLayout2_LocationMapFragment);
		assertEquals("门店列表", title(a));
		assertEquals("上海张江门店", text(a, R.id.map_title));
		assertEquals("上海市浦东新区张江路88号", text(a, R.id.map_bubbleText));
	}

	@Test
	public void layout2ListComesFromTheCacheWhenTheServerFails() throws Exception {
		// Turns caching on before the first open, so that load gets stored.
		MerchantTabs.openCache(true);
		// This open runs while the server is up and fills the cache.
		waitForList(open("1007"), 3);
		server.stop();
		// Set to null so tearDown does not stop the server a second time.
		server = null;
		// A new open with no server answering still shows all three rows, which can only come from
		// the cache.
		ListView list = waitForList(open("1007"), 3);
		assertEquals("北京中关村门店", rowText(list, 0, R.id.branches_enquiry_layout2_title));
	}

	@Test
	public void layout1LoadsItsBranchesAndOpensTheDetail() throws Exception {
		AppsFragmentContainerActivity a = open("1006");
		// Layout1 shows its first branch in the map popup once the branches have loaded, so the
		// test waits for that title.
		waitForText(a, R.id.map_title, "杭州西湖旗舰店");
		assertEquals("浙江省杭州市西湖区文三路90号", text(a, R.id.map_bubbleText));
		View popup = top(a).getView().findViewById(R.id.popview);
		assertEquals(View.VISIBLE, popup.getVisibility());

		popup.performClick();
		// Tapping the popup pushes layout1's detail fragment, whose title differs from layout2's.
		assertTrue(top(a) instanceof BranchesDetailFragment);
		assertEquals("分店查询", title(a));
		assertEquals("杭州西湖旗舰店", text(a, R.id.branchse_layout1_description_title));
		assertEquals("电话：0571-88886601", text(a, R.id.branchse_layout1_phone));
		// Unlike the layout2 branch above, this branch shows the branchse_layout1_p indicator.
		assertEquals(View.VISIBLE, top(a).getView().findViewById(R.id.branchse_layout1_p).getVisibility());
	}
}
