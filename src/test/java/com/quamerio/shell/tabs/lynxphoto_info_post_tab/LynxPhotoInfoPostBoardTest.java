/*
 * Drives two post board tabs through their screens: listing, switching between supply and buy
 * posts, searching, opening a post's detail, and publishing once a member is logged in. Each test
 * opens the tab's container, then alternates clicks with waits on conditions over the list rows,
 * because the rows only appear after the server answers. The shows helper draws every adapter row
 * through rowShows, so a check sees the adapter's current data rather than only the rows on
 * screen. setUp clears the parsed data and the login before each test, so one test's login does
 * not carry into the other.
 */
package com.quamerio.shell.tabs.lynxphoto_info_post_tab;

import static com.quamerio.shell.tabs.lynxphoto_info_post_tab.PostScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1DetailFragment;
import com.quamerio.base.lynx.post.LynxPhoto_Info_Post_TabLayout1PulishFragment;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The supply/demand board (tabs 1019, layout1, and 1020, layout7 of data.info) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class LynxPhotoInfoPostBoardTest extends WithStandInServer {

	/**
	 * fresh() parses data.info again and sets the login flag to false, which the publish test
	 * relies on to reach the member screen first.
	 */
	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/**
	 * Finds the list in the root fragment's view and lets rowShows draw each adapter row and
	 * compare its post_item_title text; a list with no adapter yet counts as not showing the
	 * title.
	 */
	private static boolean shows(final AppsFragmentContainerActivity a, String title) {
		ListView list = (ListView) a.rootFragment.getView().findViewById(R.id.listView);
		return rowShows(list.getAdapter(), list, R.id.post_item_title, title);
	}

	/**
	 * Wraps shows in a Callable so that each time waitFor calls it the check runs again against
	 * whatever the list holds at that moment.
	 */
	private static void waitShows(final AppsFragmentContainerActivity a, final String title) throws Exception {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(a, title);
			}
		});
	}

	@Test
	public void listsSearchesAndOpensAPost() throws Exception {
		// Asserting the class name first pins down which layout fragment the rest of the test
		// drives.
		AppsFragmentInfo tab = tab("1019");
		assertEquals(com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout1.LynxPhoto_Info_Post_TabLayout1Fragment.class.getName(), tab.getClassName());
		final AppsFragmentContainerActivity a = open(tab.getClassName(), tab);
		// The immediate checks that follow do not wait, so the first supply post has to be listed
		// before they run.
		waitShows(a, "供应GPU服务器整机");
		assertTrue(shows(a, "供应语音识别SDK授权"));
		assertTrue(!shows(a, "求购图像标注服务"));

		// Waiting for a buy post and then checking that a supply post is gone shows the list was
		// replaced, not extended.
		a.rootFragment.getView().findViewById(R.id.buy_bt).performClick();
		waitShows(a, "求购图像标注服务");
		assertTrue(!shows(a, "供应GPU服务器整机"));

		a.rootFragment.getView().findViewById(R.id.supply_bt).performClick();
		waitShows(a, "供应GPU服务器整机");
		((EditText) a.rootFragment.getView().findViewById(R.id.ed_search_le2)).setText("语音");
		// Presence and absence sit in one condition, so the wait ends only once the filtered list
		// has replaced the full one.
		a.rootFragment.getView().findViewById(R.id.search_le2).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return shows(a, "供应语音识别SDK授权") && !shows(a, "供应GPU服务器整机");
			}
		});

		ListView list = (ListView) a.rootFragment.getView().findViewById(R.id.listView);
		list.performItemClick(null, 1, 0); // row 0 after the refresh header
		// Lets the click's screen push finish before top() inspects the stack.
		idle();
		assertTrue(top(a) instanceof LynxPhoto_Info_Post_TabLayout1DetailFragment);
		// The detail screen is pushed at once but its title is filled in later, so this waits for
		// it.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "供应语音识别SDK授权".equals(text(top(a).getView(), R.id.post_detail_title));
			}
		});
		assertEquals("联系电话：13800000002", text(top(a).getView(), R.id.post_detail_phone));
	}

	@Test
	public void publishingNeedsALoginThenTheNewPostIsListed() throws Exception {
		AppsFragmentInfo tab = tab("1020");
		assertEquals(com.quamerio.shell.tabs.lynxphoto_info_post_tab.layout7.LynxPhoto_Info_Post_TabLayout7Fragment.class.getName(),
				tab.getClassName());
		final AppsFragmentContainerActivity a = open(tab.getClassName(), tab);
		waitShows(a, "供应智能客服机器人");

		// nobody logged in: the member screen opens instead
		a.rootFragment.getView().findViewById(R.id.pushlish_infor).performClick();
		// With nobody logged in the click starts the member screen instead; the root staying on
		// top shows that no publish screen was pushed.
		idle();
		Intent started = shadowOf(a).getNextStartedActivity();
		assertEquals(MainTools.MEMBER_CONTAINER, started.getComponent().getClassName());
		assertEquals(a.rootFragment, top(a));

		// login sets the login flag and stores memberId 2001.
		login(a);
		a.rootFragment.getView().findViewById(R.id.pushlish_infor).performClick();
		idle();
		assertTrue(top(a) instanceof LynxPhoto_Info_Post_TabLayout1PulishFragment);
		android.view.View form = top(a).getView();
		((EditText) form.findViewById(R.id.publish_title)).setText("供应机器视觉相机");
		((EditText) form.findViewById(R.id.publish_content)).setText("五百万像素工业相机，现货。");
		form.findViewById(R.id.publish_submit).performClick();
		// The publish screen leaving the stack marks a finished submit; only then is the new title
		// looked for in the list.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return top(a) == a.rootFragment;
			}
		});
		waitShows(a, "供应机器视觉相机");
	}
}
