package com.quamerio.base.utilities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public class CommUtils {

	/** Opens the link (an advertisement's or a download's) in the browser; "http://" is added when it has no scheme. */
	public static void sendToUrl(Context context, String url) {
		if (TextUtils.isEmpty(url))
			return;
		String link = url.trim();
		if (!link.contains("://"))
			link = "http://" + link;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AppsLog.e("CommUtils", "no app opens " + link);
		}
	}
}
