package com.quamerio.shell.tabs.photo_gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.TestScreens;
import com.quamerio.shell.tabs.MerchantTabs;

/** Opening a gallery tab of data.info the way the home does (container extras) and waiting for the stand-in server. */
public final class GalleryScreens extends TestScreens {

	private GalleryScreens() {
	}

	/** The container showing the data.info tab with this customizeTabId as its root screen. */
	public static AppsFragmentContainerActivity openTab(String customizeTabId) throws Exception {
		return MerchantTabs.open(customizeTabId);
	}

	/** The texts of the visible text views under view, in order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			sb.append(((TextView) view).getText()).append('|');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), sb);
	}
}
