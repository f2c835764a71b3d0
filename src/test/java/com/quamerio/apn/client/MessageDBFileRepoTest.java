/*
 * Exercises MessageDBFileRepo, obtained through getInstance with the Robolectric application while
 * external storage is reported as mounted. The test puts two entries, reads them by id and by
 * order, then deletes one and finally all. A registered DataChangeListener counts the
 * notifications alongside: one per put and one per delete, four in all.
 */
package com.quamerio.apn.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import android.content.ContentValues;
import android.os.Environment;

/**
 * The file index (quamerio_index.dat, copied from the assets to the app's data folder on first use): files
 * put, read back by id and in order, counted, deleted, and the listeners told of each change.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageDBFileRepoTest {
	private MessageDBFileRepo repo;

	@Before
	public void setUp() {
		// Set before getInstance, so the repository sees storage as mounted when it is set up.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		repo = MessageDBFileRepo.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Only the filename and createDate are set; time is in milliseconds since the epoch.
	 */
	private static MessageRepoFileInfo file(String name, long time) {
		MessageRepoFileInfo f = new MessageRepoFileInfo();
		f.setFilename(name);
		f.setCreateDate(new Date(time));
		return f;
	}

	@Test
	public void filesAreIndexedReadInOrderAndDeleted() {
		final List<Object> told = new ArrayList<Object>();
		repo.addDataChangeListener(new DataChangeListener() {
			@Override
			public void actionPerform(Object data) {
				told.add("changed");
			}
		});
		assertEquals(0, repo.getCount());
		long a = repo.putFile(file("a.jpg", 1000L));
		long b = repo.putFile(file("b.jpg", 2000L));
		// Ids are expected to be positive and to grow in put order.
		assertTrue(a > 0 && b > a);
		assertEquals(2, repo.getCount());
		assertEquals(2, told.size());

		ContentValues read = repo.getFileById(b).getContentValues();
		assertEquals("b.jpg", read.getAsString("filename"));
		// createDate reads back as its millisecond number in text form, here "2000".
		assertEquals("2000", read.getAsString("createDate"));

		// DECENDING puts the newest createDate first; 10 is a limit above the two rows held.
		MessageRepoFileInfo[] newestFirst = repo.getFileByOrder(MessageDBFileRepo.DECENDING, 10);
		assertEquals("b.jpg", newestFirst[0].getContentValues().getAsString("filename"));
		assertEquals("a.jpg", newestFirst[1].getContentValues().getAsString("filename"));

		assertTrue(repo.deleteFileByID(a));
		assertEquals(1, repo.getCount());
		assertTrue(repo.deleteAllFiles());
		assertEquals(0, repo.getCount());
		// Once everything is deleted, an order query gives null rather than an empty array.
		assertNull(repo.getFileByOrder(MessageDBFileRepo.ACCENDING, 10));
		// The four notifications are two puts, one delete by id and one delete of all.
		assertEquals(4, told.size());
	}
}
