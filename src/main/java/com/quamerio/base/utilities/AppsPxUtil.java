package com.quamerio.base.utilities;

import android.content.Context;

public class AppsPxUtil {

	/** dp to px with the screen density, rounded. */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
