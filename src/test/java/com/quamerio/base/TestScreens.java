package com.quamerio.base;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.shell.more.layout1.MoreLayout1Fragment;
import com.quamerio.shell.xmappoldx.AppsMainActivity;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * What the screen tests share (the area helpers extend it): opening a container by the extras the
 * home gives it, the stand-in server, running the main looper until the server's replies are shown.
 */
public class TestScreens {

	protected TestScreens() {
	}

	/** A container started with the extras the home gives it (index 0), its root built from fragment. */
	public static AppsFragmentContainerActivity openContainer(String fragment, String customizedTabId, String sysTabName,
			String homePage, String title) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", fragment);
		intent.putExtra("customizedTabId", customizedTabId);
		intent.putExtra("sysTabName", sysTabName);
		intent.putExtra("homePage", homePage);
		intent.putExtra("title", title);
		intent.putExtra("index", 0);
		AppsFragmentContainerActivity activity = Robolectric.buildActivity(AppsFragmentContainerActivity.class, intent)
				.setup().visible().get();
		idle();
		return activity;
	}

	/** The shipped home, its More bar tapped, and on the More page the tab of that title tapped. */
	public static AppsFragmentContainerActivity openFromMore(String title) {
		AppsMainActivity home = Robolectric.buildActivity(AppsMainActivity.class).setup().visible().get();
		AppsFragmentContainerActivity a = home.getCurrentContainer();
		a.findViewById(R.id.homepage18_bar_6).performClick();
		((MoreLayout1Fragment) top(a)).select(title);
		idle();
		return a;
	}

	/** data.info's home page layout. */
	public static String homePageLayout() {
		return AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()).getHomePageLayout();
	}

	/** data.info's tab of that customizeTabId. */
	public static AppsFragmentInfo tab(String tabId) {
		for (AppsFragmentInfo info : AppsDataInfo.getInstance(RuntimeEnvironment.getApplication()).getAllTabList()) {
			if (tabId.equals(info.getCustomizeTabId()))
				return info;
		}
		throw new AssertionError("no tab " + tabId + " in data.info");
	}

	/** data.info parsed afresh (another test may have left its own data in the singleton). */
	public static void freshData() throws Exception {
		forget(AppsDataInfo.class);
	}

	/** Forgets a singleton (its static field instance) that holds the previous test's application. */
	protected static void forget(Class<?> singleton) throws Exception {
		java.lang.reflect.Field instance = singleton.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/**
	 * The stand-in server on data.info's port. Other test runs on this machine may hold the port
	 * for a while: it is tried again until free (up to two minutes).
	 */
	public static StandInServer startServer() throws Exception {
		for (int i = 0;; i++) {
			try {
				return StandInServer.start(StandInServer.DEFAULT_PORT);
			} catch (java.net.BindException e) {
				if (i >= 240)
					throw e;
				Thread.sleep(500);
			}
		}
	}

	/**
	 * Calls a method of a page's bridge (with a String argument, or none when arg is null) as a
	 * WebView does: on its own thread, JavaBridge, which has no Looper.
	 */
	public static void callFromJavaBridge(final Object bridge, final String method, final String arg) throws Exception {
		final Exception[] failure = new Exception[1];
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					if (arg == null)
						bridge.getClass().getMethod(method).invoke(bridge);
					else
						bridge.getClass().getMethod(method, String.class).invoke(bridge, arg);
				} catch (Exception e) {
					failure[0] = e;
				}
			}
		}, "JavaBridge");
		thread.start();
		thread.join();
		if (failure[0] != null)
			throw failure[0];
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper (replies of the stand-in server arrive there) until the condition holds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200 && !condition.call(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idleFor(25, TimeUnit.MILLISECONDS);
		}
		assertTrue("timed out", condition.call());
	}

	/** The screen on top of the tab's stack. */
	public static AppsFragment top(AppsFragmentContainerActivity activity) {
		idle();
		AppsFragment top = (AppsFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_content);
		assertNotNull(top);
		return top;
	}

	/** The text of the (last created) view of that id on the screen shown; null when there is none. */
	public static String text(AppsFragmentContainerActivity activity, int id) {
		View v = top(activity).getView().findViewById(id);
		return v == null ? null : ((TextView) v).getText().toString();
	}

	/** The title in the navigation bar. */
	public static String title(AppsFragmentContainerActivity activity) {
		return ((TextView) activity.findViewById(R.id.titleTextView)).getText().toString();
	}
}
