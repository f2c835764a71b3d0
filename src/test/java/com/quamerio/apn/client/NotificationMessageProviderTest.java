package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.Context;
import android.os.Environment;

/**
 * The tab's message window: messages stored through it (MessageDB, quamerio_message.dat in the
 * app's own data folder, also with an SD card mounted) are counted and paged past its 200-row buffer; the store's listeners are told of each put,
 * and a message read or deleted shows in the window. A contact saved in the same store reads back
 * by its JID and owner.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationMessageProviderTest {
	private Context context;

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		context = RuntimeEnvironment.getApplication();
		// the store of an earlier test lives in another (removed) data folder
		MessageDB.instance = null;
		MessageDB.getInstance(context);
	}

	private static NotificationMessage message(String tab, int n) {
		NotificationMessage m = new NotificationMessage();
		m.setTabID(tab);
		m.setTitle("title " + n);
		m.setBody("body " + n);
		m.setSendDate(1000L + n);
		m.setReceivedDate(1000L + n);
		m.setIncoming(true);
		m.setmKey("key-" + tab + "-" + n);
		return m;
	}

	@Test
	public void messagesAreStoredPagedAndTheListenerTold() {
		NotificationMessageProvider provider = new NotificationMessageProvider(context, "tab-1", true);
		final int[] told = new int[1];
		MessageDB.getInstance(context).addDataChangeListener(new DataChangeListener() {
			@Override
			public void actionPerform(Object data) {
				told[0]++;
			}
		});
		assertEquals(0, provider.getTotalCount());
		for (int i = 0; i < 230; i++)
			assertTrue(provider.addMessage(message("tab-1", i)) > 0);
		provider.addMessage(message("tab-2", 0));

		assertEquals(231, told[0]);
		// the window's own listener keeps the count of its tab
		assertEquals(230, provider.getTotalCount());
		assertEquals("body 0", provider.getMessageAtPos(0).getBody());
		assertEquals("body 150", provider.getMessageAtPos(150).getBody());
		// past the 200-row buffer: the window reloads around the position
		assertEquals("body 229", provider.getMessageAtPos(229).getBody());
		assertNull(provider.getMessageAtPos(230));

		NotificationMessage first = provider.getMessageAtPos(0);
		provider.deleteMessageById(first.getId());
		assertEquals(229, provider.getTotalCount());
		assertEquals("body 1", provider.getMessageAtPos(0).getBody());

		NotificationMessageProvider newestFirst = new NotificationMessageProvider(context, "tab-1", false);
		assertEquals("body 229", newestFirst.getMessageAtPos(0).getBody());
		assertEquals("key-tab-1-5", provider.getMessageBykey("key-tab-1-5").getmKey());
		// kept where other apps can't read it
		assertTrue(new File(context.getFilesDir().getParent(), context.getPackageName() + File.separator
				+ MessageDB.DB_FILENAME).exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), context.getPackageName()).exists());
	}

	@Test
	public void aSavedContactReadsBackByItsJid() {
		Contact contact = new Contact();
		contact.setJid("2001@chat");
		contact.setName("张伟");
		contact.setPhone("13800000001");
		contact.setOwner("owner-1");
		assertTrue(MessageDB.getInstance(context).saveContact(contact) > 0);
		Contact read = MessageDB.getInstance(context).getContactByJID("2001@chat", "owner-1");
		assertEquals("张伟", read.getName());
		assertEquals("13800000001", read.getPhone());
		assertNull(MessageDB.getInstance(context).getContactByJID("2001@chat", "owner-2"));
	}
}
