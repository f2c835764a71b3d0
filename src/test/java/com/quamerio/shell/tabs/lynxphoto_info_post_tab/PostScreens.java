package com.quamerio.shell.tabs.lynxphoto_info_post_tab;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** What the post tests share (board, circle, forum): opening a screen, waiting for the stand-in server, logging in. */
public final class PostScreens {

	private PostScreens() {
	}

	/** data.info parsed afresh, nobody logged in. */
	public static void fresh() throws Exception {
		java.lang.reflect.Field instance = AppsDataInfo.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MainTools.setLogin(false, RuntimeEnvironment.getApplication());
	}

	/** The tab of data.info with this customizeTabId. */
	public static AppsFragmentInfo tab(String customizeTabId) {
		for (AppsFragmentInfo info : AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()).getAllTabList())
			if (customizeTabId.equals(info.getCustomizeTabId()))
				return info;
		throw new AssertionError("no tab " + customizeTabId);
	}

	/** A container whose root is the given class, with the container extras of the given tab (title, id, name). */
	public static AppsFragmentContainerActivity open(String className, AppsFragmentInfo tab) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", className);
		intent.putExtra("customizedTabId", tab.getCustomizeTabId());
		intent.putExtra("sysTabName", tab.getSysTabName());
		intent.putExtra("homePage", AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()).getHomePageLayout());
		intent.putExtra("title", tab.getTitle());
		intent.putExtra("index", 0);
		AppsFragmentContainerActivity activity = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent)
				.setup().visible().get();
		idle();
		return activity;
	}

	/** Pushes a screen with its arguments on the container's stack, as a caller does. */
	public static AppsFragment push(AppsFragmentContainerActivity activity, AppsFragment screen, Bundle args) {
		screen.setArguments(args);
		activity.rootFragment.pushNext(screen, true);
		idle();
		return screen;
	}

	/** The screen on top of the container's stack. */
	public static AppsFragment top(AppsFragmentContainerActivity activity) {
		idle();
		return (AppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
	}

	/** The member 2001 of the stand-in's data is logged in. */
	public static void login(Context context) {
		MainTools.setLogin(true, context);
		AppsLocalConfig.saveConfig(context, MainTools.LOGIN_FILE, "memberId", "2001", 5, true);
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

	/** The text of the first TextView with this id in the row's view (or the view itself). */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Whether some row of the adapter, drawn, shows this text in the view with this id. */
	public static boolean rowShows(ListAdapter adapter, ViewGroup parent, int id, String text) {
		if (adapter == null)
			return false;
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, parent);
			View v = row.findViewById(id);
			if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
				return true;
		}
		return false;
	}
}
