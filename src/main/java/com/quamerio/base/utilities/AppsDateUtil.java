package com.quamerio.base.utilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppsDateUtil {

	/** "yyyy-MM-dd HH:mm:ss". */
	public static String getStringFromDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
	}

	/** The date of a server's "yyyy-MM-dd HH:mm:ss" text (a date alone, "yyyy-MM-dd", is midnight). */
	public static Date getMothDateFromString(String date) throws java.text.ParseException {
		String pattern = date != null && date.trim().length() <= 10 ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss";
		return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
	}
}
