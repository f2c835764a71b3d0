package com.quamerio.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.constants.AppsConstants;
import com.quamerio.base.lynx.order.LynxProductListLayout1OrderDatailFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Order detail (tabs_getZXOrderDetail) of an order the stand-in server holds: its data and items,
 * online payment through Alipay (the stand-in answers unpaid), and cancelling (updateZXOrderStatus).
 * The order is submitted with the checkout's fields straight to the server (Shops.submitOrder).
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

	/**
	 * Started and stopped for each test; one test also stops it halfway.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = Shops.startServer();
		// A static flag, so it stays set for the whole JVM until tearDown clears it.
		AppsConstants.IsOnlinePayment = true;
	}

	@After
	public void tearDown() {
		server.stop();
		AppsConstants.IsOnlinePayment = false;
	}

	/**
	 * Only pushes the page (pushNext with false); it does not wait for the order to load.
	 */
	private LynxProductListLayout1OrderDatailFragment open(AppsFragmentContainerActivity activity, String orderId) {
		LynxProductListLayout1OrderDatailFragment detail = new LynxProductListLayout1OrderDatailFragment();
		Bundle b = new Bundle();
		b.putString("orderId", orderId);
		detail.setArguments(b);
		activity.rootFragment.pushNext(detail, false);
		return detail;
	}

	/** Opens the order's detail on a tab's stack and waits until it shows the order's number. */
	private AppsFragmentContainerActivity openShown(String orderId, final String orderNO) throws Exception {
		final AppsFragmentContainerActivity activity = Shops.openStack();
		open(activity, orderId);
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The order number appears only once the detail has been loaded from the server.
				return orderNO.equals(Shops.text(activity, R.id.micro_order_list_num));
			}
		});
		return activity;
	}

	@Test
	public void showsPaysUnpaidAndCancels() throws Exception {
		JSONObject saved = Shops.submitOrder();
		// "1" marks an accepted submission; orderNO and orderId both come from this answer.
		assertEquals("1", saved.getString("isSuccess"));
		final String orderNO = saved.getString("orderNO");

		final AppsFragmentContainerActivity activity = openShown(saved.getString("orderId"), orderNO);
		assertEquals("待发货", Shops.text(activity, R.id.micro_order_list_staue));
		assertEquals("张三", Shops.text(activity, R.id.micro_order_list_Name));
		assertEquals("￥45.00", Shops.text(activity, R.id.product_list_total_prices));
		assertEquals("￥5.00", Shops.text(activity, R.id.transport_prices));
		assertEquals("3", Shops.text(activity, R.id.micro_car_productlist_num));

		// one item shows (header + row), the toggle shows both
		ListView list = (ListView) Shops.top(activity).getView().findViewById(R.id.order_list_projects_show_detail);
		assertEquals(2, list.getAdapter().getCount());
		// The toggle expands the list in place, so the adapter already fetched is read again.
		Shops.top(activity).getView().findViewById(R.id.micro_layout1_totalvisible).performClick();
		assertEquals(3, list.getAdapter().getCount());

		// online payment: the stand-in Alipay answers unpaid
		View pay = Shops.top(activity).getView().findViewById(R.id.textView_pay_order);
		// The pay button is checked for visibility before the click, with online payment switched
		// on in setUp.
		assertEquals(View.VISIBLE, pay.getVisibility());
		pay.performClick();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "支付失败".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// cancel: confirm, the server marks it cancelled
		Shops.top(activity).getView().findViewById(R.id.textView_remove_order).performClick();
		// The latest dialog is the confirmation opened by the cancel button.
		Dialog ask = ShadowDialog.getLatestDialog();
		assertEquals("确定取消该订单吗？", ((TextView) ask.findViewById(R.id.apps_dialog_message)).getText().toString());
		ask.findViewById(R.id.apps_dialog_left_button).performClick();
		// The result is shown in a new dialog, so the latest one is fetched on every poll.
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				TextView m = (TextView) d.findViewById(R.id.apps_dialog_message);
				return d.isShowing() && m != null && "取消订单成功".equals(m.getText().toString());
			}
		});
		Map<String, String> f = new LinkedHashMap<String, String>();
		// This detail query is keyed by the order number, while the page was opened with the order
		// id.
		f.put("orderId", orderNO);
		f.put("jsoncallback", "vzmappcallback");
		// "5" is the status the server reports for the cancelled order.
		assertEquals("5", MainTools.subStringToJSONObject(Shops.post("tabs_getZXOrderDetail", f)).getString("status"));

	}

	@Test
	public void aFailedCancelKeepsTheOrderShown() throws Exception {
		JSONObject saved = Shops.submitOrder();
		final String orderNO = saved.getString("orderNO");
		final AppsFragmentContainerActivity activity = openShown(saved.getString("orderId"), orderNO);
		// the server is gone when the cancel is confirmed
		server.stop();
		Shops.top(activity).getView().findViewById(R.id.textView_remove_order).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.apps_dialog_left_button).performClick();
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The message view may be missing on a dialog shown in between, hence the null
				// check.
				TextView m = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.apps_dialog_message);
				return m != null && "取消订单失败".equals(m.getText().toString());
			}
		});
		// The detail stays visible after the failed cancel.
		assertEquals(View.VISIBLE,
				Shops.top(activity).getView().findViewById(R.id.micro_mall_order_detail_scrollview).getVisibility());
	}

	@Test
	public void aShippedOrderOpensItsDelivery() throws Exception {
		// the stand-in's order 1: shipped, with its waybill
		final AppsFragmentContainerActivity activity = Shops.openStack();
		open(activity, "1");
		Shops.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "SF1029384756".equals(Shops.text(activity, R.id.micro_order_list_axpNo));
			}
		});
		Shops.top(activity).getView().findViewById(R.id.txt_search_stream).performClick();
		// Idle lets the click push the logistics page before its WebView is looked up.
		Shops.idle();
		WebView web = (WebView) Shops.top(activity).getView().findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		// Only the prefix is checked, so the orderTime value is not asserted; the URL is the
		// assertion's message on failure.
		assertTrue(url, url.startsWith("file:///android_asset/HybridH5/logistics.html?appOrderId=1&orderTime="));
	}
}
