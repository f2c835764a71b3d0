/*
 * Drives the Lynx search, shop detail and product list screens on top of a container opened on tab
 * 1013. Each test starts from fresh singletons and a newly opened activity. search() pushes the
 * search text screen, types a key, checks a radio button and taps search, leaving the results
 * screen on top. waitForRows then waits until the list's own adapter holds the expected count and
 * hands the list back for clicks and reads. Every assertion on a title or class reads the fragment
 * at the top of the container's navigation stack.
 */
package com.quamerio.shell.home_page.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListNoFragment;
import com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchFragment;
import com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchTextFragment;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetailImage;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetailMap;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The Lynx search (opened from the search box screen), the shop detail it leads to, and the
 * product list in search mode; each pushed on a tab opened by the container extras.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxSearchAndShopTest extends WithStandInServer {
	/**
	 * Set by start() before every test; the activity is a new container on tab 1013.
	 */
	private AppsFragmentContainerActivity activity;
	/**
	 * The navigation fragment that each test pushes its screens on.
	 */
	private AppsRootFragment root;

	@Before
	public void start() throws Exception {
		// Runs before open so the container reads this test's application, not the previous one's.
		MerchantTabs.freshData();
		activity = MerchantTabs.open("1013");
		root = MerchantTabs.top(activity).navigationFragment;
	}

	/** The rows of the list's own adapter (without the refresh header and footer). */
	private static ListAdapter rows(ListView list) {
		// A pull-to-refresh list can wrap its adapter in a HeaderViewListAdapter, whose count
		// includes the header and footer views.
		ListAdapter a = list.getAdapter();
		// Unwrapping keeps only the data rows, so a count of 1 means one result, not one result
		// plus two extra views.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * The counts callers expect are data rows only, as given by rows(); the list returned is
	 * looked up again once the wait ends.
	 */
	private ListView waitForRows(final int id, final int count) throws Exception {
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The top fragment is read anew on each check because pushes change which fragment
				// is on top.
				View v = MerchantTabs.top(activity).getView().findViewById(id);
				// A missing view or a null adapter, as while a reply is pending, counts as not
				// ready rather than failing.
				return v != null && ((ListView) v).getAdapter() != null && rows((ListView) v).getCount() == count;
			}
		});
		return (ListView) MerchantTabs.top(activity).getView().findViewById(id);
	}

	/**
	 * kind is the id of the radio button that chooses what is searched, shop or product; key may
	 * be empty.
	 */
	private void search(int kind, String key) {
		root.pushNext(new Home_PageLayoutBaseLynxSearchTextFragment(), true);
		// The pushed fragment needs to create its view before getView() below can find the edit
		// text.
		MerchantTabs.idle();
		View view = MerchantTabs.top(activity).getView();
		((EditText) view.findViewById(R.id.lynx_search_text_et)).setText(key);
		((RadioButton) view.findViewById(kind)).setChecked(true);
		view.findViewById(R.id.lynx_search_text_bt).performClick();
		// Checked right after the click, so the button must push the results screen without
		// waiting for a reply.
		assertTrue(MerchantTabs.top(activity) instanceof Home_PageLayoutBaseLynxSearchFragment);
	}

	@Test
	public void shopSearchOpensTheShopDetail() throws Exception {
		search(R.id.lynx_search_text_shop, "龙井");
		ListView list = waitForRows(R.id.listView, 1);
		// Item 0 of the unwrapped adapter is the first result, an SQPageInfo whose branch name is
		// the shop matched by the key.
		assertEquals("西湖龙井旗舰店", ((SQPageInfo) rows(list).getItem(0)).getBranchName());
		list.performItemClick(null, 1, 0); // after the refresh header
		assertTrue(MerchantTabs.top(activity) instanceof Home_PageLayaoutBaseLynxFragmentShopDetail);
		// the shop's products (P1, P2, P4 are S1's), its name as title
		waitForRows(R.id.products_listView, 3);
		assertEquals("西湖龙井旗舰店", MerchantTabs.title(activity));
	}

	@Test
	public void emptyProductSearchListsAllAndARowOpensTheProduct() throws Exception {
		search(R.id.lynx_search_text_product, "");
		// An empty product key still yields five rows, so an empty search lists every product
		// rather than none.
		ListView list = waitForRows(R.id.listView, 5);
		list.performItemClick(null, 1, 0);
		AppsFragment top = MerchantTabs.top(activity);
		assertTrue(top instanceof VZHBWebView);
		// The first row, product P1, opens a web screen whose url argument ends with that
		// product's id.
		assertEquals("http://www.shop.example/HybridH5/productDetail.html?productId=P1", top.getArguments().getString("url"));
	}

	@Test
	public void shopDetailShowsPicturesAndPlace() throws Exception {
		Home_PageLayaoutBaseLynxFragmentShopDetail shop = new Home_PageLayaoutBaseLynxFragmentShopDetail();
		Bundle args = new Bundle();
		// The shop is picked by its id S1 under the key "Id", stored as a Serializable.
		args.putSerializable("Id", "S1");
		args.putString("title", "");
		shop.setArguments(args);
		root.push(shop, true);
		// The view is taken only after the three product rows show, so the shop detail has loaded
		// its content.
		waitForRows(R.id.products_listView, 3);
		final View view = MerchantTabs.top(activity).getView();
		// the shop's member (2002, type 2) makes it an enterprise
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return view.findViewById(R.id.merchant_per_or_company).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals("企业", ((android.widget.TextView) view.findViewById(R.id.merchant_per_or_company)).getText().toString());
		// Tapping the jobs info swaps the lower area: the job description shows and the product
		// list goes GONE.
		view.findViewById(R.id.merchant_jobs_infor).performClick();
		assertEquals(View.VISIBLE, view.findViewById(R.id.jobs_description).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.products_listView).getVisibility());

		view.findViewById(R.id.imageView1).performClick();
		assertTrue(MerchantTabs.top(activity) instanceof Home_PageLayaoutBaseLynxFragmentShopDetailImage);
		// The viewer starts at the first picture, shown as 1 of the shop's two pictures.
		assertEquals("1/2", MerchantTabs.text(activity, R.id.lynx_shop_image_index));
		root.pop();
		// Lets the pop finish so the shop detail is back on top with its view before the location
		// button is tapped.
		MerchantTabs.idle();
		MerchantTabs.top(activity).getView().findViewById(R.id.merchant_location_bt).performClick();
		assertTrue(MerchantTabs.top(activity) instanceof Home_PageLayaoutBaseLynxFragmentShopDetailMap);
		// The full map screen fills the company address field with non-empty text.
		assertTrue(MerchantTabs.text(activity, R.id.full_map_company_adress).length() > 0);
	}

	@Test
	public void productListSearchModeShowsMatches() throws Exception {
		Home_PageBaseLynxProductsListNoFragment products = new Home_PageBaseLynxProductsListNoFragment();
		Bundle args = new Bundle();
		args.putString("text", "龙井");
		products.setArguments(args);
		root.pushNext(products, true);
		// With the text argument the product list is in search mode and shows only the two
		// products that match.
		waitForRows(R.id.listView, 2);
	}
}
