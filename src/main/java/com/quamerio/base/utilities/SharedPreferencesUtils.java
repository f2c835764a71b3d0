/*
 * Stores and reads single values in the private "config" preferences, picking the typed put or get
 * call from the runtime type of the value or of the default. putDataToSp writes Boolean, Integer,
 * Long and Float as themselves, removes the key for null and stores anything else as its
 * toString(). getDataToSp must be given a default of the type the key was written with, because a
 * typed getter on a key stored as another type throws ClassCastException.
 */
package com.quamerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/** Switches of the app kept in the "config" preferences; the value's type decides how it is kept. */
public class SharedPreferencesUtils {

	private static final String FILE_NAME = "config";

	public static void putDataToSp(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else if (value instanceof Integer)
			editor.putInt(key, (Integer) value);
		else if (value instanceof Long)
			editor.putLong(key, (Long) value);
		else if (value instanceof Float)
			editor.putFloat(key, (Float) value);
		else if (value == null)
			editor.remove(key);
		else
			editor.putString(key, value.toString());
		// apply() updates the in-memory preferences at once and writes the file in the background,
		// so a following getDataToSp already sees the value.
		editor.apply();
	}

	/** The value of key, of defaultValue's type; defaultValue when absent. */
	public static Object getDataToSp(Context context, String key, Object defaultValue) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultValue instanceof Boolean)
			return sp.getBoolean(key, (Boolean) defaultValue);
		if (defaultValue instanceof Integer)
			return sp.getInt(key, (Integer) defaultValue);
		if (defaultValue instanceof Long)
			return sp.getLong(key, (Long) defaultValue);
		if (defaultValue instanceof Float)
			return sp.getFloat(key, (Float) defaultValue);
		// Any other default type lands here: putting the Double 1.5 stores "1.5", and reading it
		// back with the default 0.0 returns the String "1.5", not a Double.
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}
}
