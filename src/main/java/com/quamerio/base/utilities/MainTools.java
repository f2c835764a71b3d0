package com.quamerio.base.utilities;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.quamerio.base.vo.AppsProjectInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/** Helpers shared by the screens: JSONP replies, login state, language, sharing, text filters. */
public class MainTools {

	/** Set before opening a Flexi-Form tab that should show its submitted list ("jumptoList" in the bundle). */
	public static boolean ToFlexiFormList = false;
	/** The product list was opened from the root product list. */
	public static boolean ISFromRootProductList = false;
	/** A screen should reload when it shows again. */
	public static boolean isRefreash = false;
	/** Comments are switched off for the screen being shown. */
	public static boolean isNoComment = false;

	/** True until the first run of the app ends (exit clears it). */
	private static boolean firstOpen = true;

	public static final String LOGIN_FILE = "MicroMallloginFile";
	public static final String LOGIN_KEY = "IsLogin";

	/**
	 * The JSON inside a JSONP reply, "vzmappcallback({...})" -> "{...}": from the first '(' to
	 * the last ')'. A reply without them comes back as it is.
	 */
	public static String subString(String response) {
		if (response == null)
			return null;
		String s = response.trim();
		int start = s.indexOf('(');
		int end = s.lastIndexOf(')');
		if (start >= 0 && end > start) {
			String head = s.substring(0, start).trim();
			// only a callback name may stand before the '(' (not the JSON itself)
			if (head.length() > 0 && !head.startsWith("{") && !head.startsWith("["))
				return s.substring(start + 1, end).trim();
		}
		return s;
	}

