/*
 * Opens the About-Merchant tabs 1001 to 1004 in containers against a StandInServer on the default
 * port. Each test checks the shown company fields, the description HTML, the phone intents and the
 * map screens. Some tests stop the server partway through to reach the no-network view or the
 * reply cache, and set the field to null so tearDown does not stop it twice. html() reads the
 * description WebView's last loadDataWithBaseURL data, and lastStarted() takes the next activity
 * the container started. The layout5 test also stores a user position to check the route link
 * built for navigation.
 */
package com.quamerio.shell.tabs.about_merchant;

import static com.quamerio.shell.tabs.MerchantTabs.open;
import static com.quamerio.shell.tabs.MerchantTabs.text;
import static com.quamerio.shell.tabs.MerchantTabs.title;
import static com.quamerio.shell.tabs.MerchantTabs.top;
import static com.quamerio.shell.tabs.MerchantTabs.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.about_merchant.layout3.About_MerchantLayout3MapFragment;
import com.quamerio.shell.tabs.about_merchant.layout5.About_MerchantLayout5MapFragment;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** About-Merchant layouts 1/2/3/5 (tabs 1001-1004) against tabs_getAboutMerchant, with the map screens. */
@RunWith(RobolectricTestRunner.class)
public class AboutMerchantTest {

