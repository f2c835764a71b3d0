/*
 * Builds the intent a pay result arrives with, packing a PayResp and the SDK's message extras. It
 * starts WXPayEntryActivity with that intent and checks the activity finishes after toasting the
 * wx_pay_success string. A plain intent to WXEntryActivity with none of these extras must finish
 * without any toast.
 */
package com.quamerio.zhongguorengongzhinengpingtai.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

/**
 * WeChat answers a payment by starting WXPayEntryActivity: the entry hands the intent to the WeChat
 * API, which calls onResp with the pay result; the buyer is told and the entry closes.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** The intent WeChat sends back (the SDK's own message format, checksum included). */
	private static Intent fromWeChat(BaseResp resp, Class<?> entry) {
		Bundle extras = new Bundle();
		// toBundle writes the response's fields, among them errCode, into the extras.
		resp.toBundle(extras);
		// The content string, SDK version and package are each placed in the intent and also
		// passed to the checksum call. Changing one without the others yields a checksum computed
		// from different values.
		String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
		String appPackage = "com.tencent.mm";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), entry);
		intent.putExtras(extras);
		intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
		intent.putExtra("_mmessage_content", content);
		intent.putExtra("_mmessage_sdkVersion", Build.SDK_INT);
		intent.putExtra("_mmessage_appPackage", appPackage);
		intent.putExtra("_mmessage_checksum",
				com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, appPackage));
		// The command type marks the response as a pay response.
		intent.putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_PAY_BY_WX);
		return intent;
	}

	private WXPayEntryActivity open(int errCode) {
		PayResp resp = new PayResp();
		// errCode is the value the entry reacts to. prepayId and extData only fill out the
		// response.
		resp.errCode = errCode;
		resp.prepayId = "prepay-1";
		resp.extData = "order-1";
		// Only create() is run, and the checks below expect the activity to be finishing by then.
		return Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat(resp, WXPayEntryActivity.class)).create().get();
	}

	@Test
	public void aPaidOrderIsReportedAndTheEntryCloses() {
		// the pay entry the WeChat app starts by name is declared
		Context app = RuntimeEnvironment.getApplication();
		// A non-null ActivityInfo shows the manifest declares WXPayEntryActivity under that class
		// name.
		assertNotNull(new Intent().setClassName(app, WXPayEntryActivity.class.getName())
				.resolveActivityInfo(app.getPackageManager(), 0));
		WXPayEntryActivity activity = open(BaseResp.ErrCode.ERR_OK);
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.wx_pay_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anIntentNotFromWeChatIsIgnoredAndTheEntryCloses() {
		WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).create().get();
		assertTrue(activity.isFinishing());
		// No toast at all was shown, so the latest toast text is null.
		assertEquals(null, ShadowToast.getTextOfLatestToast());
	}
}
