/*
 * Builds an AppsFragmentContainerActivity by hand, with extras that make
 * Home_PageLayoutBaseLynxkFragment tab 0 of a layout14 home. It then waits until the bottom branch
 * pager shows the home's two branches. It checks the section count and climbs from the bottom
 * frame to the BottomAutoPlayViewpage, whose click must open the merchant detail screen. After
 * back, it puts a null at the front of the branch list, rebuilds the pager, and checks that page 1
 * still names and opens the second real branch.
 */
package com.quamerio.shell.home_page.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.ShopNameListBean;
import com.quamerio.shell.home_page.base.lynx.view.BottomAutoPlayViewpage;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1DetailFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The layout14 Lynx home's tab 0 opened by the container extras: the sections and both pagers
 * from tabs_getIndexDetail2; a branch of the bottom pager opens its shop, also past a null branch.
 */
@RunWith(RobolectricTestRunner.class)
public class LynxLayout14HomeTest extends WithStandInServer {

	@Before
	public void fresh() throws Exception {
		// Runs before each test so that each starts from the data MerchantTabs.freshData sets up.
		MerchantTabs.freshData();
	}

	@Test
	public void sectionsAndPagersShowTheHomeAndABranchOpensItsShop() throws Exception {
		AppsDataInfo data = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		// These extras give the container the fragment class to build, the home page entry's tab
		// id, system name and title, the layout name, and tab index 0.
		intent.putExtra("fragment", Home_PageLayoutBaseLynxkFragment.class.getName());
		intent.putExtra("customizedTabId", data.getHomePage().getCustomizeTabId());
		intent.putExtra("sysTabName", data.getHomePage().getSysTabName());
		intent.putExtra("homePage", "layout14");
		intent.putExtra("title", data.getHomePage().getTitle());
		intent.putExtra("index", 0);
		final AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().visible().get();
		// the bottom branch pager: the home's two branches
		final LinearLayout bottom = (LinearLayout) activity.findViewById(R.id.bttom_viewPager);
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The pager is added as the first child of bttom_viewPager only once the reply is
				// in, so the child count is checked before that child's adapter is read.
				return bottom.getChildCount() > 0 && ((ViewPager) bottom.getChildAt(0)).getAdapter().getCount() == 2;
			}
		});
		// the sections list: scan bar, info, three advert blocks, categories, products
		ListView list = (ListView) activity.findViewById(R.id.listView);
		// getWrappedAdapter leaves out the list's header and footer views, so 7 counts only the
		// section rows.
		assertEquals(7, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());

		View parent = bottom;
		// The frame sits inside the BottomAutoPlayViewpage, so parents are climbed until that view
		// is reached.
		while (!(parent instanceof BottomAutoPlayViewpage))
			parent = (View) parent.getParent();
		BottomAutoPlayViewpage pager = (BottomAutoPlayViewpage) parent;
		// The click handler is called directly, without a touch event; it opens the branch on the
		// current page, here page 0.
		pager.onTouchEventACTION_ACTION_Click();
		assertTrue(MerchantTabs.top(activity) instanceof LynxAbout_MerchantLayout1DetailFragment);

		// a null among the branches (as a reply's list may parse): each page names and opens its own branch
		activity.onBackPressed();
		// The list is changed in place on the pager's own bean, so showUi below rebuilds from the
		// altered list.
		List<ShopNameListBean> branches = pager.getmMianBean().getBranchInfoList();
		ShopNameListBean second = branches.get(1);
		// After the insert the list is [null, first, second]. The pager must still report 2 pages,
		// which means the null is skipped and page 1 is the second branch.
		branches.add(0, null);
		pager.showUi();
		ViewPager pages = (ViewPager) bottom.getChildAt(0);
		assertEquals(2, pages.getAdapter().getCount());
		pages.setCurrentItem(1);
		assertEquals(second.getBranchName(),
				((TextView) pager.findViewById(R.id.homepage15_viewPager_tv_bottom)).getText().toString());
		pager.onTouchEventACTION_ACTION_Click();
		// The detail screen's Id argument must be the second branch's id and not one shifted by
		// the null.
		assertEquals(second.getId(), MerchantTabs.top(activity).getArguments().getSerializable("Id"));
	}
}
