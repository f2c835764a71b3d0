package com.quamerio.base.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Constructor;
import java.util.regex.Pattern;

public class AppsCommonUtil {

	/** Width of the design the layouts' sizes were drawn for. */
	public static final float DESIGN_WIDTH = 320f;

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	public static boolean stringIsEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	/** Null-safe equals. */
	public static boolean isEqual(String a, String b) {
		if (a == null)
			return b == null;
		return a.equals(b);
	}

	/** The last path segment: ".../images/icon/a.png" -> "a.png". */
	public static String abstractLastFix(String path) {
		if (path == null)
			return "";
		int i = path.lastIndexOf('/');
		return i >= 0 ? path.substring(i + 1) : path;
	}

	/** Puts the suffix before the extension: ("icon.png","c") -> "iconc.png". */
	public static String appsLastFix(String fileName, String suffix) {
		if (fileName == null)
			return null;
		int i = fileName.lastIndexOf('.');
		if (i < 0)
			return fileName + suffix;
		return fileName.substring(0, i) + suffix + fileName.substring(i);
	}

	/** "About-Merchant" -> "About_Merchant". */
	public static String filterHorizontalCharacter(String s) {
		if (s == null)
			return "";
		return s.replace('-', '_');
	}

	/** "About-Merchant" -> "about_merchant". */
	public static String filterHorizontalCharacterAndLowerCase(String s) {
		return filterHorizontalCharacter(s).toLowerCase();
	}

	/** "layout18" -> "Layout18". */
	public static String upperFirstLetterHomePageLayout(String layout) {
		if (layout == null || layout.length() == 0)
			return "";
		return layout.substring(0, 1).toUpperCase() + layout.substring(1);
	}

	/** A "#rgb", "rgb" or "#rrggbb" colour as "#rrggbb" (longer ones unchanged); "" stays "". */
	public static String getTextColor(String color) {
		if (stringIsEmpty(color))
			return "";
		String c = color.trim();
		if (!c.startsWith("#"))
			c = "#" + c;
		if (c.length() == 4) {
			c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
		}
		return c;
	}

	private static int screenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * A size given on the 320-wide design, scaled to this screen's width: {width, height}. Both
	 * use the same factor, so each element depends only on its own argument.
	 */
	public static int[] fitSize(Context context, float width, float height) {
		float scale = screenWidth(context) / DESIGN_WIDTH;
		return new int[] { Math.round(width * scale), Math.round(height * scale) };
	}

	/** The height of a full-width box whose width:height is ratio. */
	public static int fitScreenWidth(Context context, float ratio) {
		if (ratio == 0)
			return 0;
		return Math.round(screenWidth(context) / ratio);
	}

	public static void hideKeyboard(Context context, IBinder windowToken) {
		if (context == null || windowToken == null)
			return;
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null)
			imm.hideSoftInputFromWindow(windowToken, 0);
	}

	private static boolean isWide(char c) {
		return c > 0xff;
	}

	/** Length in half-width units: a Chinese (non-Latin) character counts 2, others 1. */
	public static int getCharCount(String s) {
		if (s == null)
			return 0;
		int n = 0;
		for (int i = 0; i < s.length(); i++)
			n += isWide(s.charAt(i)) ? 2 : 1;
		return n;
	}

	/** Length in words: a Chinese character is one word, two Latin characters are one. */
	public static int getWordCount(String s) {
		return (getCharCount(s) + 1) / 2;
	}

	/** The longest head of s whose getCharCount is at most charCount. */
	public static String splitString(String s, int charCount) {
		if (s == null)
			return "";
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			n += isWide(s.charAt(i)) ? 2 : 1;
			if (n > charCount)
				return s.substring(0, i);
		}
		return s;
	}

	/** Drops HTML tags (and script/style blocks). */
	public static String filterHtmlTag(String html) {
		if (html == null)
			return "";
		String s = html.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		s = s.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		s = s.replaceAll("(?s)<[^>]+>", "");
		return s;
	}

	/** Decodes the common HTML entities. */
	public static String filterHtmlEncoding(String s) {
		if (s == null)
			return "";
		return s.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&apos;", "'").replace("&ldquo;", "\u201c").replace("&rdquo;", "\u201d")
				.replace("&hellip;", "\u2026").replace("&mdash;", "\u2014").replace("&middot;", "\u00b7")
				.replace("&amp;", "&");
	}

	/** The unit's text: the custom text when given, else the unit itself. */
	public static String filterUnit(String unit, String unitText) {
		if (!stringIsEmpty(unitText))
			return unitText;
		return unit == null ? "" : unit;
	}

	/** Mainland mobile number: 11 digits starting with 1. */
	public static boolean matchPhone(String phone) {
		return phone != null && Pattern.matches("^1\\d{10}$", phone.trim());
	}

	public static boolean matchEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email.trim());
	}

	public static String getAppVersionName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName == null ? "" : pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** new className(args) through the constructor with those parameter types; null if that fails. */
	public static Object createInstanceByConstructor(String className, Class<?>[] parameterTypes, Object[] args) {
		try {
			Class<?> clazz = Class.forName(className);
			Constructor<?> constructor = clazz.getDeclaredConstructor(parameterTypes);
			constructor.setAccessible(true);
			return constructor.newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** File path of a content:// or file:// uri (the media DATA column for content uris). */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null)
			return null;
		String scheme = uri.getScheme();
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme))
			return uri.getPath();
		String data = null;
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					if (index > -1)
						data = cursor.getString(index);
				}
				cursor.close();
			}
		}
		return data;
	}
}
