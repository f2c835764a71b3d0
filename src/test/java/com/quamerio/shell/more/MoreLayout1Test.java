/*
 * Opens MoreLayout1Fragment in a container activity and calls the page's JSBridge as the page's
 * script would, with a StandInServer started and stopped around every test. bridge() builds the
 * inner JSBridge class by reflection, with the fragment as its outer instance. For a guest, a menu
 * tap starts the member login activity. For a logged-in member the test first waits until the
 * member's data has been pushed into the page as evaluated JavaScript, and the same tap then opens
 * the collect screen. The last test parses the tab list that the page receives from the last
 * evaluated script call.
 */
package com.quamerio.shell.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Constructor;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONObject;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.VZHBWebViewCtrl;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.tabs.member.Members;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Collet;
import com.quamerio.stub.server.StandInServer;

/** More layout1 (data.info's More): the my-center page, its bridge, the member and the tab list pushed to it. */
@RunWith(RobolectricTestRunner.class)
public class MoreLayout1Test {
	/**
	 * Set in startServer and stopped in stopServer so the next test can start it again.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Members.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static AppsFragmentContainerActivity open() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		// The extras name the root fragment class and the tab details; the tab id is empty and the
		// index is 0.
		intent.putExtra("fragment", MoreLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "");
		intent.putExtra("sysTabName", "More");
		intent.putExtra("homePage", "layout18");
		intent.putExtra("title", "更多");
		intent.putExtra("index", 0);
		// setup().visible() takes the activity through create, start and resume and attaches its
		// window so its views can be found.
		AppsFragmentContainerActivity a = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent)
				.setup().visible().get();
		Members.idle();
		return a;
	}

	/** The page's JSBridge, called as the page's script would. */
	private static Object bridge(MoreLayout1Fragment more) throws Exception {
		// JSBridge is an inner class of the fragment, reached by its binary name with a dollar
		// sign.
		Class<?> c = Class.forName(MoreLayout1Fragment.class.getName() + "$JSBridge");
		// An inner class's constructor takes the outer instance as its first parameter, here the
		// MoreLayout1Fragment.
		Constructor<?> k = c.getDeclaredConstructor(MoreLayout1Fragment.class);
		// Lets the call go through whatever access the constructor is declared with.
		k.setAccessible(true);
		return k.newInstance(more);
	}

	@Test
	public void guestIsSentToLogin() throws Exception {
		AppsFragmentContainerActivity a = open();
		MoreLayout1Fragment more = (MoreLayout1Fragment) a.rootFragment;
		WebView web = (WebView) a.findViewById(com.apps.qr_codescan.R.id.webview);
		// For a guest the page is myCenter1.html loaded from the assets, with an appId query.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("file:///android_asset/HybridH5/myCenter1.html?appId="));
		Object bridge = bridge(more);
		// Sends the collect_my menu id as the page would for its collect entry.
		bridge.getClass().getMethod("topMemuMessage", String.class).invoke(bridge, "{\"id\":\"collect_my\"}");
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A guest is not shown the collect screen; a new activity is started instead, the member
		// container holding the login fragment.
		assertEquals(MainTools.MEMBER_CONTAINER, next.getComponent().getClassName());
		assertEquals(MainTools.MEMBER_LOGIN_FRAGMENT, next.getStringExtra("fragment"));
	}

	@Test
	public void memberPushedToPageAndCollectOpens() throws Exception {
		// The login flag and memberId 2001 are both stored before open() so the page opens for
		// that member.
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2001", AppsLocalConfig.TYPE_STRING, true);
		final AppsFragmentContainerActivity a = open();
		final WebView web = (WebView) a.findViewById(com.apps.qr_codescan.R.id.webview);
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String js = shadowOf(web).getLastEvaluatedJavascript();
				// The member data reaches the page as a script call to updateUserInfoInAndroid;
				// the wait ends when the last one carries the member's name.
				return js != null && js.contains("updateUserInfoInAndroid") && js.contains("张伟");
			}
		});
		MoreLayout1Fragment more = (MoreLayout1Fragment) a.rootFragment;
		Object bridge = bridge(more);
		bridge.getClass().getMethod("topMemuMessage", String.class).invoke(bridge, "{\"id\":\"collect_my\"}");
		Members.idle();
		// The tap is made only after the member has reached the page; the test expects
		// fragmentIsExist to return 0 for the collect screen.
		assertEquals(0, more.fragmentIsExist(MemberLayout1Fragment_Collet.class));
	}

	@Test
	public void theTabsPastTheBarsAreListedAndOpen() throws Exception {
		// Clears shared data first because this test reaches More through the home screen, which
		// reads data.info.
		Members.freshData();
		AppsFragmentContainerActivity a = Members.openMoreFromHome();
		WebView web = (WebView) a.GetCurrentFragment().getView().findViewById(com.apps.qr_codescan.R.id.webview);
		// the page is ready: it gets the titles of the 17 tabs past the five bars
		Members.callFromJavaBridge(shadowOf(web).getJavascriptInterface(VZHBWebViewCtrl.JS_BRIDGE_NAME), "postMessage",
				"{\"event\":\"VZHBJSDocumentReady\"}");
		String js = shadowOf(web).getLastEvaluatedJavascript();
		// The evaluated script is a call with one JSON string argument. The text between the first
		// '(' and the last ')' is wrapped in brackets and parsed as an array, which unescapes the
		// quoted string; element 0 is then parsed again as the message. For example,
		// f("{\"event\":\"VZHBTabList\"}") becomes a one-element array whose element 0 reads
		// {"event":"VZHBTabList"}.
		JSONObject m = new JSONObject(new JSONArray("[" + js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')) + "]").getString(0));
		assertEquals("VZHBTabList", m.getString("event"));
		JSONArray tabs = m.getJSONObject("result").getJSONArray("tabs");
		// Seventeen titles, with the first and the fourth checked by value.
		assertEquals(17, tabs.length());
		assertEquals("分店查询", tabs.getString(0));
		assertEquals("相册", tabs.getString(3));
		// a tap on 相册: openTab -> JSBridge.myFunctionMessage
		Members.callFromJavaBridge(shadowOf(web).getJavascriptInterface("JSBridge"), "myFunctionMessage", "{\"tabTitle\":\"相册\"}");
		// The tapped title is matched to tab 1009, whose fragment class is now on top of the
		// container.
		assertEquals(Members.tab("1009").getClassName(), Members.top(a).getClass().getName());
		assertEquals("相册", Members.top(a).fragmentInfo.getTitle());
	}
}
