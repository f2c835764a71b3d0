/*
 * Opens three gallery tabs by customizeTabId through GalleryScreens.openTab and checks their
 * pagers and grid against the galleries the server returns. Each test first waits until the pager
 * or list adapter reports the expected count, since the pictures arrive from the server, and only
 * then clicks and reads the title. The title shows the page as a 1-based counter, so page index 0
 * of 4 reads 1/4.
 */
package com.quamerio.shell.tabs.photo_gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.shell.tabs.photo_gallery.layout1.Photo_GalleryLayout1_Detail_Zoom_Fragment;
import com.quamerio.shell.tabs.photo_gallery.layout5.Photo_GalleryLayout5_Detail_Show_Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The Photo-Gallery tabs of data.info (1008 layout1, 1009 layout2, 1010 layout5) against the stand-in's galleries. */
@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTabsTest extends WithStandInServer {
	/**
	 * A pager with no adapter yet counts as not ready.
	 */
	private static void waitForPages(final ViewPager pager, final int pages) throws Exception {
		GalleryScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return pager.getAdapter() != null && pager.getAdapter().getCount() == pages;
			}
		});
	}

	/** layout1: "title n/N", next, autoplay, a picture opens its zoom screen. */
	@Test
	public void layout1PagerAutoplayAndZoom() throws Exception {
		AppsFragmentContainerActivity activity = GalleryScreens.openTab("1008");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.show_photo_gallery_layout1_detail_image_viewPager);
		waitForPages(pager, 4);
		assertEquals("公司风采1/4", GalleryScreens.title(activity));

		activity.findViewById(R.id.show_photo_gallery_layout1_detail_next).performClick();
		// Lets the click's page change reach the title before it is read.
		GalleryScreens.idle();
		assertEquals(1, pager.getCurrentItem());
		assertEquals("公司风采2/4", GalleryScreens.title(activity));

		TextView play = (TextView) activity.findViewById(R.id.show_photo_gallery_layout1_detail_play);
		play.performClick();
		assertEquals("停止", play.getText().toString());
		// Advances the main looper's clock by 3000 ms, so the autoplay timer fires without real
		// waiting and moves from page 1 to page 2.
		shadowOf(Looper.getMainLooper()).idleFor(3000, TimeUnit.MILLISECONDS);
		assertEquals(2, pager.getCurrentItem());
		// A second click stops autoplay and the button's text switches back.
		play.performClick();
		assertEquals("播放", play.getText().toString());

		// Tapping a picture pushes the zoom screen, whose title drops the n/N counter.
		pager.getChildAt(0).performClick();
		assertTrue(GalleryScreens.top(activity) instanceof Photo_GalleryLayout1_Detail_Zoom_Fragment);
		assertEquals("公司风采", GalleryScreens.title(activity));
	}

	/** layout2: the same pager, titled "n/N(title)". */
	@Test
	public void layout2Pager() throws Exception {
		AppsFragmentContainerActivity activity = GalleryScreens.openTab("1009");
		ViewPager pager = (ViewPager) activity.findViewById(R.id.show_photo_gallery_layout2_detail_image_viewPager);
		waitForPages(pager, 3);
		// contains is used for these checks, and the title is passed as the failure message so a
		// mismatch shows the actual text.
		assertTrue(GalleryScreens.title(activity), GalleryScreens.title(activity).contains("1/3"));
		assertTrue(GalleryScreens.title(activity).contains("产品展示"));
		activity.findViewById(R.id.show_photo_gallery_layout2_detail_next).performClick();
		GalleryScreens.idle();
		assertTrue(GalleryScreens.title(activity), GalleryScreens.title(activity).contains("2/3"));
	}

	/** layout5: six pictures make two full rows of three (no blank row); a cell opens the pager. */
	@Test
	public void layout5GridOpensPager() throws Exception {
		final AppsFragmentContainerActivity activity = GalleryScreens.openTab("1010");
		final ListView list = (ListView) activity.findViewById(R.id.listView);
		// Unwrapping the HeaderViewListAdapter leaves out header and footer views: six pictures at
		// three per row make 2 rows.
		GalleryScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
			}
		});
		// Clicking a cell in the second row opens the pager, which then holds all six pictures.
		View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(1, null, list);
		row.findViewById(R.id.show_photo_gallery_layout5_detail_linear2).performClick();
		assertTrue(GalleryScreens.top(activity) instanceof Photo_GalleryLayout5_Detail_Show_Fragment);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.show_photo_gallery_layout5_detail_image_viewPager);
		waitForPages(pager, 6);
		assertEquals("1/6(活动掠影)", GalleryScreens.title(activity));
	}
}
