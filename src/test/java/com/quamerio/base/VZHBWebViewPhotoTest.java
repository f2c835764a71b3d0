/*
 * Drives the hybrid order page under Robolectric. Before each test, Members.startServer runs a
 * StandInServer and member id 2001 is saved as logged in. The first test plays the page's photo
 * request through the VZHBJSBridge interface and answers the album and crop activities by hand. It
 * then waits for result javascript that names an upload and fetches that url to check for a JPEG.
 * The second test submits an order with Shops, asks the bridge on a JavaBridge thread to open its
 * detail, and waits for the order number to show.
 */
package com.quamerio.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.quamerio.base.lynx.Shops;
import com.quamerio.base.lynx.order.LynxProductListLayout1OrderDatailFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.tabs.member.Members;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The hybrid page (told the app and the server in its query) asks for a photo: album, crop, upload
 * (imageUpload_uploadImage), the url back to the page; it opens an order's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class VZHBWebViewPhotoTest {
	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = Members.startServer();
		// Sets the login flag and stores member id 2001 in MicroMallloginFile before any screen
		// opens.
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "MicroMallloginFile", "memberId", "2001", AppsLocalConfig.TYPE_STRING, true);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void pickedPhotoIsUploadedAndGivenToThePage() throws Exception {
		// my orders on the More page opens the hybrid order page
		final AppsFragmentContainerActivity a = Members.openMore(MoreLayout1Fragment.class);
		// A topMemuMessage with id myorder is what brings the VZHBWebView checked next to the top.
		Members.callBridge(a, "topMemuMessage", "{\"id\":\"myorder\"}");
		assertTrue(a.GetCurrentFragment() instanceof VZHBWebView);
		final WebView web = (WebView) a.GetCurrentFragment().getView().findViewById(R.id.webView);
		assertEquals("file:///android_asset/HybridH5/myOrder.html?appId=6001&server=http%3A%2F%2F127.0.0.1%3A18080",
				shadowOf(web).getLastLoadedUrl());

		// the page: VZHBJSBridge.postMessage({event: "VZHBPickPhoto"}) -> album or camera
		VZHBWebViewCtrl.Bridge bridge = (VZHBWebViewCtrl.Bridge) shadowOf(web).getJavascriptInterface("VZHBJSBridge");
		bridge.postMessage("{\"event\":\"VZHBPickPhoto\",\"params\":{},\"callback\":\"VZHBPickPhoto\"}");
		Members.idle();
		// The first dialog item is the one that leads to ACTION_PICK, as asserted next.
		ShadowDialog.getLatestDialog().findViewById(R.id.apps_items_dialog_items1).performClick();

		ShadowActivity host = shadowOf((Activity) a);
		ShadowActivity.IntentForResult album = host.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// A content uri answers the album pick; the code under test then starts the crop activity.
		host.receiveResult(album.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		ShadowActivity.IntentForResult crop = host.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		Bitmap cropped = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		// The crop result is a 400 by 400 bitmap in the "data" extra.
		host.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

		final String[] answer = new String[1];
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String js = shadowOf(web).getLastEvaluatedJavascript();
				// Only javascript that names the VZHBPickPhoto callback and contains "upload-",
				// part of the stored file's url, counts as the answer.
				if (js != null && js.contains("VZHBPickPhoto") && js.contains("upload-"))
					answer[0] = js;
				return answer[0] != null;
			}
		});
		// Takes the text between the first '(' and the last ')', the single argument passed to the
		// page.
		String json = answer[0].substring(answer[0].indexOf('(') + 1, answer[0].lastIndexOf(')'));
		// The argument is a JSON string literal that holds JSON text. Wrapping it as {"p": ...}
		// and reading p as a string unescapes it, and a second parse then yields the object with
		// result.
		JSONObject result = new JSONObject(new JSONObject("{\"p\":" + json + "}").getString("p")).getJSONObject("result");
		assertEquals("1", result.getString("result"));

		// the stand-in kept the JPEG at that url
		HttpURLConnection c = (HttpURLConnection) new URL(result.getString("data")).openConnection();
		InputStream in = c.getInputStream();
		assertNotNull(in);
		// 0xFF followed by 0xD8 is the JPEG start-of-image marker, so the stored upload is a JPEG.
		assertEquals(0xFF, in.read());
		assertEquals(0xD8, in.read());
		in.close();
	}

	@Test
	public void orderTappedOnTheOrderPageOpensItsDetail() throws Exception {
		// The saved order's JSON supplies the orderId sent to the page and the orderNO expected on
		// the detail.
		final JSONObject saved = Shops.submitOrder();
		final AppsFragmentContainerActivity a = Members.openMore(MoreLayout1Fragment.class);
		Members.callBridge(a, "topMemuMessage", "{\"id\":\"myorder\"}");
		WebView web = (WebView) a.GetCurrentFragment().getView().findViewById(R.id.webView);
		final VZHBWebViewCtrl.Bridge bridge = (VZHBWebViewCtrl.Bridge) shadowOf(web).getJavascriptInterface("VZHBJSBridge");
		// the page's script, on the WebView's JavaBridge thread
		Thread page = new Thread(new Runnable() {
			@Override
			public void run() {
				bridge.postMessage("{\"event\":\"VZHBOpenOrderDetail\",\"params\":{\"orderId\":\"" + saved.optString("orderId") + "\"}}");
			}
		}, "JavaBridge");
		// Start and join make postMessage return before polling begins; the detail then appears as
		// waitFor runs the main looper.
		page.start();
		page.join();
		Members.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Passes only once the detail fragment is on top and micro_order_list_num shows
				// the saved order's number.
				return a.GetCurrentFragment() instanceof LynxProductListLayout1OrderDatailFragment
						&& saved.optString("orderNO").equals(Shops.text(a, R.id.micro_order_list_num));
			}
		});
	}
}
