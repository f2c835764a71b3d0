/*
 * Tests the points dialog with the members StandInServer running and the app marked logged in as
 * member 2001. openPanel opens the More screen in a container and shows the dialog through
 * AppsScoreDialogView's static methods; the tests then reach its views through static fields.
 * Tapping sign-in once sets the M points to 40, shows the success toast and sets the B points to
 * 120. A second tap only shows the refusal toast and leaves the points at 40. Tapping the rules
 * opens ScoreRuleWebView and closes the dialog.
 */
package com.quamerio.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.ScoreRuleWebView;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.tabs.member.Members;
import com.quamerio.stub.server.StandInServer;

/** The points panel: sign in (wallet_addMemberMPointRecord, then the points set and the member's points), refused when just signed; the rules. */
@RunWith(RobolectricTestRunner.class)
public class AppsScoreDialogViewTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Members.startServer();
		// Login state and memberId are stored in setUp, so each test is already logged in before
		// the panel opens.
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2001", AppsLocalConfig.TYPE_STRING, true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static AppsFragmentContainerActivity openPanel() {
		AppsFragmentContainerActivity a = Members.openMore(MoreLayout1Fragment.class);
		// The first call is given the activity and root fragment; the second, with no arguments,
		// shows the dialog, and idle then runs what it queued.
		AppsScoreDialogView.showDialog(a, a.rootFragment);
		AppsScoreDialogView.showDialog();
		Members.idle();
		assertTrue(AppsScoreDialogView.dialog.isShowing());
		return a;
	}

	@Test
	public void signInAddsPointsOnceThenIsRefused() throws Exception {
		openPanel();
		AppsScoreDialogView.mDaySign.performClick();
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits on the M point text, which changes only after the server replies.
				return "40".equals(AppsScoreDialogView.mMpoint.getText().toString());
			}
		});
		assertEquals("签到成功,获得5M积分!", ShadowToast.getTextOfLatestToast());
		assertEquals("M积分", AppsScoreDialogView.mMpointName.getText().toString());
		assertEquals("120", AppsScoreDialogView.mBpoint.getText().toString());

		// Tapped again straight after the first sign-in succeeds.
		AppsScoreDialogView.mDaySign.performClick();
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return "您刚刚已签到，请稍后再来!".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("40", AppsScoreDialogView.mMpoint.getText().toString());
	}

	@Test
	public void rulesOpenTheRulePage() throws Exception {
		AppsFragmentContainerActivity a = openPanel();
		AppsScoreDialogView.mScoreRule.performClick();
		Members.idle();
		assertTrue(a.GetCurrentFragment() instanceof ScoreRuleWebView);
		// Opening the rule page also dismisses the dialog.
		assertTrue(!AppsScoreDialogView.dialog.isShowing());
	}
}
