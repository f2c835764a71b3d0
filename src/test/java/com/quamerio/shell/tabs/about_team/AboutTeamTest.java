/*
 * Tests the About-Team screen of tab 1005 against a StandInServer that is started fresh for each
 * test after MerchantTabs.freshData resets the shared data. The first test waits for the first
 * page of ten rows, checks one row's fields and its call icon, then loads the second page through
 * the footer. The second test opens the screen for a tab with no team members and checks the empty
 * view. The list helpers subtract the refresh header and load-more footer that the adapter counts
 * as items.
 */
package com.quamerio.shell.tabs.about_team;

import static com.quamerio.shell.tabs.MerchantTabs.open;
import static com.quamerio.shell.tabs.MerchantTabs.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** About-Team layout1 (tab 1005): paged team list from tabs_getAboutTeamByPage, load more, call, empty list. */
@RunWith(RobolectricTestRunner.class)
public class AboutTeamTest {

	/**
	 * Started in setUp and stopped in tearDown, so each test talks to a server of its own on
	 * StandInServer.DEFAULT_PORT.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Called before the server starts, so the server and the app both begin each test from the
		// same fresh data.
		MerchantTabs.freshData();
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void tearDown() {
		// Stops the server started in setUp so the next test's setUp can bind the same port again.
		server.stop();
	}

	/** Team rows in the list (its refresh header and load-more footer not counted). */
	private static int rows(ListView list) {
		// A null adapter means nothing has loaded yet and counts as 0; otherwise two items are
		// taken off, so an adapter count of 12 gives 10 team rows.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - 2;
	}

	private static void waitForRows(final ListView list, final int n) throws Exception {
		// Polls until the row count equals n exactly, so a helper waiting for 10 keeps waiting if
		// the list holds 12.
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return rows(list) == n;
			}
		});
	}

	@Test
	public void pagedTeamListLoadsMoreAndCalls() throws Exception {
		AppsFragmentContainerActivity a = open("1005");
		ListView list = (ListView) top(a).getView().findViewById(R.id.listView);
		// The first page from the server holds ten members.
		waitForRows(list, 10);

		// Adapter position 1 is the first team row, because position 0 is the refresh header.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("王磊", ((TextView) row.findViewById(R.id.textview_name)).getText().toString());
		assertEquals("首席执行官", ((TextView) row.findViewById(R.id.textview_job_tip)).getText().toString());
		assertEquals("ceo@ai-platform.example", ((TextView) row.findViewById(R.id.textview_email_tip)).getText().toString());
		ImageView call = (ImageView) row.findViewById(R.id.imageView1);
		assertNotNull(call.getDrawable());
		// The click should start an ACTION_CALL intent, which Robolectric records and
		// getNextStartedActivity returns.
		call.performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:13900000001", intent.getData().toString());

		// load more: page 2 holds the last two of the twelve
		top(a).getView().findViewById(R.id.apps_refresh_footer_content).performClick();
		// The twelve rows are the ten from page one plus the two from page two, appended rather
		// than replaced.
		waitForRows(list, 12);
		// The twelve rows sit at adapter positions 1 to 12 behind the header, so position 12 is
		// the last member.
		View last = list.getAdapter().getView(12, null, list);
		assertEquals("孙悦", ((TextView) last.findViewById(R.id.textview_name)).getText().toString());
	}

	@Test
	public void aTabWithoutTeamShowsTheEmptyView() throws Exception {
		// the About-Team screen given a tab that has no team members
		final AppsFragmentContainerActivity a = open("1005", "1001");
		// Polls until the empty view becomes visible, which happens only after the request for the
		// team list has finished.
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return top(a).getView().findViewById(R.id.emptyview_base).getVisibility() == View.VISIBLE;
			}
		});
		// With no rows the list itself is hidden, not just left empty.
		assertEquals(View.GONE, top(a).getView().findViewById(R.id.listView).getVisibility());
		// The empty view's text is the app's apps_empty_no_content string, read through the
		// Activity so the check does not depend on the locale.
		assertEquals(a.getString(R.string.apps_empty_no_content),
				((AppsEmptyView) top(a).getView().findViewById(R.id.emptyview_base)).emptyTextView.getText().toString());
	}
}
