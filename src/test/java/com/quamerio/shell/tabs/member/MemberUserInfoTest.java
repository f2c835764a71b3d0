/*
 * Drives the member pages reached from the More page. The server is started before each test, and
 * member 2001 is logged in by writing the login flag and memberId directly. Members.callBridge
 * calls the JSBridge methods that the page's script would call, and every check waits on a
 * condition over the screens because their data comes from the server. The first test saves an
 * edited address and reopens the details to find it stored. The second collects two products and a
 * shop in a separate shops container, reads the collection in the More container, then switches
 * memberId and expects an empty collection.
 */
package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.lynx.product.LynxProductListLayout1FragmentNoShopDetail;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1DetailFragment;
import com.quamerio.shell.tabs.lynxabout_merchant.layout1.LynxAbout_MerchantLayout1Fragment;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment_UserInformation;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The member's own pages opened from the More page: the details (its name, loginClick) shown, edited
 * and stored by the server; 我的收藏 (collect_my) with the products and shops that member collected.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberUserInfoTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Members.startServer();
		// Login is set up without the login screen: the flag plus memberId 2001 in
		// MicroMallloginFile.
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2001", AppsLocalConfig.TYPE_STRING, true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Opens the details from the More page and waits until the member is shown. */
	private static EditText openDetails(final AppsFragmentContainerActivity a) throws Exception {
		// loginClick pushes the details screen. findViewById returns null until that screen's view
		// exists, so the surname field is null-checked before its text; the member's name in it
		// shows the server's data has arrived.
		Members.callBridge(a, "loginClick", null);
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				EditText s = (EditText) a.findViewById(R.id.member_info_surname);
				return a.GetCurrentFragment() instanceof MemberLayout1Fragment_UserInformation && s != null
						&& "张伟".equals(s.getText().toString());
			}
		});
		return (EditText) a.findViewById(R.id.member_info_address);
	}

	@Test
	public void updatedAddressIsStored() throws Exception {
		// The private mMemberVo field, read by reflection, turns non-null once the More page has
		// loaded the member; the bridge call waits for that.
		final AppsFragmentContainerActivity a = Members.openMore(MoreLayout1Fragment.class);
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				java.lang.reflect.Field f = MoreLayout1Fragment.class.getDeclaredField("mMemberVo");
				f.setAccessible(true);
				return f.get(a.rootFragment) != null;
			}
		});
		EditText address = openDetails(a);
		address.setText("北京市海淀区中关村大街1号");
		// The success toast is the only sign that the save reached the server.
		a.findViewById(R.id.member_info_save).performClick();
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "提交成功".equals(ShadowToast.getTextOfLatestToast());
			}
		});

		// Popping the details and opening them again reloads the member, so the address read
		// afterwards comes from the server, not from the edited field.
		a.GetCurrentFragment().navigationFragment.pop();
		Members.idle();
		EditText again = openDetails(a);
		assertEquals("北京市海淀区中关村大街1号", again.getText().toString());
	}

	/** Waits until the screen on top of the tab is of that class with that title text (R.id.show_title), if given. */
	private static void waitForTop(final AppsFragmentContainerActivity a, final Class<?> screen, final String title)
			throws Exception {
		// A null title skips the title check, which suits screens that the test tells apart by
		// class alone.
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return screen.isInstance(Members.top(a)) && (title == null || title.equals(Members.text(a, R.id.show_title)));
			}
		});
	}

	/** The shop's product in that row opened and collected, then back to the shop. */
	private static void collectProduct(final AppsFragmentContainerActivity shops, int row, String name) throws Exception {
		// Header and footer views are subtracted from the adapter count; for example an adapter
		// count of 3 with one header and no footer gives the 2 product rows expected.
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView products = (ListView) Members.top(shops).getView().findViewById(R.id.products_listView);
				return products != null && products.getAdapter() != null && products.getAdapter().getCount()
						- products.getHeaderViewsCount() - products.getFooterViewsCount() == 2;
			}
		});
		ListView products = (ListView) Members.top(shops).getView().findViewById(R.id.products_listView);
		// Adapter positions count the headers, so the row index is shifted by them; the drawn
		// row's own click listener handles the click, not the ListView's item click.
		products.getAdapter().getView(products.getHeaderViewsCount() + row, null, products).performClick();
		waitForTop(shops, LynxProductListLayout1FragmentNoShopDetail.class, name);
		// Collect, then pop back to the shop's detail so the next product or the shop itself can
		// be collected.
		Members.top(shops).getView().findViewById(R.id.collect).performClick();
		Members.top(shops).navigationFragment.pop();
		waitForTop(shops, LynxAbout_MerchantLayout1DetailFragment.class, null);
	}

	/** The rows of 我的收藏, each followed by "|". */
	private static String collection(AppsFragmentContainerActivity more) {
		// Each item is appended through its string form, so an empty collection yields the empty
		// string.
		ListAdapter rows = ((ListView) Members.top(more).getView().findViewById(R.id.member_collect_list)).getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++)
			b.append(rows.getItem(i)).append('|');
		return b.toString();
	}

	@Test
	public void collectionShowsTheMembersProductsAndShops() throws Exception {
		final AppsFragmentContainerActivity more = Members.openMore(MoreLayout1Fragment.class);
		// The bridge message with id collect_my opens the collection; at the start the member has
		// collected nothing.
		Members.callBridge(more, "topMemuMessage", "{\"id\":\"collect_my\"}");
		assertEquals("", collection(more));

		// the shops tab: 普洱茶庄's two products, then the shop itself (its page tells the collection)
		final AppsFragmentContainerActivity shops = Members.openContainer(LynxAbout_MerchantLayout1Fragment.class.getName(),
				"1021", "About-Merchant", "layout18", "商家");
		// Four rows with the tea shop at position 2; the item click then uses that same position.
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				ListView list = (ListView) Members.top(shops).getView().findViewById(R.id.layout2_listView);
				return list.getAdapter() != null && list.getAdapter().getCount() == 4
						&& "普洱茶庄".equals(((SQPageInfo) list.getAdapter().getItem(2)).getBranchName());
			}
		});
		((ListView) Members.top(shops).getView().findViewById(R.id.layout2_listView)).performItemClick(null, 2, 2);
		waitForTop(shops, LynxAbout_MerchantLayout1DetailFragment.class, null);
		collectProduct(shops, 0, "普洱饼茶 357g");
		collectProduct(shops, 1, "白瓷茶杯六只装");
		// collect_image on the shop's detail page collects the shop itself.
		Members.top(shops).getView().findViewById(R.id.collect_image).performClick();
		Members.idle();
		// Section headings sit between the items, and the product collected last is listed first.
		assertEquals("收藏的商品|白瓷茶杯六只装  ￥88.00|普洱饼茶 357g  ￥188.00|收藏的店铺|普洱茶庄|", collection(more));

		// another member has none of them
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2002", AppsLocalConfig.TYPE_STRING, true);
		// Popping and opening the collection again reloads it for the memberId just switched to
		// 2002.
		Members.top(more).navigationFragment.pop();
		Members.callBridge(more, "topMemuMessage", "{\"id\":\"collect_my\"}");
		assertEquals("", collection(more));
		// With nothing collected, the empty view is shown as well.
		assertEquals(View.VISIBLE, Members.top(more).getView().findViewById(R.id.member_collect_empty).getVisibility());
	}
}
