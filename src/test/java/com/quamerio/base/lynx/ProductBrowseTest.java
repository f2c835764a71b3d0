package com.quamerio.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentDetail;
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentDetailComment;
import com.quamerio.base.lynx.product.LynxProductListLayoutSearchFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.shell.tabs.lynxproductlist.layout1.LynxProductListLayout1Fragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The product list tab (LynxProductList, tab 1022 of data.info) against the stand-in server: the
 * products, search, a product's detail (price, models, freight, comments) and adding it to the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductBrowseTest {

	/**
	 * Started for each test and stopped in tearDown.
	 */
	private StandInServer server;
	/**
	 * Cart rows and favourites sit in this one table, told apart by the "type" field the tests
	 * query on.
	 */
	private Dao<ShoppingCart, Integer> dao;

	@Before
	public void setUp() throws Exception {
		server = Shops.startServer();
		// The city is saved before the tab opens, so the detail page finds it when it loads
		// freight.
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "cache.data", "UserCity", "杭州", AppsLocalConfig.TYPE_STRING, true);
		dao = new DatabaseHelper(RuntimeEnvironment.getApplication()).getOrdersDao();
		// Clears every row, whatever its type.
		dao.delete(dao.queryForAll());
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static AppsFragmentContainerActivity openTab() {
		// The extras name the fragment class and the tab's id, system name, home layout and title
		// the container builds from.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", LynxProductListLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "1022");
		intent.putExtra("sysTabName", "LynxProductList");
		intent.putExtra("homePage", "layout18");
		intent.putExtra("title", "商品");
		// setup() runs the activity up to resumed and visible() attaches its window, so clicks
		// reach the views; idle then runs posted work.
		AppsFragmentContainerActivity a = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent).setup()
				.visible().get();
		Shops.idle();
		return a;
	}

	private static View view(AppsFragmentContainerActivity a, int id) {
		return Shops.top(a).getView().findViewById(id);
	}

	/**
	 * Waits until the list is visible with n product rows: count minus the 2 extra rows.
	 */
	private static ListView waitForRows(final AppsFragmentContainerActivity a, final int n) throws Exception {
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) view(a, R.id.listView);
				// The adapter is checked for null because the list exists before its data arrives.
				return list != null && list.getAdapter() != null && list.getVisibility() == View.VISIBLE
						&& list.getAdapter().getCount() - 2 == n;
			}
		});
		return (ListView) view(a, R.id.listView);
	}

	/** The name shown in the product row at that position (header rows left out). */
	private static String rowName(ListView list, int position) {
		// The LinearLayout serves only as a parent for getView to inflate the row into.
		ViewGroup parent = new LinearLayout(list.getContext());
		// position + 1 skips the header, so position 0 is the first product.
		View row = list.getAdapter().getView(position + 1, null, parent);
		return ((TextView) row.findViewById(R.id.lynxproductlist_item_name)).getText().toString();
	}

	/**
	 * Searches depth-first and returns the first TextView whose text equals the given text
	 * exactly, or null if none does.
	 */
	private static TextView findText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return (TextView) root;
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				TextView t = findText(((ViewGroup) root).getChildAt(i), text);
				if (t != null)
					return t;
			}
		return null;
	}

	private static LynxProductListLayout1FragmentDetail openProduct(final AppsFragmentContainerActivity a, int position,
			final String name) throws Exception {
		// Waits for all five products before clicking; position + 1 again skips the header.
		ListView list = waitForRows(a, 5);
		list.performItemClick(null, position + 1, position + 1);
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both the page class and the loaded title are waited for, since the page shows
				// before its data.
				return Shops.top(a) instanceof LynxProductListLayout1FragmentDetail && name.equals(Shops.text(a, R.id.show_title));
			}
		});
		return (LynxProductListLayout1FragmentDetail) Shops.top(a);
	}

	@Test
	public void listAndSearch() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		ListView list = waitForRows(a, 5);
		// Row 0 and row 4 pin the server's order of the five products.
		assertEquals("明前龙井 250g", rowName(list, 0));
		assertEquals("白瓷茶杯六只装", rowName(list, 4));

		view(a, R.id.liner_search).performClick();
		assertTrue(Shops.top(a) instanceof LynxProductListLayoutSearchFragment);
		((EditText) view(a, R.id.lynx_product_search_text)).setText("普洱");
		view(a, R.id.lynx_product_search_button).performClick();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView l = (ListView) view(a, R.id.listView);
				// After the search the product tab is on top again with a single product row.
				return Shops.top(a) instanceof LynxProductListLayout1Fragment && l.getAdapter().getCount() - 2 == 1;
			}
		});
		assertEquals("普洱饼茶 357g", rowName((ListView) view(a, R.id.listView), 0));
	}

	@Test
	public void pickAModelAndAddToCart() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		LynxProductListLayout1FragmentDetail detail = openProduct(a, 0, "明前龙井 250g");
		// the first model's price, its original price and stock; freight to the stored city
		assertEquals("￥298.00", Shops.text(a, R.id.price));
		// The first model sets price, original price, stock and sales as soon as the title has
		// loaded.
		assertEquals("￥328.00", Shops.text(a, R.id.tv_price_pre));
		assertEquals("50", Shops.text(a, R.id.storage_count));
		assertEquals("120", Shops.text(a, R.id.sale_count));
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Freight is loaded apart from the product, so it is polled for rather than
				// asserted.
				return "5.00".equals(Shops.text(a, R.id.txt_cost));
			}
		});
		// latest comments: two, then the "see all" button
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewGroup) view(a, R.id.latestCommentLayout)).getChildCount() == 3;
			}
		});
		assertNotNull(findText(view(a, R.id.latestCommentLayout), "茶香浓郁，包装很好。"));

		// no model chosen: refused
		view(a, R.id.add_shopping_car).performClick();
		// The refusal toast shows at once, and no row is written.
		assertEquals("请选择商品型号", ShadowToast.getTextOfLatestToast());
		assertTrue(dao.queryForAll().isEmpty());

		// 一级 is the cheaper model
		View properties = view(a, R.id.property_view);
		// A model is a combination of values: 一级 with 250g gives 198, and switching to 特级 gives
		// back 298.
		findText(properties, "一级").performClick();
		findText(properties, "250g").performClick();
		assertEquals("￥198.00", Shops.text(a, R.id.price));
		findText(properties, "特级").performClick();
		assertEquals("￥298.00", Shops.text(a, R.id.price));

		// The chosen model is stored as the cart row.
		view(a, R.id.add_shopping_car).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("已成功加入购物车", ((TextView) d.findViewById(R.id.apps_dialog_message)).getText().toString());
		List<ShoppingCart> rows = dao.queryForEq("type", LynxProductListLayout1FragmentDetail.Tab_SHOPPINGCAR);
		// The count over all rows shows that no row of another type was written.
		assertEquals(1, dao.queryForAll().size());
		assertEquals(1, rows.size());
		assertEquals("P1", rows.get(0).getRecordId());
		assertEquals("M1", rows.get(0).getModeId());
		assertEquals(298f, rows.get(0).getPrice(), 0.001);

		// the same model again is already in the cart
		d.findViewById(R.id.apps_dialog_left_button).performClick();
		view(a, R.id.add_shopping_car).performClick();
		d = ShadowDialog.getLatestDialog();
		assertEquals("该商品已在购物车中", ((TextView) d.findViewById(R.id.apps_dialog_message)).getText().toString());
		assertEquals(1, dao.queryForAll().size());

		// see the cart
		d.findViewById(R.id.apps_dialog_right_button).performClick();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shops.top(a) instanceof LynxProductListLayout1CarFragment && "￥298.00".equals(Shops.text(a, R.id.car_total_price));
			}
		});
	}

	@Test
	public void coloursAreListedOnceAfterComingBack() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		// Position 4 is the fifth product, the one with colours.
		openProduct(a, 4, "白瓷茶杯六只装");
		view(a, R.id.tv_comment).performClick();
		assertTrue(Shops.top(a) instanceof LynxProductListLayout1FragmentDetailComment);
		// Back from the comment page returns to the detail, which loads again.
		a.onBackPressed();
		// back on the page, it is drawn again and reloaded (the second visit)
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "122".equals(Shops.text(a, R.id.tv_visit_count));
			}
		});
		// The colour container holds one child after two loads, not one per load.
		assertEquals(1, ((ViewGroup) view(a, R.id.liner_contaitor_color)).getChildCount());
	}

	@Test
	public void aFavouriteIsTheMembersOwn() throws Exception {
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		// Member 2001 is stored after login and before the tab opens; the next member replaces it
		// in the same config key.
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2001", AppsLocalConfig.TYPE_STRING, true);
		final AppsFragmentContainerActivity a = openTab();
		openProduct(a, 0, "明前龙井 250g");
		view(a, R.id.collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// another member on the same device: not his favourite yet, and the first one's stays
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2002", AppsLocalConfig.TYPE_STRING, true);
		view(a, R.id.collect).performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// Two Tab_Collect rows, one for each member, for the same product.
		assertEquals(2, dao.queryForEq("type", LynxProductListLayout1FragmentDetail.Tab_Collect).size());
	}

	@Test
	public void offTheShelf() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		// Position 3 is the off-the-shelf product.
		openProduct(a, 3, "龙井礼盒");
		Dialog d = null;
		// Any dialog with a message view is kept, so d ends up as the last such dialog shown.
		for (Dialog shown : ShadowDialog.getShownDialogs())
			if (shown.findViewById(R.id.apps_dialog_message) != null)
				d = shown;
		assertEquals("商品已下架", ((TextView) d.findViewById(R.id.apps_dialog_message)).getText().toString());
		// The button is clicked and the dialog also dismissed, so the page below takes the next
		// clicks.
		d.findViewById(R.id.apps_dialog_one_button).performClick();
		d.dismiss();
		Shops.idle();
		View properties = view(a, R.id.property_view);
		findText(properties, "礼盒").performClick();
		findText(properties, "500g").performClick();
		view(a, R.id.add_shopping_car).performClick();
		// Even with a model chosen, adding writes no row, and none with recordId P4.
		assertTrue(dao.queryForAll().isEmpty());
		Map<String, Object> none = new HashMap<String, Object>();
		none.put("recordId", "P4");
		assertTrue(dao.queryForFieldValues(none).isEmpty());
	}

	@Test
	public void allComments() throws Exception {
		final AppsFragmentContainerActivity a = openTab();
		openProduct(a, 0, "明前龙井 250g");
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ((ViewGroup) view(a, R.id.latestCommentLayout)).getChildCount() == 3;
			}
		});
		// "see all" opens the comment list
		((ViewGroup) view(a, R.id.latestCommentLayout)).getChildAt(2).performClick();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) view(a, R.id.listView);
				// count − 2 == 2: two comment rows besides the extra rows.
				return Shops.top(a) instanceof LynxProductListLayout1FragmentDetailComment && list.getAdapter().getCount() - 2 == 2;
			}
		});
		ListView list = (ListView) view(a, R.id.listView);
		// Index 2 is the second comment, after the header at index 0.
		View row = list.getAdapter().getView(2, null, new LinearLayout(list.getContext()));
		assertNotNull(findText(row, "回购第三次了。"));
	}
}
