/*
 * Opens the layout17 home in a container built from extras like those of the layout14 test, and
 * waits until its WebView has loaded a page. The first test checks that the hybrid page replaces
 * the native main view and that the points settings get saved. It then checks that calls on the
 * JSBridge object, made through MerchantTabs.callFromJavaBridge, push the search, product list,
 * product page and feedback screens. The other two tests store a token and log in, pick a JPEG
 * through VZHBJSBridge's postMessage and the album dialog, and wait for the upload's callback to
 * be evaluated in the page. They differ only in the case of the file name.
 */
package com.quamerio.shell.home_page.base.lynx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.quamerio.base.WithStandInServer;
import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.VZHBWebView;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.shell.home_page.base.lynx.products.Home_PageBaseLynxProductsListFragment;
import com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchTextFragment;
import com.quamerio.shell.home_page.base.lynx4.Home_PageLayoutBaseLynxkFragment4New;
import com.quamerio.shell.tabs.MerchantTabs;
import com.quamerio.shell.tabs.user_feedback.layout1.User_FeedbackLayout1Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;
import com.quamerio.zhongguorengongzhinengpingtai.util.ActivityUtil;

/**
 * The layout17 home opened as the home activity opens a Lynx home (container extras): after
 * tabs_getIndexDetail3 it shows the hybrid home page, whose bridge calls (on the JavaBridge thread)
 * reach the fragment (search, a category's product list, a product, feedback).
 */
@RunWith(RobolectricTestRunner.class)
public class LynxLayout17HomeTest extends WithStandInServer {

	@Before
	public void fresh() throws Exception {
		// Runs before each test so that each starts from the data MerchantTabs.freshData sets up.
		MerchantTabs.freshData();
	}

