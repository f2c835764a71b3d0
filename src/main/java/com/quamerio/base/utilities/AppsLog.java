package com.quamerio.base.utilities;

import android.util.Log;

/** Log helper: passes to android.util.Log while DEBUG is on. */
public class AppsLog {

	public static boolean DEBUG = true;

	public static void v(String tag, String msg) {
		if (DEBUG)
			Log.v(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		if (DEBUG)
			Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		if (DEBUG)
			Log.e(tag, String.valueOf(msg));
	}
}