	/**
	 * Null once a test has stopped it; tearDown checks for that.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Singletons are cleared before the server starts so every tab reads this test's
		// application.
		MerchantTabs.freshData();
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		if (server != null)
			server.stop();
	}

	private static String html(AppsFragmentContainerActivity a) {
		WebView web = (WebView) top(a).getView().findViewById(R.id.company_despretion);
		// The description is loaded as data with a base URL rather than by URL, so it is read from
		// the shadow's last loadDataWithBaseURL call.
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	private static Intent lastStarted(AppsFragmentContainerActivity a) {
		// Each call takes the next intent the container started, so a tap's intent is read right
		// after the tap.
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void layout1ShowsTheMerchantAndRefreshesOnPull() throws Exception {
		final AppsFragmentContainerActivity a = open("1001");
		waitForText(a, R.id.company_name, "中国人工智能平台");
		assertTrue(html(a).contains("人工智能技术研发"));
		// The content block is visible once the merchant has loaded.
		assertEquals(View.VISIBLE, top(a).getView().findViewById(R.id.content_linear).getVisibility());

		// the merchant changes on the server; pulling the page down shows the new content
		server.stop();
		// Nulled so tearDown does not stop the server again.
		server = null;
		final View pull = top(a).getView();
		// The pull is a synthetic touch stream on the top fragment's view: a down at y 10, then
		// moves every 20 px from 20 to 600 with event times tied to y, then an up at 600 at t+700,
		// a drag of 590 px downward.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 20; y <= 600; y += 20)
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		// the refresh fails (server gone, no cache): no-network view
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The empty view becoming visible marks the failed refresh.
				return top(a).getView().findViewById(R.id.about_merchant_layout1_emptyview).getVisibility() == View.VISIBLE;
			}
		});
		// Its text must be the apps_empty_no_net string.
		assertEquals(a.getString(R.string.apps_empty_no_net),
				((com.quamerio.base.views.AppsEmptyView) top(a).getView().findViewById(R.id.about_merchant_layout1_emptyview)).emptyTextView.getText().toString());
	}

	@Test
	public void layout2ShowsContactLinesAndCalls() throws Exception {
		AppsFragmentContainerActivity a = open("1002");
		waitForText(a, R.id.company_name, "智创科技有限公司");
		assertEquals("地址：北京市海淀区中关村大街1号", text(a, R.id.company_address));
		assertEquals("邮箱：contact@zhichuang.example", text(a, R.id.company_email));
		assertEquals("公司电话：010-62881234", text(a, R.id.company_phone));
		assertEquals("传真：010-62881235", text(a, R.id.company_fox));
		assertEquals("邮编：100080", text(a, R.id.company_postCode));
		assertTrue(html(a).contains("国家高新技术企业"));

		top(a).getView().findViewById(R.id.call_phone).performClick();
		Intent call = lastStarted(a);
		// Layout2 calls directly with ACTION_CALL.
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The tel URI holds the number without the label shown on screen.
		assertEquals("tel:010-62881234", call.getData().toString());
	}

	@Test
	public void layout2FallsBackToTheCachedPage() throws Exception {
		// The cache is turned on before the first open so the online reply of the second open can
		// be kept.
		MerchantTabs.openCache(true);
		server.stop();
		server = null;
		// no server, nothing cached yet: the no-network view
		final AppsFragmentContainerActivity first = open("1002");
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return top(first).getView().findViewById(R.id.about_merchant_emptyview).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(first.getString(R.string.apps_empty_no_net),
				((com.quamerio.base.views.AppsEmptyView) top(first).getView().findViewById(R.id.about_merchant_emptyview)).emptyTextView.getText().toString());

		server = StandInServer.start(StandInServer.DEFAULT_PORT);
		// The second open, with the server back, is the one whose reply is cached.
		AppsFragmentContainerActivity online = open("1002");
		waitForText(online, R.id.company_name, "智创科技有限公司");
		server.stop();
		server = null;

		// the server fails again: the page kept from the last reply
		AppsFragmentContainerActivity offline = open("1002");
		waitForText(offline, R.id.company_name, "智创科技有限公司");
		// The cached reply also fills the address line, not only the name.
		assertEquals("地址：北京市海淀区中关村大街1号", text(offline, R.id.company_address));
	}

	@Test
	public void layout3ShowsTheMerchantAndOpensItsMap() throws Exception {
		AppsFragmentContainerActivity a = open("1003");
		waitForText(a, R.id.company_name, "人工智能平台客服中心");
		assertEquals("地址：上海市浦东新区张江路88号", text(a, R.id.company_address));
		assertEquals("邮编：201203", text(a, R.id.company_postCode));
		assertEquals("人工智能平台客服中心", text(a, R.id.map_title));
		View popup = top(a).getView().findViewById(R.id.popview);
		// Layout3 shows the merchant on an in-page map with a popup above it.
		assertEquals(View.VISIBLE, popup.getVisibility());

		top(a).getView().findViewById(R.id.call_phone).performClick();
		// The call button starts a call to the layout3 merchant's own number.
		assertEquals("tel:021-50801234", lastStarted(a).getData().toString());

		popup.performClick();
		// Tapping the popup pushes the full map screen.
		assertTrue(top(a) instanceof About_MerchantLayout3MapFragment);
		assertEquals("人工智能平台客服中心", title(a));
		// On that screen the company field shows the address, while the title shows the merchant
		// name.
		assertEquals("上海市浦东新区张江路88号", text(a, R.id.full_map_company_name));
	}

	@Test
	public void layout5ShowsTheAboutUsMerchantWithMapAndNavigation() throws Exception {
		AppsFragmentContainerActivity a = open("1004");
		// layout5 shows the "about us" tab of data.info (MainTools.getAboutUs: tab 1001)
		waitForText(a, R.id.company_name, "中国人工智能平台");
		assertEquals("关于我们", title(a));
		assertEquals("公司电话：0571-88886666", text(a, R.id.company_phone));
		// The call button shows an image.
		assertNotNull(((android.widget.ImageView) top(a).getView().findViewById(R.id.call_phone)).getDrawable());

		top(a).getView().findViewById(R.id.call_phone).performClick();
		Intent dial = lastStarted(a);
		// Unlike layouts 2 and 3, layout5 opens the dialer with ACTION_DIAL instead of calling.
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-88886666", dial.getData().toString());

		// no stored position of the user: no route, on the popup nor on the full map's button
		top(a).getView().findViewById(R.id.popview).performClick();
		assertEquals(a.getString(R.string.navi_failue), ShadowToast.getTextOfLatestToast());
		// the map area opens the full map: address popup and navigation button
		top(a).getView().findViewById(R.id.about_merchant_layout5_map).performClick();
		assertTrue(top(a) instanceof About_MerchantLayout5MapFragment);
		assertEquals("中国人工智能平台", title(a));
		assertEquals("浙江省杭州市西湖区文三路90号", text(a, R.id.full_map_company_name));
		// Clears the earlier toast so the next check only sees the one from the navigation button.
		ShadowToast.reset();
		top(a).getView().findViewById(R.id.nav_button).performClick();
		// Without a stored position the navigation button does not push a new screen; only the
		// toast appears.
		assertTrue(top(a) instanceof About_MerchantLayout5MapFragment);
		assertEquals(a.getString(R.string.navi_failue), ShadowToast.getTextOfLatestToast());
		// the position the location service stored is where the route starts
		AppsLocalConfig.saveConfig(a, "cache.data", "UserLocationLatitude", "30.25", AppsLocalConfig.TYPE_STRING, true);
		AppsLocalConfig.saveConfig(a, "cache.data", "UserLocationLongitude", "120.15", AppsLocalConfig.TYPE_STRING, true);
		top(a).getView().findViewById(R.id.nav_button).performClick();
		// With a position stored, the same button pushes the navigation link screen.
		assertTrue(top(a) instanceof NaviMapLinKFragment);
		assertEquals("商铺", title(a));
		// The link screen's view is itself the WebView.
		String link = shadowOf((WebView) top(a).getView()).getLastLoadedUrl();
		assertTrue(link, link.startsWith("http://api.map.baidu.com/direction?origin=latlng:30.25,120.15|name:我"));
		// The route starts at the stored 30.25,120.15 and ends at the merchant's coordinates and
		// name.
		assertTrue(link, link.contains("destination=latlng:30.2799,120.1268|name:中国人工智能平台"));

		// Two back presses pop the link screen and then the full map, back to the layout5 page.
		a.onBackPressed();
		a.onBackPressed();
		// Lets the pops finish before the page's view is read.
		MerchantTabs.idle();
		// the popup on the map area is the navigation link
		top(a).getView().findViewById(R.id.popview).performClick();
		// With a position now stored, the popup pushes the link screen directly.
		assertTrue(top(a) instanceof NaviMapLinKFragment);
		// Opened from the popup, the link screen takes the merchant's name as its title.
		assertEquals("中国人工智能平台", title(a));
	}
}
