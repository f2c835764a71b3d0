/*
 * Tests the forum topic detail screen against the server that WithStandInServer provides, with
 * fresh() called before each test. The test opens a container on an empty root for tab 1019,
 * pushes the detail fragment with its four arguments, and waits until a known reply is listed. It
 * then checks the topic header, that a logged-out reply tap starts the member container, that a
 * favourite is saved to the local database after login, and that a reply sent from the popup
 * appears alongside the earlier one.
 */
package com.quamerio.base.lynxforum;

import static com.quamerio.shell.tabs.lynxphoto_info_post_tab.PostScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.AppsRootFragmentTest;
import com.quamerio.base.database.DatabaseHelper;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The forum topic detail, pushed by a caller with id, sectionId, type and name: topic, replies, reply, favourite. */
@RunWith(RobolectricTestRunner.class)
public class LynxforumDetailTest extends WithStandInServer {

	@Before
	public void setUp() throws Exception {
		fresh();
	}

	private static boolean replyShown(AppsFragmentContainerActivity a, String text) {
		// False while another screen is on top or the view is not created yet, so waitFor keeps
		// retrying.
		if (!(top(a) instanceof LynxforumLayout1DetailFragment) || top(a).getView() == null)
			return false;
		ListView list = (ListView) top(a).getView().findViewById(R.id.listView);
		// The list has header views, so its adapter is a HeaderViewListAdapter; rowShows searches
		// the wrapped adapter's rows for the text.
		return rowShows(((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter(), list,
				R.id.forum_reply_content, text);
	}

	@Test
	public void showsTheTopicRepliesAndASentReply() throws Exception {
		final AppsFragmentContainerActivity a = open(AppsRootFragmentTest.Root.class.getName(), tab("1019"));
		Bundle args = new Bundle();
		args.putString("id", "FT1");
		args.putString("sectionId", "FS1");
		args.putString("type", "1");
		args.putString("name", "技术交流");
		push(a, new LynxforumLayout1DetailFragment(), args);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replyShown(a, "很实用，感谢分享！");
			}
		});
		// Captured once and reused after login, which relies on the same detail fragment staying
		// on top.
		final View page = top(a).getView();
		assertEquals("大模型微调经验分享", text(page, R.id.lynxform_detail_tv_title));
		assertEquals("张伟", text(page, R.id.lynxform_detail_tv_member));
		assertEquals("2024-03-07 11:00", text(page, R.id.lynxform_detail_tv_date));

		// nobody logged in: the reply button opens the login instead of the popup
		a.findViewById(R.id.button).performClick();
		idle();
		// getNextStartedActivity removes the intent from the shadow's queue; only its target class
		// is compared.
		assertEquals(MainTools.MEMBER_CONTAINER, shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the favourite is kept on the device
		login(a);
		page.findViewById(R.id.lynxform_detail_colect).performClick();
		idle();
		// One stored row whose id is the topic's id, FT1.
		assertEquals(1, new DatabaseHelper(a).getForumDetailCommentDao().queryForEq("id", "FT1").size());

		a.findViewById(R.id.button).performClick();
		idle();
		// The popup is taken from the application's shadow as the most recently shown PopupWindow.
		android.widget.PopupWindow pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		((EditText) pop.getContentView().findViewById(R.id.et_commnent_content)).setText("学习了");
		pop.getContentView().findViewById(R.id.btn_sure).performClick();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replyShown(a, "学习了");
			}
		});
		// The old reply is still listed after the new one arrives.
		assertTrue(replyShown(a, "很实用，感谢分享！"));
	}
}
