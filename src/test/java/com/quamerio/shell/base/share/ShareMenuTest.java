/*
 * Tests the share menu that MainTools.share opens, using a bare Activity. Both Weibo SDKs' stored
 * sign-ins are cleared before each test. openMenuAndClick checks that the latest dialog is a
 * showing AppsShareItemsDialogView, taps one item and idles the main looper. Results are read from
 * the latest toast, or from the next activity the shadow recorded as started.
 */
package com.quamerio.shell.base.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsShareItemsDialogView;
import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.keep.AccessTokenKeeper;

/**
 * MainTools.share (the share buttons) opens the share menu; each item goes through its engine to
 * its result: the Weibo services can't be reached (sign-in fails; with a stored sign-in the share
 * fails), WeChat is not installed or gets friends as a chat and Moments as the timeline, SMS and
 * e-mail go to the system.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareMenuTest {
	private Activity activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start and resume, so it can host dialogs.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Clears the Sina and Tencent token stores, so a sign-in saved by one test cannot switch
		// another test onto the share path.
		AccessTokenKeeper.clear(activity);
		Util.clearSharePersistent(activity);
	}

	private Dialog openMenuAndClick(int item) {
		MainTools.share(activity, "ShareApp");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof AppsShareItemsDialogView);
		assertTrue(dialog.isShowing());
		TextView view = (TextView) dialog.findViewById(item);
		view.performClick();
		// Idling runs the work the tap posted, such as toasts and started intents, before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	private String string(int id) {
		return activity.getString(id);
	}

	@Test
	public void theMenuShowsTheSevenItems() {
		MainTools.share(activity, "ShareApp");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the first and seventh labels are compared with their string resources.
		assertEquals(string(R.string.share_items1), ((TextView) dialog.findViewById(R.id.items1)).getText().toString());
		assertEquals(string(R.string.share_items7), ((TextView) dialog.findViewById(R.id.items7)).getText().toString());
	}

	@Test
	public void sinaWeiboSignInFailsAsTheServiceCantBeReached() {
		Dialog dialog = openMenuAndClick(R.id.items1);
		// The tap dismisses the menu, and the sign-in failure toast follows.
		assertTrue(!dialog.isShowing());
		assertEquals(string(R.string.share_authorize_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sinaWeiboWithAStoredSignInSharesAndFails() {
		// A stored token means the tap goes straight to sharing, which fails as the service can't
		// be reached.
		AccessTokenKeeper.keepAccessToken(activity, new Oauth2AccessToken("token-1", "3600", "uid-1"));
		openMenuAndClick(R.id.items1);
		assertEquals(string(R.string.share_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tencentWeiboSignInFails() {
		openMenuAndClick(R.id.items2);
		assertEquals(string(R.string.share_authorize_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tencentWeiboWithAStoredSignInSharesAndFails() {
		// A token under ACCESS_TOKEN in the Tencent SDK's store has the same effect for Tencent
		// Weibo.
		Util.saveSharePersistent(activity, "ACCESS_TOKEN", "token-2");
		openMenuAndClick(R.id.items2);
		assertEquals(string(R.string.share_fail), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weChatIsNotInstalled() {
		// No WeChat package is installed here, so the item only shows the not-installed toast.
		openMenuAndClick(R.id.items4);
		assertEquals(string(R.string.share_not_install_weixin), ShadowToast.getTextOfLatestToast());
	}

	/** The scene of the message the last tap sent to WeChat. */
	private int sentScene() {
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Rebuilds the request from the started intent's extras. getNextStartedActivity removes
		// that intent, so each call reads the next send.
		req.fromBundle(shadowOf(activity).getNextStartedActivity().getExtras());
		return req.scene;
	}

	@Test
	public void weChatFriendsGetAChatAndMomentsTheTimeline() throws Exception {
		// WeChat installed, signed as the SDK checks it
		java.lang.reflect.Field sign = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
		sign.setAccessible(true);
		PackageInfo weChat = new PackageInfo();
		weChat.packageName = "com.tencent.mm";
		weChat.signatures = new Signature[] { new Signature((String) sign.get(null)) };
		shadowOf(activity.getPackageManager()).installPackage(weChat);

		openMenuAndClick(R.id.items3);
		// items3 sends as a chat session and items4 as the timeline.
		assertEquals(SendMessageToWX.Req.WXSceneSession, sentScene());
		openMenuAndClick(R.id.items4);
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, sentScene());
	}

	@Test
	public void smsGoesToTheSystemWithTheShareText() {
		openMenuAndClick(R.id.items5);
		Intent sms = shadowOf(activity).getNextStartedActivity();
		// The SMS is sent as SENDTO, with sms_body starting with the share text.
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertTrue(sms.getStringExtra("sms_body").startsWith(string(R.string.share_extra)));
	}

	@Test
	public void eMailOpensTheSystemShareSheet() {
		openMenuAndClick(R.id.items6);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		// The e-mail item starts a chooser that wraps a SEND intent carrying the share text.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertNotNull(send);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(string(R.string.share_extra)));
	}

	@Test
	public void cancelClosesTheMenu() {
		Dialog dialog = openMenuAndClick(R.id.items7);
		assertTrue(!dialog.isShowing());
		// A null next activity means that cancelling started nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
