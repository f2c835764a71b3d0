/*
 * Walks the photo-gallery-level2 tabs "1011" and "1012" through the running app, using the server
 * inherited from WithStandInServer. Each test opens a tab and waits on the list's data-row count.
 * It then clicks its way to deeper screens and checks the top fragment's type, row texts, pager
 * page counts and title. Two tests call server.stop() to make a refresh fail. They reassign the
 * shared server field in finally, so it holds a running server again whatever the assertions do.
 * The cache test calls MerchantTabs.freshData and openCache(true) before it opens the tab.
 */
package com.quamerio.shell.tabs.photo_gallery_level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.photo_gallery.GalleryScreens;
import com.quamerio.shell.tabs.photo_gallery.layout1.Photo_GalleryLayout1_Detail_Zoom_Fragment;
import com.quamerio.shell.tabs.photo_gallery_level2.layout1.Photo_Gallery_Level2_Layout1_Detail_Fragment;
import com.quamerio.shell.tabs.photo_gallery_level2.layout1.Photo_Gallery_Level2_Layout1_Detail_Show_Fragment;
import com.quamerio.shell.tabs.photo_gallery_level2.layout2.Photo_Gallery_Level2_Layout2_Detail_Fragment;
import com.quamerio.shell.tabs.photo_gallery_level2.layout2.Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment;
import com.quamerio.shell.tabs.photo_gallery_level2.layout2.Photo_Gallery_Level2_Layout2_Show_Detail;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The Photo-Gallery-Level2 tabs of data.info (1011 layout1, 1012 layout2): the tab's galleries a
 * page at a time, a gallery's entries, an entry's pictures as a pager, a picture's zoom screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryLevel2TabsTest extends WithStandInServer {
	/** The rows of the list (without its refresh header and footer). */
	private static Adapter rows(ListView list) {
		// The list carries refresh header and footer views, so its adapter is a
		// HeaderViewListAdapter. Unwrapping it gives counts and views of data rows only. The
		// result is null until an adapter is set, and the callers check for that null before they
		// count.
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * The condition holds only when the list with id listView exists, is shown and has exactly
	 * count data rows. The list is then looked up again rather than reused. The detail screens
	 * also use listView, so after a navigation the returned list is the one on the new screen.
	 */
	private static ListView waitForRows(final AppsFragmentContainerActivity activity, final int count) throws Exception {
		GalleryScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(R.id.listView);
				// isShown needs the view and all its ancestors to be visible, so a list hidden
				// under the top screen does not match.
				return list != null && list.isShown() && rows(list) != null && rows(list).getCount() == count;
			}
		});
		return (ListView) activity.findViewById(R.id.listView);
	}

	/**
	 * Both conditions are needed: getCount is only read once an adapter is set, and the count must
	 * equal pages exactly.
	 */
	private static void waitForPages(final ViewPager pager, final int pages) throws Exception {
		GalleryScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == pages;
			}
		});
	}

	/** layout1: 8 galleries, 6 a page, two a row: 3 rows, load more adds the second page (4 rows). */
	@Test
	public void layout1PagedGalleriesEntriesPagerZoom() throws Exception {
		AppsFragmentContainerActivity activity = GalleryScreens.openTab("1011");
		// The list holds 3 rows, not 6 galleries, because each row holds two galleries.
		ListView list = waitForRows(activity, 3);
		View first = rows(list).getView(0, null, list);
		assertTrue(GalleryScreens.texts(first), GalleryScreens.texts(first).startsWith("展会现场|研发中心|"));

		// The footer click loads the next page. The remaining two galleries fill one more row, so
		// 3 rows become 4.
		list.findViewById(R.id.apps_refresh_footer_content).performClick();
		// list is reassigned because waitForRows returns a fresh lookup.
		list = waitForRows(activity, 4);
		View last = rows(list).getView(3, null, list);
		assertEquals("技术沙龙|年会盛典|", GalleryScreens.texts(last));

		// the second gallery of the first row: its three entries, two a row
		rows(list).getView(0, null, list).findViewById(R.id.photo_gallery_level2_layout1_relative2).performClick();
		assertTrue(GalleryScreens.top(activity) instanceof Photo_Gallery_Level2_Layout1_Detail_Fragment);
		// Three entries at two a row give 2 rows. The first row holds entries one and two, and the
		// second row holds only the third.
		list = waitForRows(activity, 2);
		assertEquals("研发中心（三）|", GalleryScreens.texts(rows(list).getView(1, null, list)));

		// relative1 is the first entry's cell, so the pager opens on entry "（一）". The title check
		// below relies on that.
		rows(list).getView(0, null, list).findViewById(R.id.photo_gallery_level2_layout1_detail_relative1).performClick();
		assertTrue(GalleryScreens.top(activity) instanceof Photo_Gallery_Level2_Layout1_Detail_Show_Fragment);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.show_photo_gallery_level2_layout1_detail_viewPager);
		// The entry has 3 pictures, so the pager ends up with 3 pages.
		waitForPages(pager, 3);
		assertTrue(GalleryScreens.title(activity), GalleryScreens.title(activity).contains("研发中心（一）"));

		// A click on the pager's first child view opens the zoom screen for that picture.
		pager.getChildAt(0).performClick();
		assertTrue(GalleryScreens.top(activity) instanceof Photo_GalleryLayout1_Detail_Zoom_Fragment);
	}

	/** layout2: the galleries one a row; a gallery's entries; an entry's pager; zoom. */
	@Test
	public void layout2GalleriesEntriesPagerZoom() throws Exception {
		AppsFragmentContainerActivity activity = GalleryScreens.openTab("1012");
		ListView list = waitForRows(activity, 3);
		View row = rows(list).getView(0, null, list);
		assertEquals("智能硬件|", GalleryScreens.texts(row));
		// row comes from the wrapped adapter at index 0, but the click position uses the
		// ListView's own numbering, which includes header views. That is why position 1 is passed.
		list.performItemClick(row, 1, 0);
		assertTrue(GalleryScreens.top(activity) instanceof Photo_Gallery_Level2_Layout2_Detail_Fragment);

		// This gallery has two entries, and at two a row they fill a single row.
		list = waitForRows(activity, 1);
		View entries = rows(list).getView(0, null, list);
		assertEquals("智能硬件（一）|智能硬件（二）|", GalleryScreens.texts(entries));
		entries.findViewById(R.id.photo_gallery_level2_layout2_detail_relative1).performClick();
		assertTrue(GalleryScreens.top(activity) instanceof Photo_Gallery_Level2_Layout2_Show_Detail);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.photo_gallery_level2_layout2_show_detail_viewPager);
		// The entry has two pictures, so the title shows "1/2" while the first page is selected.
		waitForPages(pager, 2);
		assertTrue(GalleryScreens.title(activity), GalleryScreens.title(activity).contains("1/2"));

		pager.getChildAt(0).performClick();
		assertTrue(GalleryScreens.top(activity) instanceof Photo_Gallery_Level2_Layout2_Detail_Zoom_Fragment);
	}

	/** layout1 with the cache on: after load more, a failed refresh shows the cached first page (3 rows). */
	@Test
	public void layout1FailedRefreshShowsTheCachedFirstPage() throws Exception {
		// Both calls come before openTab so that the tab is built with the cache already on.
		MerchantTabs.freshData();
		MerchantTabs.openCache(true);
		AppsFragmentContainerActivity activity = GalleryScreens.openTab("1011");
		ListView list = waitForRows(activity, 3);
		list.findViewById(R.id.apps_refresh_footer_content).performClick();
		waitForRows(activity, 4);
		// Once the server is stopped, the refresh request started below cannot succeed.
		server.stop();
		try {
			((AppsRefreshListView) list).autoRefresh();
			// The list drops from the 4 rows loaded by load more back to 3. That is the cached
			// first page, not what was on screen.
			list = waitForRows(activity, 3);
			assertTrue(GalleryScreens.texts(rows(list).getView(0, null, list)).startsWith("展会现场|研发中心|"));
		} finally {
			// The new server is assigned to the inherited field, so the base class and later tests
			// see a running server.
			server = GalleryScreens.startServer();
		}
	}

	/** layout2: a failed refresh keeps the galleries shown. */
	@Test
	public void layout2FailedRefreshKeepsTheGalleries() throws Exception {
		AppsFragmentContainerActivity activity = GalleryScreens.openTab("1012");
		// list is final because the anonymous Callable below reads it.
		final ListView list = waitForRows(activity, 3);
		server.stop();
		try {
			((AppsRefreshListView) list).autoRefresh();
			// The test waits for the header's progress view to become GONE, that is, for the
			// failed refresh to end. Without this wait, the row check could pass before the
			// refresh had any effect.
			GalleryScreens.waitFor(new Callable<Boolean>() {
				@Override
				public Boolean call() {
					return list.findViewById(R.id.apps_refresh_header_progress).getVisibility() == View.GONE;
				}
			});
			waitForRows(activity, 3);
		} finally {
			server = GalleryScreens.startServer();
		}
	}
}
