/*
 * Follows the tab "1013" from its category list (level2_listView) into a category's item list
 * (listView). There it loads a second page and opens an item's detail. The detail's title,
 * description, phone, map and share controls are checked, the share dialog is opened, and finally
 * the activity is recreated. The server comes from WithStandInServer.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.views.AppsShareItemsDialogView;
import com.quamerio.shell.tabs.photo_gallery.GalleryScreens;
import com.quamerio.shell.tabs.photo_info_tab_level2.layout6.Photo_Info_Tab_Level2Layout6DetailFragment;
import com.quamerio.shell.tabs.photo_info_tab_level2.layout6.Photo_Info_Tab_Level2Layout6InfoListFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The Photo-Info-Tab-Level2 tab of data.info (1013 layout6): categories, a category's items a page at a time, an item's detail and its share. */
@RunWith(RobolectricTestRunner.class)
public class PhotoInfoTabLevel2Layout6Test extends WithStandInServer {
	/**
	 * This unwraps the header and footer adapter, the same way as in the gallery tests, so counts
	 * cover data rows only.
	 */
	private static Adapter rows(ListView list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * The list id is a parameter because the category screen and the item screen use different
	 * ids.
	 */
	private static ListView waitForRows(final AppsFragmentContainerActivity activity, final int listId, final int count)
			throws Exception {
		GalleryScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) activity.findViewById(listId);
				return list != null && list.isShown() && rows(list) != null && rows(list).getCount() == count;
			}
		});
		return (ListView) activity.findViewById(listId);
	}

	@Test
	public void categoriesPagedItemsAndDetail() throws Exception {
		AppsFragmentContainerActivity activity = GalleryScreens.openTab("1013");
		ListView categories = waitForRows(activity, R.id.level2_listView, 2);
		View second = rows(categories).getView(1, null, categories);
		assertEquals("平台公告|", GalleryScreens.texts(second));

		View first = rows(categories).getView(0, null, categories);
		// The position is 1 in the ListView's numbering, which includes header views, and this
		// matches wrapped index 0.
		categories.performItemClick(first, 1, 0);
		assertTrue(GalleryScreens.top(activity) instanceof Photo_Info_Tab_Level2Layout6InfoListFragment);
		// 12 items, 10 a page; load more brings the other two
		ListView items = waitForRows(activity, R.id.listView, 10);
		items.findViewById(R.id.apps_refresh_footer_content).performClick();
		// 10 plus the 2 rows added by load more gives 12.
		items = waitForRows(activity, R.id.listView, 12);
		// the list itself was told of the added rows
		assertEquals(12, items.getCount() - items.getHeaderViewsCount() - items.getFooterViewsCount());
		View item = rows(items).getView(0, null, items);
		assertTrue(GalleryScreens.texts(item), GalleryScreens.texts(item).startsWith("人工智能赋能智能制造|人工智能赋能智能制造：平台资讯第1期。|"));

		items.performItemClick(item, 1, 0);
		assertTrue(GalleryScreens.top(activity) instanceof Photo_Info_Tab_Level2Layout6DetailFragment);
		final TextView title = (TextView) activity.findViewById(R.id.level2_layout6_detail_textview_title);
		// The detail's texts are filled in after the fragment is shown, so the test waits for a
		// non-empty title before it compares.
		GalleryScreens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return title.getText().length() > 0;
			}
		});
		assertEquals("人工智能赋能智能制造", title.getText().toString());
		assertEquals("人工智能赋能智能制造：平台资讯第1期。",
				((TextView) activity.findViewById(R.id.level2_layout6_detail_textview_desc)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.level2_layout6_detail_tel).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.level2_layout6_detail_map).getVisibility());
		View share = activity.findViewById(R.id.sharedButton);
		assertEquals(View.VISIBLE, share.getVisibility());
		share.performClick();
		// ShadowDialog.getLatestDialog returns the most recent dialog, so this checks the dialog
		// that the share click opened.
		assertTrue(ShadowDialog.getLatestDialog() instanceof AppsShareItemsDialogView);
		// turning the device builds the tab's screens anew
		activity.recreate();
		// No assertion follows; this step passes if recreating the activity and idling throw
		// nothing.
		GalleryScreens.idle();
	}
}