	/** The JSONP (or plain JSON) reply as an object; null when it is not one. */
	public static JSONObject subStringToJSONObject(String response) {
		String json = subString(response);
		if (json == null)
			return null;
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The JSONP (or plain JSON) reply as an array; null when it is not one. */
	public static JSONArray subStringToJSONArray(String response) {
		String json = subString(response);
		if (json == null)
			return null;
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The merchant's "about us" tab (About-Merchant, not the shop list that shares the name); null when data.info has none. */
	public static com.quamerio.base.vo.AppsFragmentInfo getAboutUs(Context context) {
		for (com.quamerio.base.vo.AppsFragmentInfo info : com.quamerio.base.vo.AppsDataInfo.getInstance(context).getAllTabList()) {
			if ("About-Merchant".equals(info.getSysTabName()) && android.text.TextUtils.isEmpty(info.getSysTabNameTag()))
				return info;
		}
		return null;
	}

	/**
	 * "1" when the app's home keeps a bottom tab bar under every screen (the Lynx homes, layouts 14
	 * to 17), else "0": sent as hasBar with the detail requests, so the server sizes its pages.
	 */
	public static String getHasBar(Context context) {
		String layout = com.quamerio.base.vo.AppsDataInfo.getInstance(context).getHomePageLayout();
		return "layout14".equals(layout) || "layout15".equals(layout) || "layout16".equals(layout)
				|| "layout17".equals(layout) ? "1" : "0";
	}

	public static boolean isLogin(Context context) {
		Object o = AppsLocalConfig.readConfig(context, LOGIN_FILE, LOGIN_KEY, false, AppsLocalConfig.TYPE_BOOLEAN);
		return o instanceof Boolean && (Boolean) o;
	}

	public static void setLogin(boolean login, Context context) {
		AppsLocalConfig.saveConfig(context, LOGIN_FILE, LOGIN_KEY, login, AppsLocalConfig.TYPE_BOOLEAN, true);
	}

	/**
	 * Called before a tab is opened. A tab of the member's own records (sysTabName
	 * "Product-Order", the member's orders) needs a logged-in member: when none is logged in,
	 * the member screen (where one logs in) is opened instead and true is returned, so the
	 * caller opens nothing. Any other tab, or a logged-in member: false.
	 */
	public static boolean LogOutJumpToMember(Context context, com.quamerio.base.vo.AppsFragmentInfo info) {
		if (info == null || !"Product-Order".equals(info.getSysTabName()) || isLogin(context))
			return false;
		Intent intent = new Intent();
		intent.setClassName(context, "com.quamerio.shell.tabs.member.layout1.MemberLayout1ContainerActivity");
		intent.putExtra("fragment", "com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment");
		intent.putExtra("customizedTabId", info.getCustomizeTabId());
		intent.putExtra("sysTabName", info.getSysTabName());
		intent.putExtra("homePage", info.getHomePage());
		intent.putExtra("title", info.getTitle());
		intent.putExtra("index", info.getIndex());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	// ---- member ----

	/** Class of the member screens' host and of the login screen (the member tab root). */
	public static final String MEMBER_CONTAINER = "com.quamerio.shell.tabs.member.layout1.MemberLayout1ContainerActivity";
	public static final String MEMBER_LOGIN_FRAGMENT = "com.quamerio.shell.tabs.member.layout1.MemberLayout1Fragment";

	/**
	 * True while the member screen is open for a login that another screen asked for
	 * (LoginMember): a successful login then closes it and goes back to that screen. Cleared when
	 * the member screen is left (MemberLayout1Activity.back).
	 */
	public static boolean MicromallLogin = false;

	/**
	 * A screen needs a logged-in member: opens the login screen (MemberLayout1Fragment in
	 * MemberLayout1ContainerActivity); once logged in it closes and the asking screen shows again.
	 */
	public static void LoginMember(Context context) {
		MicromallLogin = true;
		openMemberScreen(context);
	}

	/** Opens the member screen (login, or the member's own page when logged in). */
	public static void JumpToMember(Context context) {
		openMemberScreen(context);
	}

	private static void openMemberScreen(Context context) {
		com.quamerio.base.vo.AppsDataInfo dataInfo = com.quamerio.base.vo.AppsDataInfo.getInstance(context);
		String title = context.getResources().getString(R.string.member_login_title);
		Intent intent = new Intent();
		intent.setClassName(context, MEMBER_CONTAINER);
		intent.putExtra("fragment", MEMBER_LOGIN_FRAGMENT);
		intent.putExtra("customizedTabId", "");
		intent.putExtra("sysTabName", "Member");
		intent.putExtra("homePage", dataInfo.getHomePageLayout());
		intent.putExtra("title", title);
		intent.putExtra("index", 0);
		if (!(context instanceof android.app.Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Logs the member out: IsLogin false and the member's stored login (memberId, cardNo, name,
	 * password, type, activated) removed; the login name is kept to fill the login screen.
	 */
	public static void logout(Context context) {
		setLogin(false, context);
		for (String key : new String[] { "memberId", "cardNo", "savemUsername", "password", "type", "activated" })
			AppsLocalConfig.saveConfig(context, LOGIN_FILE, key, null, AppsLocalConfig.TYPE_STRING, true);
	}

	// ---- shop ----

	/** The shop list tab of the app (sysTabNameTag LynxAbout_Merchant), or null. */
	public static com.quamerio.base.vo.AppsFragmentInfo getLynxShopNameListFragmentInfo(Context context) {
		for (com.quamerio.base.vo.AppsFragmentInfo info : com.quamerio.base.vo.AppsDataInfo.getInstance(context).getAllTabList()) {
			if ("LynxAbout_Merchant".equals(info.getSysTabNameTag()))
				return info;
		}
		return null;
	}

	/** The product list tab of the app (sysTabName LynxProductList), or null. */
	public static com.quamerio.base.vo.AppsFragmentInfo getLynxProductListFragmentInfo(Context context) {
		for (com.quamerio.base.vo.AppsFragmentInfo info : com.quamerio.base.vo.AppsDataInfo.getInstance(context).getAllTabList()) {
			if ("LynxProductList".equals(info.getSysTabName()))
				return info;
		}
		return null;
	}

	// ---- Lynx layout17 home ----

	/** Where the layout17 home keeps what its server sends beside the page (region list, app and mini-program info). */
	private static final String LYNX_HOME_FILE = "LynxHomeFile";

	/** The province/city/district list the app downloaded once (JSON text), or "" before it has. */
	public static String getProvinceCityJson(Context context) {
		return (String) AppsLocalConfig.readConfig(context, LYNX_HOME_FILE, "provinceCityJson", "", AppsLocalConfig.TYPE_STRING);
	}

	public static void setProvinceCityJson(Context context, String json) {
		AppsLocalConfig.saveConfig(context, LYNX_HOME_FILE, "provinceCityJson", json, AppsLocalConfig.TYPE_STRING, true);
	}

	/** All the bytes of the stream (read to its end; the stream is closed). */
	public static byte[] convertIsToByteArray(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1)
				out.write(buffer, 0, n);
		} finally {
			in.close();
		}
		return out.toByteArray();
	}

	/** The app's shelf flags the home received (appInfo JSON text). */
	public static void setAppInfo(Context context, String appInfo) {
		AppsLocalConfig.saveConfig(context, LYNX_HOME_FILE, "appInfo", appInfo, AppsLocalConfig.TYPE_STRING, true);
	}

	/** The mini-program info the home received (minaInfo JSON text). */
	public static void setMinaInfo(Context context, String minaInfo) {
		AppsLocalConfig.saveConfig(context, LYNX_HOME_FILE, "minaInfo", minaInfo, AppsLocalConfig.TYPE_STRING, true);
	}

	/** The first Flexi-Form tab of the app (a shop's feedback goes to it), or null. */
	public static com.quamerio.base.vo.AppsFragmentInfo getLynxFlexiFormFragmentInfo(Context context) {
		for (com.quamerio.base.vo.AppsFragmentInfo info : com.quamerio.base.vo.AppsDataInfo.getInstance(context).getAllTabList()) {
			if ("Flexi-Form".equals(info.getSysTabName()))
				return info;
		}
		return null;
	}

	/** The news tab of the app (sysTabName Photo-Info-Tab-Level2 without a tag), or null. */
	public static com.quamerio.base.vo.AppsFragmentInfo getLynxNewsListFragmentInfo(Context context) {
		for (com.quamerio.base.vo.AppsFragmentInfo info : com.quamerio.base.vo.AppsDataInfo.getInstance(context).getAllTabList()) {
			if ("Photo-Info-Tab-Level2".equals(info.getSysTabName()) && android.text.TextUtils.isEmpty(info.getSysTabNameTag()))
				return info;
		}
		return null;
	}

	/** A copy of a tab's info for a screen opened outside its tab; an empty info for null. */
	public static com.quamerio.base.vo.AppsFragmentInfo getAppsFragmentInfo(com.quamerio.base.vo.AppsFragmentInfo info) {
		com.quamerio.base.vo.AppsFragmentInfo copy = new com.quamerio.base.vo.AppsFragmentInfo();
		if (info == null)
			return copy;
		copy.setCustomizeTabId(info.getCustomizeTabId());
		copy.setClassName(info.getClassName());
		copy.setTitle(info.getTitle());
		copy.setSysTabName(info.getSysTabName());
		copy.setSysTabNameTag(info.getSysTabNameTag());
		copy.setHomePage(info.getHomePage());
		copy.setLayout(info.getLayout());
		copy.setFlexiformlist(info.getFlexiformlist());
		return copy;
	}

	/** The first About-Merchant tab of the app (its customizeTabId goes with member requests), or null. */
	public static com.quamerio.base.vo.AppsFragmentInfo getAboutMerchantFragmentInfo(Context context) {
		for (com.quamerio.base.vo.AppsFragmentInfo info : com.quamerio.base.vo.AppsDataInfo.getInstance(context).getAllTabList()) {
			if ("About-Merchant".equals(info.getSysTabName()))
				return info;
		}
		return null;
	}

	// ---- points: the member's M/B points, the points settings of tabs_getPointsSet ----

	private static final String POINTS_FILE = "pointsFile";
	private static String mPoints = "0";
	private static String bPoints = "0";
	private static final java.util.Map<String, String> pointsNames = new java.util.HashMap<String, String>();

	public static void setMPoints(String points) {
		mPoints = points;
	}

	public static String getMPoints() {
		return mPoints;
	}

	public static void setBPoints(String points) {
		bPoints = points;
	}

	public static String getBPoints() {
		return bPoints;
	}

	/** key "MPOINTNAME" / "BPOINTNAME": the name the merchant gives those points. */
	public static void setPointsName(String key, String name) {
		pointsNames.put(key, name);
	}

	public static String getPointsName(String key, String defaultName) {
		String name = pointsNames.get(key);
		return name == null || name.length() == 0 ? defaultName : name;
	}

	/** key "MPOINTICON" / "BPOINTICON" / "BG": url of the points icon or of the panel picture. */
	public static void setPointsIcon(Context context, String url, String key) {
		AppsLocalConfig.saveConfig(context, POINTS_FILE, key, url, AppsLocalConfig.TYPE_STRING, true);
	}

	public static String getPointsIcon(Context context, String key) {
		return (String) AppsLocalConfig.readConfig(context, POINTS_FILE, key, "", AppsLocalConfig.TYPE_STRING);
	}

	/** The whole points settings (the "content" of tabs_getPointsSet, a JSON string). */
	public static void setPointSet(Context context, String content) {
		AppsLocalConfig.saveConfig(context, POINTS_FILE, "pointSet", content, AppsLocalConfig.TYPE_STRING, true);
	}

	/** "1": the points are switched on (the nav bar shows the points button). */
	public static void setPointsSwitch(Context context, String pointsSwitch) {
		AppsLocalConfig.saveConfig(context, POINTS_FILE, "pointsSwitch", pointsSwitch, AppsLocalConfig.TYPE_STRING, true);
	}

	public static String getPointsSwitch(Context context) {
		return (String) AppsLocalConfig.readConfig(context, POINTS_FILE, "pointsSwitch", "0", AppsLocalConfig.TYPE_STRING);
	}

	/** Set when the points rule page (ScoreRuleWebView) is left, so the home can reopen the panel. */
	public static void setBackFromRule(Context context, boolean back) {
		AppsLocalConfig.saveConfig(context, POINTS_FILE, "backFromRule", back, AppsLocalConfig.TYPE_BOOLEAN, true);
	}

	public static boolean isBackFromRule(Context context) {
		return (Boolean) AppsLocalConfig.readConfig(context, POINTS_FILE, "backFromRule", false, AppsLocalConfig.TYPE_BOOLEAN);
	}

	public static boolean isFirstOpen() {
		return firstOpen;
	}

	public static void setFirstOpen(boolean first) {
		firstOpen = first;
	}

	/** 0: simplified Chinese, anything else: English; applied to the context's resources. */
	public static void changelanguage(Context context, int type) {
		Locale locale = type == 0 ? Locale.SIMPLIFIED_CHINESE : Locale.ENGLISH;
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();
		DisplayMetrics dm = resources.getDisplayMetrics();
		config.locale = locale;
		resources.updateConfiguration(config, dm);
	}

	/**
	 * Opens the share menu (ShareUtils: Weibo, WeChat, SMS, the system's share sheet). "ShareApp"
	 * shares the app itself: the share line (R.string.share_extra) followed by the app's name in quotes.
	 */
	public static void share(Context context, String type) {
		String text = context.getResources().getString(R.string.share_extra) + "\""
				+ AppsProjectInfo.getInstance(context).getAppName() + "\"!";
		ShareUtils.getInstance().showShareMenu(context, AppsProjectInfo.getInstance(context).getAppName(), text);
	}

	/** Text without its HTML tags (and without script/style blocks). */
	public static String delHTMLTag(String html) {
		if (html == null)
			return "";
		String s = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		s = s.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		s = s.replaceAll("(?s)<[^>]+>", "");
		return s.trim();
	}

	/** The currency code as the word shown after a price: "RMB"/"CNY" -> "元", and so on; others as they are. */
	public static String filterCurrency(String currency, Context context) {
		if (currency == null || currency.trim().length() == 0)
			return "元";
		String c = currency.trim().toUpperCase(Locale.US);
		if (c.equals("RMB") || c.equals("CNY") || c.equals("¥") || c.equals("￥"))
			return "元";
		if (c.equals("USD") || c.equals("$"))
			return "美元";
		if (c.equals("HKD"))
			return "港元";
		if (c.equals("EUR") || c.equals("€"))
			return "欧元";
		if (c.equals("GBP") || c.equals("£"))
			return "英镑";
		if (c.equals("JPY"))
			return "日元";
		if (c.equals("TWD"))
			return "新台币";
		return currency;
	}

	/** The unit as shown after a price ("元/" + unit): the server sends the unit's text; "" for none. */
	public static String filterUnit(String unit, Context context) {
		return unit == null ? "" : unit.trim();
	}

	/**
	 * The home page of a tabs_getHomePage reply: picArry (picture urls), phone, webSite, share,
	 * companyName, address, platformList [{QRCodeURL}]. Missing fields stay empty.
	 */
	public static com.quamerio.base.vo.HomePageinfor jsonPasonHomePage(JSONObject json) {
		if (json == null)
			return null;
		com.quamerio.base.vo.HomePageinfor info = new com.quamerio.base.vo.HomePageinfor();
		java.util.ArrayList<String> pics = new java.util.ArrayList<String>();
		JSONArray picArry = json.optJSONArray("picArry");
		if (picArry != null) {
			for (int i = 0; i < picArry.length(); i++) {
				String pic = picArry.optString(i, "");
				if (pic.length() > 0)
					pics.add(pic);
			}
		}
		info.setPicArry(pics);
		info.setPhone(json.optString("phone", ""));
		info.setWebSite(json.optString("webSite", ""));
		info.setShare(json.optString("share", ""));
		info.setCompanyName(json.optString("companyName", ""));
		info.setAddress(json.optString("address", ""));
		java.util.ArrayList<com.quamerio.base.vo.Platform> platforms = new java.util.ArrayList<com.quamerio.base.vo.Platform>();
		JSONArray platformList = json.optJSONArray("platformList");
		if (platformList != null) {
			for (int i = 0; i < platformList.length(); i++) {
				JSONObject p = platformList.optJSONObject(i);
				if (p == null)
					continue;
				com.quamerio.base.vo.Platform platform = new com.quamerio.base.vo.Platform();
				platform.setQRCodeURL(p.optString("QRCodeURL", ""));
				platforms.add(platform);
			}
		}
		info.setmPlatformList(platforms);
		return info;
	}

	/**
	 * The home page of a tabs_getHomePage reply for the homes that load its pictures re-sized
	 * (layouts 14, 18, 19, 22): the same reply, read as jsonPasonHomePage reads it.
	 */
	public static com.quamerio.base.vo.HomePageinfor jsonPasonHomePage1415(JSONObject json) {
		return jsonPasonHomePage(json);
	}

	/**
	 * The address of a picture re-sized by the server to width x height: "_r<w>x<h>" goes before
	 * the file's extension ("a/b.jpg" becomes "a/b_r600x400.jpg").
	 */
	public static String dealImageURL(String url, int width, int height) {
		return AppsBitmapUtils.dealImageURL(url, String.format("_r%dx%d", width, height));
	}

	// ---- posts: circle, forum ----

	/** The city the user is in (the location service sets it); shown under circle posts. */
	public static String city = "";

	/** Distance in metres between two points given in degrees (great circle, earth radius 6378137 m). */
	public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return s * 6378137.0;
	}

	/** The project the forum's data belongs to on the server (the forum requests' projectDB): the app's id. */
	public static String getProjectDB(Context context) {
		return AppsProjectInfo.getInstance(context).appID;
	}

	/**
	 * The app's forum tab (sysTabName or sysTabNameTag "Lynxforum"/"Forum"); with none in data.info
	 * an empty one (no customizeTabId).
	 */
	public static com.quamerio.base.vo.AppsFragmentInfo getLynxforumFragmentInfo(Context context) {
		for (com.quamerio.base.vo.AppsFragmentInfo info : com.quamerio.base.vo.AppsDataInfo.getInstance(context).getAllTabList()) {
			String name = info.getSysTabName(), tag = info.getSysTabNameTag();
			if ("Lynxforum".equalsIgnoreCase(tag) || "Lynxforum".equalsIgnoreCase(name) || "Forum".equalsIgnoreCase(name))
				return info;
		}
		com.quamerio.base.vo.AppsFragmentInfo none = new com.quamerio.base.vo.AppsFragmentInfo();
		none.setCustomizeTabId("");
		return none;
	}
}
