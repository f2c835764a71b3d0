/*
 * Checks that the Online-Chat layout1 screen lists tab 1018's messages from MessageDB, follows
 * messages written after it opens, and stops listening once the user backs out of it. setUp parses
 * the data again and clears the MessageDB singleton, so each test starts from a new store.
 * Messages are built by the message helper and written with putMessage before or after the screen
 * opens. storeListeners reads the store's private listener list to count what is still attached.
 */
package com.quamerio.shell.tabs.online_chat;

import static com.quamerio.shell.tabs.MerchantTabs.top;
import static com.quamerio.shell.tabs.MerchantTabs.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.apn.client.MessageDB;
import com.quamerio.apn.client.NotificationMessage;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.flexi_form.Forms;
import com.quamerio.shell.tabs.online_chat.layout1.Online_ChatLayout1Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Online-Chat layout1 (tab 1018, opened by the container extras): the tab's messages from the message store, received and sent cells, new ones shown at once; back to More. */
@RunWith(RobolectricTestRunner.class)
public class OnlineChatTest {

	@Before
	public void setUp() throws Exception {
		// Forms.freshMessageStore nulls the singleton field, so getInstance below builds a new
		// store.
		MerchantTabs.freshData();
		Forms.freshMessageStore();
	}

	/**
	 * Incoming messages carry a received date and outgoing ones a send date; only one of the two
	 * is set.
	 */
	private static NotificationMessage message(String body, boolean incoming, long when) {
		NotificationMessage m = new NotificationMessage();
		m.setTabID("1018");
		m.setBody(body);
		m.setIncoming(incoming);
		if (incoming)
			m.setReceivedDate(when);
		else
			m.setSendDate(when);
		return m;
	}

	@Test
	public void chatShowsTheTabsMessagesAndFollowsTheStore() throws Exception {
		MessageDB db = MessageDB.getInstance(RuntimeEnvironment.getApplication());
		db.putMessage(message("您好，请问有什么可以帮您？", true, 1000L));
		db.putMessage(message("我想预约周末的安装。", false, 2000L));
		NotificationMessage other = message("别的栏目", true, 1500L);
		// Time 1500 falls between the two tab 1018 messages, so if the screen ignored the tab the
		// list would hold 3 rows instead of 2.
		other.setTabID("1014");
		db.putMessage(other);

		// Builds the extras the container reads: root fragment class, tab id and name, home page
		// layout, title and index 0.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", Online_ChatLayout1Fragment.class.getName());
		intent.putExtra("customizedTabId", "1018");
		intent.putExtra("sysTabName", "Online-Chat");
		intent.putExtra("homePage", AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()).getHomePageLayout());
		intent.putExtra("title", "在线客服");
		intent.putExtra("index", 0);
		AppsFragmentContainerActivity a = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent)
				.setup().visible().get();
		assertTrue(top(a) instanceof Online_ChatLayout1Fragment);
		final ListView list = (ListView) top(a).getView().findViewById(R.id.online_chat_list_view);
		assertEquals(2, list.getAdapter().getCount());
		View received = list.getAdapter().getView(0, null, list);
		View sent = list.getAdapter().getView(1, null, list);
		assertEquals("您好，请问有什么可以帮您？", ((TextView) received.findViewById(R.id.online_chat_cell_body)).getText().toString());
		assertEquals("我想预约周末的安装。", ((TextView) sent.findViewById(R.id.online_chat_cell_body)).getText().toString());
		// Received and sent messages use different cells: view type 0 for received, 1 for sent.
		assertEquals(0, list.getAdapter().getItemViewType(0));
		assertEquals(1, list.getAdapter().getItemViewType(1));

		// Written after the screen is up; the row count reaching 3 shows the screen follows the
		// store.
		db.putMessage(message("可以，周六上午九点。", true, 3000L));
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter().getCount() == 3;
			}
		});
		assertEquals("可以，周六上午九点。", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.online_chat_cell_body)).getText().toString());
	}

	@Test
	public void backFromTheChatOpenedFromMoreReturnsToMore() throws Exception {
		AppsFragmentContainerActivity a = MerchantTabs.openFromMore("在线客服");
		assertTrue(top(a) instanceof Online_ChatLayout1Fragment);
		// Opened from More, two listeners are attached to the store while the chat is showing.
		assertEquals(2, storeListeners());
		a.onBackPressed();
		assertTrue(top(a) instanceof MoreLayout1Fragment);
		// Back lands on the More page, with the root's currentIndex at 1.
		assertEquals(1, a.rootFragment.currentIndex);
		// the chat and its message window no longer follow the store
		assertEquals(0, storeListeners());
	}

	/**
	 * A null listener list counts as zero listeners.
	 */
	private static int storeListeners() throws Exception {
		Field listener = MessageDB.class.getDeclaredField("listener");
		listener.setAccessible(true);
		List<?> listeners = (List<?>) listener.get(MessageDB.getInstance());
		return listeners == null ? 0 : listeners.size();
	}
}