	/** The layout17 home by the container extras, its hybrid page loaded. */
	private static AppsFragmentContainerActivity openHome() throws Exception {
		AppsDataInfo data = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		// Home_PageLayoutBaseLynxkFragment4New with the layout17 name selects the hybrid home; the
		// other extras copy the home page entry, with tab index 0.
		intent.putExtra("fragment", Home_PageLayoutBaseLynxkFragment4New.class.getName());
		intent.putExtra("customizedTabId", data.getHomePage().getCustomizeTabId());
		intent.putExtra("sysTabName", data.getHomePage().getSysTabName());
		intent.putExtra("homePage", "layout17");
		intent.putExtra("title", data.getHomePage().getTitle());
		intent.putExtra("index", 0);
		// The controller is built without setup first, so the activity object exists and can be
		// registered before any lifecycle call runs.
		ActivityController<AppsFragmentContainerActivity> controller = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent);
		// the app's activity registry (the home host is in it when its tabs run); here the
		// container stands for it
		ActivityUtil.add(controller.get());
		// setup runs the lifecycle only now, after the container was added to ActivityUtil above.
		AppsFragmentContainerActivity activity = controller.setup().visible().get();
		final WebView web = (WebView) activity.findViewById(R.id.webview);
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Any loaded URL ends the wait, because the page is loaded only after the index
				// reply; the calling test checks which URL it was.
				return shadowOf(web).getLastLoadedUrl() != null;
			}
		});
		return activity;
	}

	@Test
	public void homeShowsTheHybridPageAndItsBridgeOpensScreens() throws Exception {
		final AppsFragmentContainerActivity activity = openHome();
		final WebView web = (WebView) activity.findViewById(R.id.webview);
		assertEquals("file:///android_asset/HybridH5/index-o2o.html", shadowOf(web).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.getVisibility());
		// The native main view must be hidden while the web view is visible.
		assertEquals(View.GONE, activity.findViewById(R.id.mainview).getVisibility());
		assertEquals("首页", MerchantTabs.title(activity));
		// the points panel settings (tabs_getPointsSet) are kept
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// readConfig returns the given default "" when nothing is stored, so a length
				// above zero means the settings reply was saved.
				return ((String) AppsLocalConfig.readConfig(activity, "pointsFile", "pointSet", "", AppsLocalConfig.TYPE_STRING)).length() > 0;
			}
		});

		// the page's bridge is the fragment's own
		Object bridge = shadowOf(web).getJavascriptInterface("JSBridge");
		// The bridge is looked up under the name the page uses; the calls below fail at once if it
		// is absent.
		assertNotNull(bridge);
		// Search needs no data, so an empty argument is passed, and the search screen must be on
		// top.
		MerchantTabs.callFromJavaBridge(bridge, "VZMHBNavigateToSearch", "");
		assertTrue(MerchantTabs.top(activity) instanceof Home_PageLayoutBaseLynxSearchTextFragment);
		// The search screen is popped through its navigationFragment, and idle lets the pop finish
		// so that the next call pushes onto the home.
		MerchantTabs.top(activity).navigationFragment.pop();
		MerchantTabs.idle();
		// The argument is JSON whose data field is itself a JSON string, hence the double
		// escaping; the code C01 must arrive as the list's categoryCode argument.
		MerchantTabs.callFromJavaBridge(bridge, "VZMHBNavigateToClassification", "{\"data\":\"{\\\"code\\\":\\\"C01\\\"}\"}");
		AppsFragment top = MerchantTabs.top(activity);
		assertTrue(top instanceof Home_PageBaseLynxProductsListFragment);
		assertEquals("C01", top.getArguments().getString("categoryCode"));
		// the category's products (P1, P3); a row opens the product's page
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The products load asynchronously; the wrapped count, without header and footer,
				// must reach 2.
				ListView list = (ListView) MerchantTabs.top(activity).getView().findViewById(R.id.listView);
				return list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2;
			}
		});
		((ListView) top.getView().findViewById(R.id.listView)).performItemClick(null, 1, 0);
		// Position 1 opened product P1, so position 0 belongs to the list's header, and each
		// product row opens a VZHBWebView screen.
		assertTrue(MerchantTabs.top(activity) instanceof VZHBWebView);
		assertTrue(MerchantTabs.top(activity).getArguments().getString("url").endsWith("productId=P1"));
		// Product details sent through the bridge also open the web view screen, with the product
		// id at the end of its url.
		MerchantTabs.callFromJavaBridge(bridge, "VZMHBNavigateToProductDetails", "{\"data\":\"{\\\"productId\\\":\\\"P3\\\"}\"}");
		assertTrue(MerchantTabs.top(activity).getArguments().getString("url").endsWith("productId=P3"));

		// feedback: the app's Flexi-Form (tab 1014) under its own title
		MerchantTabs.callFromJavaBridge(bridge, "VZMHBNavigateToFeedback", null);
		// Feedback was called with a null argument, since it needs no data.
		top = MerchantTabs.top(activity);
		assertTrue(top instanceof User_FeedbackLayout1Fragment);
		assertEquals("1014", top.fragmentInfo.getCustomizeTabId());
		assertEquals("意见反馈", top.fragmentInfo.getTitle());
	}

	@Test
	public void aPickedPictureIsUploadedAndGivenToThePage() throws Exception {
		// A lower-case name with the .jpg ending.
		pickAndUpload("picked.jpg");
	}

	@Test
	public void aPickedPictureNamedInCapitalsIsUploadedToo() throws Exception {
		// An upper-case name with the JPEG ending must be picked and uploaded in the same way.
		pickAndUpload("PICKED.JPEG");
	}

	private void pickAndUpload(String name) throws Exception {
		// The token and the logged-in state are stored before the home opens, so they are already
		// in place when the upload is made.
		AppsLocalConfig.saveConfig(RuntimeEnvironment.getApplication(), "tokenFile", "token", "t-2001", AppsLocalConfig.TYPE_STRING, true);
		MainTools.setLogin(true, RuntimeEnvironment.getApplication());
		AppsFragmentContainerActivity activity = openHome();
		final WebView web = (WebView) activity.findViewById(R.id.webview);
		File picture = new File(activity.getCacheDir(), name);
		// A small 60 by 40 bitmap, written as a JPEG at quality 90 into the cache directory, gives
		// the pick a real image file to send.
		Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(picture);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		// the page's pick (as index-o2o.html sends it) offers album or camera; the album starts the pick
		MerchantTabs.callFromJavaBridge(shadowOf(web).getJavascriptInterface("VZHBJSBridge"), "postMessage",
				"{\"event\":\"VZHBPickPhoto\",\"params\":{},\"callback\":\"VZHBPickPhoto\"}");
		// The latest dialog is the one the pick event just opened; its first item starts the album
		// pick.
		ShadowDialog.getLatestDialog().findViewById(R.id.apps_items_dialog_items1).performClick();
		// The recorded request is kept so that the answer below can be delivered to that same
		// request.
		ShadowActivity.IntentForResult album = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, album.intent.getAction());
		// the gallery's answer: the picture is uploaded (imageUpload_uploadImage) and the page told
		// through VZHBNativeCallback: {event: "VZHBPickPhoto", result: {data: {image: <url>}, result: "1"}}
		shadowOf(activity).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Polls the last evaluated script until it is a VZHBNativeCallback call that carries an
		// uploaded URL (it contains "upload-") and the event name.
		MerchantTabs.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				String js = shadowOf(web).getLastEvaluatedJavascript();
				return js != null && js.startsWith("javascript:VZHBNativeCallback(") && js.contains("upload-")
						&& js.contains("VZHBPickPhoto");
			}
		});
	}
}
