/*
 * Tests the circle post detail fragment on tab 1019 by pushing it onto the root screen with the
 * Bundle arguments a caller would pass. The test waits until the seeded reply shows, checks the
 * post's header and reply count, opens the composer from the nav bar, logs in and sends a reply.
 * It then waits for the refreshed detail to list the new reply with the count raised. Finally it
 * opens the author's page from the author's head image. Each step that waits on network or
 * navigation polls with waitFor instead of reading right after the click.
 */
package com.quamerio.shell.tabs.circle;

import static com.quamerio.shell.tabs.lynxphoto_info_post_tab.PostScreens.*;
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
import android.widget.ListView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment_tabs_Comment_Detail_layout1;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1Fragment_tabs_Comment_layout1;
import com.quamerio.shell.tabs.circle.layout1.CircleLayout1ShowOtherUserFragment;
import com.quamerio.base.AppsRootFragmentTest;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The circle post detail, pushed by a caller with title and commentId, and a reply to it. */
@RunWith(RobolectricTestRunner.class)
public class CircleCommentDetailTest extends WithStandInServer {

	/**
	 * fresh() comes from WithStandInServer and resets the state shared between tests.
	 */
	@Before
	public void setUp() throws Exception {
		fresh();
	}

	/**
	 * Returns false rather than failing while another fragment is on top or the view has not been
	 * built yet, so it can be polled across navigations.
	 */
	private static boolean replyShown(AppsFragmentContainerActivity a, String text) {
		View v = top(a).getView();
		if (!(top(a) instanceof CircleLayout1Fragment_tabs_Comment_Detail_layout1) || v == null)
			return false;
		ListView list = (ListView) v.findViewById(R.id.cicle_listView);
		// rowShows searches the list adapter's rows for a circle_reply_body whose text equals the
		// given reply.
		return rowShows(list.getAdapter(), list, R.id.circle_reply_body, text);
	}

	@Test
	public void showsThePostAndItsRepliesAndASentReply() throws Exception {
		// The detail is pushed on top of the root screen for tab 1019, so it runs inside that tab.
		final AppsFragmentContainerActivity a = open(AppsRootFragmentTest.Root.class.getName(), tab("1019"));
		Bundle args = new Bundle();
		// title, commentId and isFromLocalUserMain are the argument keys the detail reads; CC1
		// selects the seeded post.
		args.putString("title", "圈子");
		args.putString("commentId", "CC1");
		args.putBoolean("isFromLocalUserMain", false);
		// Pushing does not load the post at once, so the wait below polls until the seeded reply
		// is listed.
		push(a, new CircleLayout1Fragment_tabs_Comment_Detail_layout1(), args);
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replyShown(a, "恭喜！支持哪些相机型号？");
			}
		});
		View page = top(a).getView();
		assertEquals("智创科技有限公司", text(page, R.id.circle_comment_datail_user_textview));
		assertEquals("我们的新一代视觉质检系统今天上线了，欢迎交流！", text(page, R.id.comment_datail_cell_body));
		assertEquals("发布了", text(page, R.id.comment_datail_comment_publish_or_comment_textview));
		// Before any reply is sent the post has one reply, the seeded one.
		assertEquals("1", text(page, R.id.comment_datail_cell_comment_num));
		assertEquals(View.VISIBLE, page.findViewById(R.id.comment_datail_cell_image).getVisibility());

		// the nav-bar button opens the composer; a sent reply shows after the refresh
		a.findViewById(R.id.comment_setting_Button).performClick();
		// Lets the pending fragment transaction run so top(a) returns the composer.
		idle();
		assertTrue(top(a) instanceof CircleLayout1Fragment_tabs_Comment_layout1);
		// Logs in on the composer before sending.
		login(a);
		((EditText) top(a).getView().findViewById(R.id.circle_comment_edit)).setText("期待更多案例");
		top(a).getView().findViewById(R.id.circle_comment_send).performClick();
		// After the send the app returns to the detail and refreshes it, so this waits until the
		// new reply is listed.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return replyShown(a, "期待更多案例");
			}
		});
		// The count goes from 1 to 2, the seeded reply plus the one just sent.
		assertEquals("2", text(top(a).getView(), R.id.comment_datail_cell_comment_num));

		// the author's head opens the author's page
		top(a).getView().findViewById(R.id.imageView1).performClick();
		// Lets the push of the author's page run before the type check.
		idle();
		assertTrue(top(a) instanceof CircleLayout1ShowOtherUserFragment);
		// The author's page loads its user data on its own, so the name is polled for.
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "智创科技有限公司".equals(text(top(a).getView(), R.id.other_user_name));
			}
		});
	}
}
