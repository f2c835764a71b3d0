/*
 * Checks, for More layouts 1 to 4, that menu ids and tab titles sent to the page's JSBridge open
 * the expected screens in the container. Every test runs logged in as member 2001 against a
 * StandInServer. open() waits until the member's name appears in the page's last evaluated script,
 * so no bridge call races the member load. Calls go through Members.callBridge, or straight to the
 * WebView's JSBridge interface in the springboard case. assertShown then waits until the current
 * fragment is of the expected class.
 */
package com.quamerio.shell.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.webkit.WebView;
import android.widget.ListView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1MyPostsFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.more.layout2.MoreLayout2Fragment;
import com.quamerio.shell.more.layout3.MoreLayout3Fragment;
import com.quamerio.shell.more.layout4.MoreLayout4Fragment;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseShowFlexiForm_Fragment;
import com.quamerio.shell.tabs.lynxphoto_info_post_tab.PostScreens;
import com.quamerio.shell.tabs.member.Members;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_ChangePassword;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_Collet;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_VipApplyJoinDetail;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * More layouts 1 (my posts, 定制服务), 2 (also from the springboard), 3, 4 (through the container extras):
 * the page's JSBridge opens the screens.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreLayoutsBridgeTest {
	/**
	 * Started in startServer and stopped in stopServer around every test.
	 */
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Members.startServer();
		// Login and memberId 2001 are stored before every test, so each More page opens for a
		// logged-in member.
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2001", AppsLocalConfig.TYPE_STRING, true);
	}

	@After
	public void stopServer() throws Exception {
		server.stop();
		// Forgets the data.info singleton after each test, so the moreLayout forced by reflection
		// in one test does not carry into the next.
		Members.freshData();
	}

	/** Opens the More page and waits until the member has reached it. */
	private static AppsFragmentContainerActivity open(Class<?> more) throws Exception {
		AppsFragmentContainerActivity a = Members.openMore(more);
		waitForMember((WebView) a.findViewById(com.apps.qr_codescan.R.id.webview));
		return a;
	}

	/** Waits until the member (tabs_getMember) has reached the page. */
	private static void waitForMember(final WebView web) throws Exception {
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String js = shadowOf(web).getLastEvaluatedJavascript();
				// Only the member's name is matched, so any evaluated script carrying it ends the
				// wait.
				return js != null && js.contains("张伟");
			}
		});
	}

	private static void call(AppsFragmentContainerActivity a, String method, String json) throws Exception {
		Members.callBridge(a, method, json);
	}

	private static void assertShown(final AppsFragmentContainerActivity a, final Class<?> screen) throws Exception {
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The current fragment is read on every check, so the wait passes as soon as a
				// screen of that class, or a subclass, is on top.
				AppsFragment f = a.GetCurrentFragment();
				return screen.isInstance(f);
			}
		});
	}

	@Test
	public void layout2MemberPrivilegeOpensVipApply() throws Exception {
		AppsFragmentContainerActivity a = open(MoreLayout2Fragment.class);
		call(a, "topMemuMessage", "{\"id\":\"menber_my\"}");
		assertShown(a, MemberLayout1Fragment_VipApplyJoinDetail.class);
	}

	@Test
	public void layout2FlexiFormTabOpensItsForm() throws Exception {
		AppsFragmentContainerActivity a = open(MoreLayout2Fragment.class);
		call(a, "myFunctionMessage", "{\"tabTitle\":\"在线留言\"}");
		assertShown(a, com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment.class);
	}

	@Test
	public void layout2FromTheSpringboardOpensChangePassword() throws Exception {
		// data.info's moreLayout as layout2
		java.lang.reflect.Field more = AppsDataInfo.class.getDeclaredField("moreLayout");
		more.setAccessible(true);
		more.set(AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()), "layout2");
		AppsFragmentContainerActivity a = Members.openMoreFromHome();
		assertShown(a, MoreLayout2Fragment.class);
		WebView web = (WebView) a.GetCurrentFragment().getView().findViewById(com.apps.qr_codescan.R.id.webview);
		waitForMember(web);
		// Here the bridge is reached through the WebView's JSBridge interface, as the page's own
		// script would reach it.
		Members.callFromJavaBridge(shadowOf(web).getJavascriptInterface("JSBridge"), "topMemuMessage", "{\"id\":\"bind_phone\"}");
		assertShown(a, MemberLayout1Fragment_ChangePassword.class);
	}

	@Test
	public void layout3BindPhoneOpensChangePassword() throws Exception {
		AppsFragmentContainerActivity a = open(MoreLayout3Fragment.class);
		call(a, "topMemuMessage", "{\"id\":\"bind_phone\"}");
		assertShown(a, MemberLayout1Fragment_ChangePassword.class);
	}

	@Test
	public void layouts1And4CustomServiceOpensTheFlexiForm() throws Exception {
		// Both layouts run in one test, each in its own newly opened activity; the loop stops at
		// the first layout that fails to open the form.
		for (Class<?> more : new Class<?>[] { MoreLayout1Fragment.class, MoreLayout4Fragment.class }) {
			AppsFragmentContainerActivity a = open(more);
			call(a, "topMemuMessage", "{\"id\":\"my_coustom\"}");
			assertShown(a, Flexi_Form_BaseShowFlexiForm_Fragment.class);
			// For both layouts the form is given tab 1014 as its customizeTabId argument.
			assertEquals("1014", a.GetCurrentFragment().getArguments().getString("customizeTabId"));
		}
	}

	@Test
	public void layout4MyOrdersOpensTheOrderPage() throws Exception {
		AppsFragmentContainerActivity a = open(MoreLayout4Fragment.class);
		call(a, "topMemuMessage", "{\"id\":\"myorder\"}");
		assertShown(a, VZHBWebView.class);
	}

	@Test
	public void layout4CollectOpensCollect() throws Exception {
		AppsFragmentContainerActivity a = open(MoreLayout4Fragment.class);
		call(a, "topMemuMessage", "{\"id\":\"collect_my\"}");
		assertShown(a, MemberLayout1Fragment_Collet.class);
	}

	/** Whether the my-posts list on top shows a row with this title. */
	private static boolean myPostShows(AppsFragmentContainerActivity a, String title) {
		// The list is looked up in the view of whatever fragment is current when this is called.
		ListView list = (ListView) a.GetCurrentFragment().getView().findViewById(R.id.listView);
		// rowShows is given the list's adapter, the list and the id of the row's title view.
		return PostScreens.rowShows(list.getAdapter(), list, R.id.post_item_title, title);
	}

	@Test
	public void layout1MySupplyListsTheMembersPosts() throws Exception {
		final AppsFragmentContainerActivity a = open(MoreLayout1Fragment.class);
		call(a, "topMemuMessage", "{\"id\":\"my_supply\"}");
		assertShown(a, LynxPhoto_Info_Post_TabLayout1MyPostsFragment.class);
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Both titles are member 2001's posts; the wait ends only once both rows are
				// shown.
				return myPostShows(a, "供应GPU服务器整机") && myPostShows(a, "求购边缘计算盒子");
			}
		});
		// Checked after the wait, so the list is complete when the other member's post is found
		// missing.
		assertFalse(myPostShows(a, "供应语音识别SDK授权")); // member 2002's
	}
}
