package com.quamerio.shell.tabs.photo_gallery;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** Opening a gallery tab of data.info the way the home does (container extras) and waiting for the stand-in server. */
public final class GalleryScreens {

	private GalleryScreens() {
	}

	/** The container showing the data.info tab with this customizeTabId as its root screen. */
	public static AppsFragmentContainerActivity openTab(String customizeTabId) throws Exception {
		AppsDataInfo data = AppsDataInfo.getInstance(RuntimeEnvironment.getApplication());
		AppsFragmentInfo tab = null;
		for (AppsFragmentInfo info : data.getAllTabList())
			if (customizeTabId.equals(info.getCustomizeTabId()))
				tab = info;
		assertTrue("no tab " + customizeTabId + " in data.info", tab != null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", tab.getClassName());
		intent.putExtra("customizedTabId", tab.getCustomizeTabId());
		intent.putExtra("sysTabName", tab.getSysTabName());
		intent.putExtra("homePage", data.getHomePageLayout());
		intent.putExtra("title", tab.getTitle());
		intent.putExtra("index", 0);
		AppsFragmentContainerActivity activity = Robolectric
				.buildActivity(AppsFragmentContainerActivity.class, intent).setup().visible().get();
		idle();
		return activity;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (the server's replies arrive there) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", condition.call());
	}

	/** The title in the navigation bar. */
	public static String title(AppsFragmentContainerActivity activity) {
		return ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString();
	}

	/** The screen on top of the tab's stack. */
	public static Fragment top(AppsFragmentContainerActivity activity) {
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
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
