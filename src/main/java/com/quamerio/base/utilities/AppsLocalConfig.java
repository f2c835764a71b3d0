/*
 * Reads and writes single values in private SharedPreferences files, picking the typed getter or
 * putter by the type code. readConfig returns the caller's default when the stored value or the
 * default does not fit that type, and saveConfig removes the key when given null.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small settings store: each "file" is a SharedPreferences of that name. The type says how the
 * value is kept: 1 Integer, 2 Boolean, 3 Float, 4 Long, 5 String.
 */
public class AppsLocalConfig {

	/**
	 * Any other code is handled as TYPE_STRING by both methods.
	 */
	public static final int TYPE_INTEGER = 1;
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_FLOAT = 3;
	public static final int TYPE_LONG = 4;
	public static final int TYPE_STRING = 5;

	public static Object readConfig(Context context, String file, String key, Object defaultValue, int type) {
		SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		try {
			switch (type) {
			case TYPE_INTEGER:
				// A null default becomes 0, false, 0f, 0L or null by type; a default of the wrong
				// class, such as "5" for TYPE_INTEGER, throws ClassCastException and is returned
				// unchanged.
				return sp.getInt(key, defaultValue == null ? 0 : ((Number) defaultValue).intValue());
			case TYPE_BOOLEAN:
				return sp.getBoolean(key, defaultValue == null ? false : (Boolean) defaultValue);
			case TYPE_FLOAT:
				return sp.getFloat(key, defaultValue == null ? 0f : ((Number) defaultValue).floatValue());
			case TYPE_LONG:
				return sp.getLong(key, defaultValue == null ? 0L : ((Number) defaultValue).longValue());
			case TYPE_STRING:
			default:
				return sp.getString(key, defaultValue == null ? null : String.valueOf(defaultValue));
			}
		} catch (ClassCastException e) {
			// stored under another type
			return defaultValue;
		}
	}

	/** commit true writes at once (commit), false in the background (apply). */
	public static void saveConfig(Context context, String file, String key, Object value, int type, boolean commit) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		if (value == null) {
			editor.remove(key);
		} else {
			switch (type) {
			case TYPE_INTEGER:
				// A value that is not a Number is parsed from its text ("42" becomes 42);
				// unparseable text throws NumberFormatException before anything is written.
				// Boolean.parseBoolean never throws: anything but "true", in any case, gives
				// false.
				editor.putInt(key, value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(value.toString()));
				break;
			case TYPE_BOOLEAN:
				editor.putBoolean(key, value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(value.toString()));
				break;
			case TYPE_FLOAT:
				editor.putFloat(key, value instanceof Number ? ((Number) value).floatValue() : Float.parseFloat(value.toString()));
				break;
			case TYPE_LONG:
				editor.putLong(key, value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString()));
				break;
			case TYPE_STRING:
			default:
				editor.putString(key, value.toString());
				break;
			}
		}
		if (commit)
			editor.commit();
		else
			editor.apply();
	}
}
