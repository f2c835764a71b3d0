package com.quamerio.base.lynx;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.lynx.product.LynxProductListLayoutConditionFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortFragment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSortSecondFragment;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The product categories against the stand-in server: the two-level browser, and a sub-category filtering the product tab opened from More. */
@RunWith(RobolectricTestRunner.class)
public class ProductSortTest {

	/**
	 * Started for each test and stopped in tearDown.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Shops.startServer();
		Shops.freshData();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The product tab (data.info tab 1022), opened by the container extras as the home does. */
	private static AppsFragmentContainerActivity openTab() {
		// The tab's class, ids, system name and title are taken from Shops.tab, and the home
		// layout from Shops.homePageLayout.
		AppsFragmentInfo tab = Shops.tab("1022");
		return Shops.openContainer(tab.getClassName(), tab.getCustomizeTabId(), tab.getSysTabName(), Shops.homePageLayout(),
				tab.getTitle());
	}

	/** Presses the product list's choice button (in the navigation bar). */
	private static void pressChoice(AppsFragmentContainerActivity a) {
		// The button belongs to the activity's navigation view, not the fragment's, so view()
		// cannot reach it.
		a.appsFragmentGetNavigationView().findViewById(R.id.button).performClick();
		Shops.idle();
	}

	private static View view(AppsFragmentContainerActivity a, int id) {
		return Shops.top(a).getView().findViewById(id);
	}

	/** The names of the list's rows (header and footer rows left out), "|"-joined; null while it has none. */
	private static String names(AdapterView<?> list, int nameId, int skip) {
		// skip rows are dropped at each end; a count of 2 × skip or less means no rows between
		// them, so null is returned, which keeps the polls waiting. With count 3 and skip 1, only
		// index 1 is read.
		if (list == null || list.getAdapter() == null || list.getAdapter().getCount() <= 2 * skip)
			return null;
		StringBuilder b = new StringBuilder();
		for (int i = skip; i < list.getAdapter().getCount() - skip; i++) {
			// Each row is inflated anew into a throwaway LinearLayout parent.
			View row = list.getAdapter().getView(i, null, new LinearLayout(list.getContext()));
			if (b.length() > 0)
				b.append('|');
			// Every row read must hold a view with nameId.
			b.append(((TextView) row.findViewById(nameId)).getText());
		}
		return b.toString();
	}

	@Test
	public void browseCategories() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		pressChoice(a);
		// The exact class is compared, so a subclass would not pass.
		assertEquals(LynxProductListLayoutSortFragment.class, Shops.top(a).getClass());
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both lists must match at once: the top categories on the left and the first
				// category's sub-categories in the grid.
				return "茶叶|茶具".equals(names((AdapterView<?>) view(a, R.id.homepage_produt_sort_left), R.id.lynx_sort_item_name, 0))
						&& "绿茶·普洱|茶叶礼盒".equals(names((AdapterView<?>) view(a, R.id.homepage_produt_sort_grid), R.id.lynx_sort_item_name, 0));
			}
		});
		// the second top category shows its own sub-categories
		ListView left = (ListView) view(a, R.id.homepage_produt_sort_left);
		left.performItemClick(null, 1, 1);
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "壶与杯".equals(names((AdapterView<?>) view(a, R.id.homepage_produt_sort_grid), R.id.lynx_sort_item_name, 0));
			}
		});
		// Picking the first category again brings back its sub-categories.
		left.performItemClick(null, 0, 0);
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "绿茶·普洱|茶叶礼盒".equals(names((AdapterView<?>) view(a, R.id.homepage_produt_sort_grid), R.id.lynx_sort_item_name, 0));
			}
		});
		// a sub-category lists its products
		AdapterView<?> grid = (AdapterView<?>) view(a, R.id.homepage_produt_sort_grid);
		// Position 1 is 茶叶礼盒; its product list, with one extra row at each end, holds only 龙井礼盒.
		grid.performItemClick(null, 1, 1);
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shops.top(a) instanceof Home_PageBaseLynxProductsListFragment
						&& "龙井礼盒".equals(names((AdapterView<?>) view(a, R.id.listView), R.id.lynxproductlist_item_name, 1));
			}
		});
	}

	@Test
	public void subCategoryFiltersTheProductTabOpenedFromMore() throws Exception {
		final AppsFragmentContainerActivity a = Shops.openFromMore("商品");
		// Kept so the final wait can check that this same instance is back on top.
		final AppsFragment products = Shops.top(a);
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String n = names((AdapterView<?>) view(a, R.id.listView), R.id.lynxproductlist_item_name, 1);
				// Waits until all five products are listed before pushing the category page.
				return n != null && n.split("\\|").length == 5;
			}
		});
		// a product list of one category (no app caller gives it one: pushed by name with its argument);
		// its choice button opens that category's sub-categories
		Bundle args = new Bundle();
		// The category is passed as the fragment argument categoryCode.
		args.putString("categoryCode", "C01");
		a.rootFragment.pushNext(LynxProductListLayout1Fragment.class.getName(), false, args);
		Shops.idle();
		pressChoice(a);
		// With a category set, the choice button opens the second-level page, not the top-level
		// one of browseCategories.
		assertEquals(LynxProductListLayoutSortSecondFragment.class, Shops.top(a).getClass());
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "绿茶·普洱|茶叶礼盒".equals(names((AdapterView<?>) view(a, R.id.homepage_produt_sort_grid), R.id.lynx_sort_item_name, 0));
			}
		});
		((AdapterView<?>) view(a, R.id.homepage_produt_sort_grid)).performItemClick(null, 1, 1);
		Shops.idle();
		assertEquals(LynxProductListLayoutConditionFragment.class, Shops.top(a).getClass());
		// The condition page shows the sub-category picked in the grid.
		assertEquals("茶叶礼盒", ((TextView) view(a, R.id.lynx_condition_category)).getText().toString());
		// OK returns to the product tab opened from More, now listing only 龙井礼盒.
		view(a, R.id.lynx_condition_ok).performClick();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shops.top(a) == products
						&& "龙井礼盒".equals(names((AdapterView<?>) view(a, R.id.listView), R.id.lynxproductlist_item_name, 1));
			}
		});
		// pull to refresh reloads the filtered list, not the whole tab
		final AppsRefreshListView list = (AppsRefreshListView) view(a, R.id.listView);
		// autoRefresh starts the pull-to-refresh; the wait ends when the header reads 下拉刷新 again.
		list.autoRefresh();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Row 0 is the refresh header, inflated with the list itself as parent.
				View header = list.getAdapter().getView(0, null, list);
				return "下拉刷新".equals(((TextView) header.findViewById(R.id.apps_refresh_header_text)).getText().toString());
			}
		});
		assertEquals("龙井礼盒", names(list, R.id.lynxproductlist_item_name, 1));
	}
}
