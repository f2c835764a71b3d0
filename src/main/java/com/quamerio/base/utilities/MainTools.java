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

	/** Set before opening a Flexi-Form tab that should show its submitted list ("jump" in the bundle). */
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

	public static boolean isLogin(Context context) {
		Object o = AppsLocalConfig.readConfig(context, LOGIN_FILE, LOGIN_KEY, false, 2);
		return o instanceof Boolean && (Boolean) o;
	}

	public static void setLogin(boolean login, Context context) {
		AppsLocalConfig.saveConfig(context, LOGIN_FILE, LOGIN_KEY, login, 2, true);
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
	 * Opens the system's share chooser. "ShareApp" shares the app itself: the share line
	 * (R.string.share_extra) followed by the app's name in quotes.
	 */
	public static void share(Context context, String type) {
		String text = context.getResources().getString(R.string.share_extra) + "\""
				+ AppsProjectInfo.getInstance(context).getAppName() + "\"!";
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, AppsProjectInfo.getInstance(context).getAppName());
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, context.getResources().getString(R.string.share));
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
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
}
