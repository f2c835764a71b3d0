package com.quamerio.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.base.lynx.car.LynxProductListLayout1CarFragment;
import com.quamerio.base.lynx.car.LynxProductListLayout1SubmitOrderCarFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.tabs.member.Members;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The cart (rows of the ShoppingCart table, their sums) and its checkout against the stand-in
 * server: the consignee checks, the region pickers, freight, cash on delivery; the order is stored
 * and the ordered rows leave the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

	/**
	 * Started anew for each test by setUp and stopped by tearDown.
	 */
	private StandInServer server;
	/**
	 * ORMLite DAO for the ShoppingCart table, reached through getOrdersDao; it seeds the rows here
	 * and checks at the end that they are gone.
	 */
	private Dao<ShoppingCart, Integer> dao;

	@Before
	public void setUp() throws Exception {
		server = Shops.startServer();
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		// The login flag and member id are saved before any page opens, so the pages read this
		// member when they load.
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2", AppsLocalConfig.TYPE_STRING, true);
		dao = new DatabaseHelper(RuntimeEnvironment.getApplication()).getOrdersDao();
		// One row from shop S1 (298) and two from shop S2 (188 and 88), each with amount 1: 3
		// items totalling 574.
		dao.create(row("P1", "M1", "明前龙井 250g", 298f, 1, "S1", "西湖龙井旗舰店", "[\"特级\",\"250g\"]"));
		dao.create(row("P3", "M3", "普洱饼茶 357g", 188f, 1, "S2", "普洱茶庄", "[\"生茶\",\"357g\"]"));
		dao.create(row("P5", "M5", "白瓷茶杯六只装", 88f, 1, "S2", "普洱茶庄", "[\"白色\",\"六只\"]"));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * recordId and productCode both take the product id, and title and productName both take the
	 * title; type TYPE_CAR marks the row as a cart row, which is the field the final query filters
	 * on.
	 */
	private static ShoppingCart row(String product, String model, String title, float price, int amount, String shop,
			String shopName, String discrible) {
		ShoppingCart c = new ShoppingCart();
		c.setRecordId(product);
		c.setModeId(model);
		c.setTitle(title);
		c.setProductName(title);
		c.setProductCode(product);
		c.setPrice(price);
		c.setAmount(amount);
		c.setBranchInfoId(shop);
		c.setBranchName(shopName);
		c.setDiscrible(discrible);
		c.setType(LynxProductListLayout1CarFragment.TYPE_CAR);
		return c;
	}

	/**
	 * Looks the id up in the fragment now on top of the activity's stack, so the same call follows
	 * whichever page is current.
	 */
	private static View view(AppsFragmentContainerActivity a, int id) {
		return Shops.top(a).getView().findViewById(id);
	}

	/**
	 * Only the latest toast is compared, so an earlier toast with the same text would satisfy the
	 * wait at once.
	 */
	private static void toast(final String text) throws Exception {
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** Opens the picker of that field, waits for its rows and picks the named one. */
	private static void pick(final AppsFragmentContainerActivity a, final LynxProductListLayout1SubmitOrderCarFragment submit,
			int field, final String name) throws Exception {
		// The click opens the picker page, whose rows may arrive later than the page itself.
		submit.getView().findViewById(field).performClick();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				View list = Shops.top(a).getView().findViewById(R.id.area_listView);
				return list != null && ((ListView) list).getAdapter().getCount() > 0;
			}
		});
		ListView list = (ListView) view(a, R.id.area_listView);
		// Items are compared with equals, so the adapter's items must be the names as strings;
		// only the first match is clicked.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(list.getAdapter().getItem(i))) {
				// No row view is passed; position and id are both the index.
				list.performItemClick(null, i, i);
				break;
			}
		}
		// Waiting until the submit page is back on top lets the next pick click its field.
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Shops.top(a) == submit;
			}
		});
	}

	@Test
	public void checkOutCashOnDelivery() throws Exception {
		// logged in, More layout1's "my cart" (the page's bridge) opens the cart
		final AppsFragmentContainerActivity a = Members.openMore(MoreLayout1Fragment.class);
		Members.callBridge(a, "topMemuMessage", "{\"id\":\"my_cart\"}");
		assertTrue(Shops.top(a) instanceof LynxProductListLayout1CarFragment);
		// "3" is the row count, each row having amount 1; ￥574.00 is 298 + 188 + 88.
		assertEquals("3", Shops.text(a, R.id.car_total_num));
		assertEquals("￥574.00", Shops.text(a, R.id.car_total_price));

		view(a, R.id.car_submit).performClick();
		// The cast relies on the submit page being on top as soon as the click returns.
		final LynxProductListLayout1SubmitOrderCarFragment submit = (LynxProductListLayout1SubmitOrderCarFragment) Shops.top(a);
		// The submit page writes its total with ¥, while the cart page uses ￥.
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "¥574.00".equals(Shops.text(a, R.id.product_list_total_prices));
			}
		});
		assertEquals("3", Shops.text(a, R.id.micro_car_productlist_num));

		// the consignee is checked as the screen does
		view(a, R.id.textView_car_cashdverliy).performClick();
		// The checks run in a fixed order (name, phone, phone format, province, address), so each
		// click fails on the first field still wrong.
		toast("收货人姓名不能为空");
		((EditText) view(a, R.id.micro_car_list_name)).setText("张三");
		view(a, R.id.textView_car_cashdverliy).performClick();
		toast("手机号码不能为空");
		((EditText) view(a, R.id.micro_car_list_phone)).setText("12345");
		view(a, R.id.textView_car_cashdverliy).performClick();
		// "12345" passes the empty check but not the format check; "13800000009" passes both.
		toast("手机号码格式不正确");
		((EditText) view(a, R.id.micro_car_list_phone)).setText("13800000009");
		view(a, R.id.textView_car_cashdverliy).performClick();
		toast("请选择省份");

		// region: province, city, district; the freight follows the district (the first shop's
		// minimum 10 over its fee 5, the second's 8 a piece for its two products)
		pick(a, submit, R.id.addr_province, "浙江省");
		pick(a, submit, R.id.addr_city, "杭州市");
		pick(a, submit, R.id.addr_district, "西湖区");
		assertEquals("浙江省", ((TextView) view(a, R.id.addr_province)).getText().toString());
		// The total is recomputed once the district is set: 574 + 10 + 2 × 8 = 600.
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "¥600.00".equals(Shops.text(a, R.id.product_list_total_prices));
			}
		});

		view(a, R.id.textView_car_cashdverliy).performClick();
		toast("详细地址不能为空");
		((EditText) view(a, R.id.micro_car_list_adress)).setText("龙井路1号");

		// submit: prices rechecked, the total confirmed, the order stored
		view(a, R.id.textView_car_cashdverliy).performClick();
		// The dialog may not exist yet, hence the null checks; its message must read the same 600
		// as the page.
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				TextView m = d == null ? null : (TextView) d.findViewById(R.id.apps_dialog_message);
				return m != null && d.isShowing() && "合计：¥600.00".equals(m.getText().toString());
			}
		});
		// The left button confirms the order.
		ShadowDialog.getLatestDialog().findViewById(R.id.apps_dialog_left_button).performClick();
		// A dialog already exists here, so only its message view is null-checked.
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				TextView m = (TextView) d.findViewById(R.id.apps_dialog_message);
				return d.isShowing() && m != null && "订单提交成功".equals(m.getText().toString());
			}
		});
		// After success no TYPE_CAR rows remain, because the ordered rows leave the cart.
		Map<String, Object> cart = new HashMap<String, Object>();
		cart.put("type", LynxProductListLayout1CarFragment.TYPE_CAR);
		assertTrue(dao.queryForFieldValues(cart).isEmpty());

		// A LinkedHashMap keeps the fields in insertion order for the post; the answer goes
		// through MainTools.subStringToJSONObject before its JSON is read.
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("orderId", "2"); // after the order the stand-in holds
		f.put("jsoncallback", "vzmappcallback");
		org.json.JSONObject order = MainTools.subStringToJSONObject(Shops.post("tabs_getZXOrderDetail", f));
		// "3" is the payType the server stored for this cash-on-delivery order.
		assertEquals("3", order.getString("payType"));
		// The stored address joins province, city, district and the detail with no separator.
		assertEquals("浙江省杭州市西湖区龙井路1号", order.getJSONObject("parent").getString("personAddress"));
		// One order line for each of the three cart rows.
		assertEquals(3, order.getJSONArray("productOrderVOList").length());
		// the stored freight is the one the total counts, the second shop's once
		assertEquals(26, order.getDouble("transportCost"), 0.001);
		// 26 + 574 = 600, the same total the confirmation dialog showed.
		assertEquals(order.getDouble("totalMoney"), 26 + 298 + 188 + 88, 0.001);
	}
}
