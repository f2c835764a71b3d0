package com.quamerio.apn.client;

import android.content.ContentValues;

/** Helpers of the message store. */
public class Util {

	/** Puts value under key with the ContentValues type that matches its class; null puts a null. */
	public static void putContentValue(String key, Object value, ContentValues cv) {
		if (key == null || cv == null)
			return;
		if (value == null)
			cv.putNull(key);
		else if (value instanceof String)
			cv.put(key, (String) value);
		else if (value instanceof Long)
			cv.put(key, (Long) value);
		else if (value instanceof Integer)
			cv.put(key, (Integer) value);
		else if (value instanceof Short)
			cv.put(key, (Short) value);
		else if (value instanceof Byte)
			cv.put(key, (Byte) value);
		else if (value instanceof Double)
			cv.put(key, (Double) value);
		else if (value instanceof Float)
			cv.put(key, (Float) value);
		else if (value instanceof Boolean)
			cv.put(key, (Boolean) value);
		else if (value instanceof byte[])
			cv.put(key, (byte[]) value);
		else if (value instanceof java.util.Date)
			cv.put(key, ((java.util.Date) value).getTime());
		else
			cv.put(key, value.toString());
	}
}
