package com.quamerio.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.quamerio.base.lynx.order.LynxProductListLayout1OrderDatailFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.nh.MicroMallMemberVo;
import com.quamerio.zhongguorengongzhinengpingtai.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The bridge between a hybrid (HybridH5) page and the app. The page calls
 * {@code VZHBJSBridge.postMessage(JSON.stringify({event: "...", params: {...}, callback: "..."}))};
 * the app answers by calling the page's {@code VZHBNativeCallback(json)} with
 * {@code {"event": <callback or event>, "result": {...}}} (pastParamToJs).
 * <p>
 * Page events: VZHBJSDocumentReady (the page is ready: it gets the member, the tab list and the
 * appear event), VZHBSetTitle {title}, VZHBGetUserInfo, VZHBOpenUrl {url}, VZHBOpenTab
 * {tabTitle}, VZHBLogin, VZHBLogout, VZHBPickPhoto (the host picks, uploads and answers
 * VZHBPickPhoto), VZHBCall {phone}, VZHBClose, VZHBOpenOrderDetail {orderId} (opens that
 * order's detail). The app tells the page VZHBDidAppear,
 * VZHBDidDisappear, VZHBUserInfo, VZHBTabList {tabs} and VZHBPointsPanel {status}.
 * <p>
 * Other screens may send the page an event with a local broadcast of ACTION_PAST_TO_JS whose
 * extra "param" is the JSON to pass; unRegisterBrocast stops listening.
 */
public class VZHBWebViewCtrl {
	private static final String TAG = "VZHBWebViewCtrl";

	/** Local broadcast: its "param" extra goes to the page through pastParamToJs. */
	public static final String ACTION_PAST_TO_JS = "com.quamerio.base.VZHB_PAST_TO_JS";
	/** The name the bridge has in the page. */
	public static final String JS_BRIDGE_NAME = "VZHBJSBridge";

	public interface OnPickPhotoListener {
		void onPickPhoto(String callBack);
	}

	public interface OnJavaScriptReadyListener {
		void onJavaScriptReady();
	}

	private final AppsRootFragment fragment;
	private final Activity context;
	private final RefreshWebView webView;
	private final List<AppsFragmentInfo> dataSource = new ArrayList<AppsFragmentInfo>();
	private MicroMallMemberVo memberVo;
	private String title = "";
	private String hbcallback = "";
	private boolean jsReady = false;
	private OnPickPhotoListener onPickPhotoListener;
	private OnJavaScriptReadyListener onJavaScriptReadyListener;
	private BroadcastReceiver receiver;

	public VZHBWebViewCtrl(AppsRootFragment fragment, Activity context, RefreshWebView webView) {
		this.fragment = fragment;
		this.context = context;
		this.webView = webView;
		webView.addJavascriptInterface(new Bridge(), JS_BRIDGE_NAME);
		webView.setOnTitleReceivedListener(new RefreshWebView.OnTitleReceivedListener() {
			@Override
			public void onTitleReceived(String t) {
				setPageTitle(t);
			}
		});
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				String param = intent.getStringExtra("param");
				if (!TextUtils.isEmpty(param))
					pastParamToJs(param);
			}
		};
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(ACTION_PAST_TO_JS));
	}

	public void setOnPickPhotoListener(OnPickPhotoListener listener) {
		onPickPhotoListener = listener;
	}

	public void setOnJavaScriptReadyListener(OnJavaScriptReadyListener listener) {
		onJavaScriptReadyListener = listener;
	}

	/** The tabs the page may open by title (VZHBOpenTab); their titles go to the page when it is ready (VZHBTabList {tabs}). */
	public void setDataSource(List<AppsFragmentInfo> list) {
		dataSource.clear();
		if (list != null)
			dataSource.addAll(list);
	}

	/** The logged-in member; the page is told at once (VZHBUserInfo). */
	public void setMemberVo(MicroMallMemberVo vo) {
		memberVo = vo;
		updateUserInfo();
	}

	/** Sends the page the member as the app knows it now (VZHBUserInfo). */
	public void updateUserInfo() {
		try {
			JSONObject param = new JSONObject();
			param.put("event", "VZHBUserInfo");
			param.put("result", userInfo());
			pastParamToJs(param.toString());
		} catch (JSONException e) {
			Log.v(TAG, Log.getStackTraceString(e));
		}
	}

	public void didAppare() {
		sendEvent("VZHBDidAppear", null);
	}

	public void didDisappare() {
		sendEvent("VZHBDidDisappear", null);
	}

	/** Opens ("1") or closes (other) the page's points panel. */
	public void PointsPannelStatus(String status) {
		try {
			JSONObject result = new JSONObject();
			result.put("status", status);
			sendEvent("VZHBPointsPanel", result);
		} catch (JSONException e) {
			Log.v(TAG, Log.getStackTraceString(e));
		}
	}

	/** The page's title ("" before it has one). */
	public String getTitle() {
		return title == null ? "" : title;
	}

	/** The callback name of the page's latest request (the answer's "event"). */
	public String getHbcallback() {
		return hbcallback;
	}

	/** Calls the page's VZHBNativeCallback with the JSON text, on the main thread. */
	public void pastParamToJs(final String param) {
		final String js = "javascript:VZHBNativeCallback(" + JSONObject.quote(param) + ")";
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					webView.evaluateJavascript(js, null);
				} else {
					webView.loadUrl(js);
				}
			}
		});
	}

	public void unRegisterBrocast() {
		if (receiver != null) {
			LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
			receiver = null;
		}
	}

	public boolean isJavaScriptReady() {
		return jsReady;
	}

	private void setPageTitle(String t) {
		if (TextUtils.isEmpty(t) || t.startsWith("file://") || t.startsWith("http"))
			return;
		title = t;
		if (fragment instanceof VZHBWebView && fragment.isCurrentFragment())
			fragment.setTitle(t);
	}

	private JSONObject userInfo() throws JSONException {
		JSONObject o = new JSONObject();
		boolean login = MainTools.isLogin(context);
		o.put("isLogin", login ? "1" : "0");
		String memberId = (String) AppsLocalConfig.readConfig(context, "MicroMallloginFile", "memberId", "", AppsLocalConfig.TYPE_STRING);
		o.put("memberId", login && memberId != null ? memberId : "");
		o.put("surname", login && memberVo != null ? memberVo.getSurname() : "");
		o.put("headPortrait", login && memberVo != null ? memberVo.getHeadPortrait() : "");
		o.put("bPoints", login && memberVo != null ? memberVo.getBPoints() : "");
		o.put("mPoints", login && memberVo != null ? memberVo.getMPoints() : "");
		return o;
	}

	private void sendEvent(String event, JSONObject result) {
		try {
			JSONObject param = new JSONObject();
			param.put("event", event);
			param.put("result", result == null ? new JSONObject() : result);
			pastParamToJs(param.toString());
		} catch (JSONException e) {
			Log.v(TAG, Log.getStackTraceString(e));
		}
	}

	/** Handles one message of the page (see the class comment), on the main thread. */
	void handleMessage(String message) {
		JSONObject json;
		try {
			json = new JSONObject(message);
		} catch (JSONException e) {
			Log.v(TAG, "not a bridge message: " + message);
			return;
		}
		final String event = json.optString("event", "");
		final JSONObject params = json.optJSONObject("params") == null ? new JSONObject() : json.optJSONObject("params");
		final String callback = json.optString("callback", event);
		if (!TextUtils.isEmpty(callback))
			hbcallback = callback;
		try {
			if ("VZHBJSDocumentReady".equals(event)) {
				jsReady = true;
				updateUserInfo();
				JSONArray tabs = new JSONArray();
				for (AppsFragmentInfo info : dataSource)
					tabs.put(info.getTitle());
				sendEvent("VZHBTabList", new JSONObject().put("tabs", tabs));
				if (onJavaScriptReadyListener != null)
					onJavaScriptReadyListener.onJavaScriptReady();
			} else if ("VZHBSetTitle".equals(event)) {
				setPageTitle(params.optString("title", ""));
			} else if ("VZHBGetUserInfo".equals(event)) {
				JSONObject answer = new JSONObject();
				answer.put("event", callback);
				answer.put("result", userInfo());
				pastParamToJs(answer.toString());
			} else if ("VZHBOpenUrl".equals(event)) {
				String url = params.optString("url", "");
				if (!TextUtils.isEmpty(url) && fragment != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("url", url);
					VZHBWebView page = new VZHBWebView();
					page.setArguments(bundle);
					fragment.pushNext(page, true);
				}
			} else if ("VZHBOpenTab".equals(event)) {
				openTab(params.optString("tabTitle", ""));
			} else if ("VZHBLogin".equals(event)) {
				if (!MainTools.isLogin(context))
					MainTools.LoginMember(context);
			} else if ("VZHBLogout".equals(event)) {
				MainTools.logout(context);
				memberVo = null;
				updateUserInfo();
				EventBus.getDefault().post(new LogoutEvent(true, callback));
			} else if ("VZHBPickPhoto".equals(event)) {
				if (!MainTools.isLogin(context)) {
					MainTools.LoginMember(context);
				} else if (onPickPhotoListener != null) {
					onPickPhotoListener.onPickPhoto(callback);
				}
			} else if ("VZHBCall".equals(event)) {
				String phone = params.optString("phone", "");
				if (!TextUtils.isEmpty(phone))
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
			} else if ("VZHBOpenOrderDetail".equals(event)) {
				Bundle bundle = new Bundle();
				bundle.putString("orderId", params.optString("orderId", ""));
				if (fragment != null)
					fragment.pushNext(LynxProductListLayout1OrderDatailFragment.class.getName(), true, bundle);
			} else if ("VZHBClose".equals(event)) {
				if (fragment != null)
					fragment.pop();
			} else {
				Log.v(TAG, "event not handled: " + event);
			}
		} catch (JSONException e) {
			Log.v(TAG, Log.getStackTraceString(e));
		}
	}

	/** Opens the tab of the data source with that title (login first where the tab needs it). */
	private void openTab(String tabTitle) {
		if (fragment == null)
			return;
		for (AppsFragmentInfo info : dataSource) {
			if (tabTitle.equals(info.getTitle())) {
				if (MainTools.LogOutJumpToMember(context, info))
					return;
				Bundle b = new Bundle();
				b.putString("fragment", info.getClassName());
				b.putString("customizedTabId", info.getCustomizeTabId());
				b.putString("sysTabName", info.getSysTabName());
				b.putString("homePage", info.getHomePage());
				b.putString("title", info.getTitle());
				b.putInt("index", 0);
				fragment.pushMore(info.getClassName(), true, b);
				return;
			}
		}
	}

	/** The object the page sees as VZHBJSBridge; its calls come on a background thread. */
	public class Bridge {
		@JavascriptInterface
		public void postMessage(final String message) {
			context.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					handleMessage(message);
				}
			});
		}
	}
}
