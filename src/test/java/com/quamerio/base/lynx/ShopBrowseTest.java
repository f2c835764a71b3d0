/*
 * Drives the merchant list tab in Robolectric against a StandInServer that is started before each
 * test and stopped after it. openTab launches the container activity with extras that select the
 * merchant list fragment for tab 1021, then lets queued main-thread work run. rows flattens the
 * list adapter into a pipe-joined string, and waitForRows polls until that string matches. pick
 * waits for a picker list to fill, then taps a row by its name. The tests cover a shop, its
 * product and going back; an area filter followed by a search; and a two-level type filter.
 */
package com.quamerio.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentNoShopDetail;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.base.vo.nh.AppsDocCityENtity;
import com.quamerio.base.vo.nh.AppsDocDistrictsENtity;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1DetailFragment;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1_SearchFragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The shop list tab (LynxAbout_Merchant, tab 1021 of data.info) against the stand-in server: the
 * shops with the advertised ones in the header, a shop's detail and its products (and back to it),
 * the area filter and the search by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopBrowseTest {

	/**
	 * Started in setUp and stopped in tearDown, so every test gets its own server.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Shops.startServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * The container reads these extras to choose and label the fragment. Shops.idle runs the work
	 * that setup queued, so the first list load has started before any test waits on it.
	 */
	private static AppsFragmentContainerActivity openTab() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", LynxAbout_MerchantLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "1021");
		intent.putExtra("sysTabName", "About-Merchant");
		intent.putExtra("homePage", "layout18");
		intent.putExtra("title", "商家");
		AppsFragmentContainerActivity a = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent).setup()
				.visible().get();
		Shops.idle();
		return a;
	}

	private static View view(AppsFragmentContainerActivity a, int id) {
		// Looks only inside the current top fragment's view, so ids on screens lower in the stack
		// are not found.
		return Shops.top(a).getView().findViewById(id);
	}

	/** The shop list's rows (header row first when there are adverts): "ad:<names>" or the shop's name. */
	private static String rows(AppsFragmentContainerActivity a) {
		View v = view(a, R.id.layout2_listView);
		// Returning null while another screen is on top, or while the list is missing or hidden,
		// makes waitForRows keep polling instead of matching a stale list.
		if (!(Shops.top(a) instanceof LynxAbout_MerchantLayout1Fragment) || v == null || v.getVisibility() != View.VISIBLE)
			return null;
		ListAdapter adapter = ((ListView) v).getAdapter();
		StringBuilder b = new StringBuilder();
		// Skips the adapter's first and last positions. With four positions, only 1 and 2 are
		// read; that is how "ad:西湖龙井旗舰店|普洱茶庄" comes from a header row with one child plus one
		// shop.
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			SQPageInfo info = (SQPageInfo) adapter.getItem(i);
			if (b.length() > 0)
				b.append('|');
			// The advert row holds the advertised shops as children, and their names are appended
			// with no separator.
			if (info.isFirst()) {
				b.append("ad:");
				for (SQPageInfo child : info.getChildSQBranchesInfors())
					b.append(child.getBranchName());
			} else {
				b.append(info.getBranchName());
			}
		}
		return b.toString();
	}

	private static void waitForRows(final AppsFragmentContainerActivity a, final String expected) throws Exception {
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// expected is on the left, so a null from rows simply counts as no match yet.
				return expected.equals(rows(a));
			}
		});
	}

	/** Waits for the picker list (AppsRefreshListView of that id) and taps the row whose name is given. */
	private static void pick(final AppsFragmentContainerActivity a, final int listId, String name) throws Exception {
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View v = view(a, listId);
				// A count above 2 means there is at least one entry between the two positions that
				// the loop below skips.
				return v != null && v.getVisibility() == View.VISIBLE && ((ListView) v).getAdapter().getCount() > 2;
			}
		});
		ListView list = (ListView) view(a, listId);
		ListAdapter adapter = list.getAdapter();
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			Object item = adapter.getItem(i);
			// The item's class picks the name getter: city, then category, else district. Any
			// other type would fail the cast.
			String n = item instanceof AppsDocCityENtity ? ((AppsDocCityENtity) item).getCityName()
					: item instanceof CategoryVO ? ((CategoryVO) item).getItemName()
							: ((AppsDocDistrictsENtity) item).getDistrictsName();
			if (name.equals(n)) {
				// Clicks with the row's own view, and passes position i as the id too.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	@Test
	public void browseAShopAndItsProduct() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		waitForRows(a, "ad:西湖龙井旗舰店|普洱茶庄");

		ListView list = (ListView) view(a, R.id.layout2_listView);
		// Position 2 is the first shop after the advert header row. No row view is passed.
		list.performItemClick(null, 2, 2);
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shops.top(a) instanceof LynxAbout_MerchantLayout1DetailFragment;
			}
		});
		// the shop's own products: 普洱饼茶 and 白瓷茶杯
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView products = (ListView) view(a, R.id.products_listView);
				// Exactly two products once header and footer views are subtracted from the
				// adapter count.
				return products != null && products.getAdapter() != null && products.getAdapter().getCount()
						- products.getHeaderViewsCount() - products.getFooterViewsCount() == 2;
			}
		});
		ListView products = (ListView) view(a, R.id.products_listView);
		// The first product row sits just past the header views.
		View row = products.getAdapter().getView(products.getHeaderViewsCount(), null, products);
		assertEquals("普洱饼茶 357g", ((TextView) row.findViewById(R.id.lynx_shop_product_name)).getText().toString());

		// a product opens its detail
		row.performClick();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shops.top(a) instanceof LynxProductListLayout1FragmentNoShopDetail
						&& "普洱饼茶 357g".equals(Shops.text(a, R.id.show_title));
			}
		});
		assertEquals("188.00", Shops.text(a, R.id.price));

		// back: the shop's detail shows again, under the shop's name
		a.onBackPressed();
		assertTrue(Shops.top(a) instanceof LynxAbout_MerchantLayout1DetailFragment);
		assertEquals("普洱茶庄", Shops.title(a));
		assertEquals(View.VISIBLE, view(a, R.id.sq_aboutmerchant_scrollview).getVisibility());
		assertEquals(View.VISIBLE, view(a, R.id.qiye_operation_bar).getVisibility());
	}

	@Test
	public void filterByAreaAndSearch() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		waitForRows(a, "ad:西湖龙井旗舰店|普洱茶庄");

		// province, city, district: the shops of 五华区
		view(a, R.id.sqmerchat_all_area).performClick();
		// Four adapter positions means two entries between the skipped first and last ones.
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View v = view(a, R.id.branches_layout3_city_listView);
				return v != null && ((ListView) v).getAdapter().getCount() == 4;
			}
		});
		// The province pick and the city pick both go through the same list view; districts appear
		// in a separate list.
		pick(a, R.id.branches_layout3_city_listView, "云南省");
		pick(a, R.id.branches_layout3_city_listView, "昆明市");
		pick(a, R.id.branches_layout3_district_listView, "五华区");
		// The district filter leaves one shop and no advert header row.
		waitForRows(a, "普洱茶庄");

		// search by name
		view(a, R.id.ll_search).performClick();
		// Asserted with no wait, so the search screen is expected to be on top as soon as the
		// click returns.
		assertTrue(Shops.top(a) instanceof LynxAbout_MerchantLayout1_SearchFragment);
		((EditText) view(a, R.id.merchant_search_text)).setText("龙井");
		view(a, R.id.merchant_search_button).performClick();
		// A name match still comes back in the advert-row form.
		waitForRows(a, "ad:西湖龙井旗舰店");
	}

	@Test
	public void filterByType() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		waitForRows(a, "ad:西湖龙井旗舰店|普洱茶庄");
		// Both levels of the type filter are picked from the same list view.
		view(a, R.id.sqmerchat_all_type).performClick();
		pick(a, R.id.sq_merchant_type_listView, "茶具");
		pick(a, R.id.sq_merchant_type_listView, "壶与杯");
		waitForRows(a, "普洱茶庄");
	}
}
