package com.quamerio.shell.tabs.member;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.os.Looper;

import com.quamerio.base.utilities.MainTools;
import com.quamerio.stub.server.StandInServer;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1ContainerActivity;

/** What the member tests share: opening the member screen as MainTools.LoginMember does, waiting for the server. */
public final class Members {

	private Members() {
	}

	/** The member screen, started from the intent MainTools.LoginMember sends. */
	public static MemberLayout1ContainerActivity openLogin() {
		MainTools.LoginMember(RuntimeEnvironment.getApplication());
		Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		MemberLayout1ContainerActivity activity = Robolectric.buildActivity(MemberLayout1ContainerActivity.class, sent)
				.setup().visible().get();
		idle();
		return activity;
	}

	/** A More page (or any root screen of the More tab) opened by the container extras, as the home does. */
	public static com.quamerio.base.AppsFragmentContainerActivity openMore(Class<?> more) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.quamerio.base.AppsFragmentContainerActivity.class);
		intent.putExtra("fragment", more.getName());
		intent.putExtra("customizedTabId", "");
		intent.putExtra("sysTabName", "More");
		intent.putExtra("homePage", "layout18");
		intent.putExtra("title", "更多");
		intent.putExtra("index", 0);
		com.quamerio.base.AppsFragmentContainerActivity a = Robolectric
				.buildActivity(com.quamerio.base.AppsFragmentContainerActivity.class, intent).setup().visible().get();
		idle();
		return a;
	}

	/** Calls a method of the page's JSBridge (the root fragment's inner class) as the page's script would. */
	public static void callBridge(com.quamerio.base.AppsFragmentContainerActivity a, String method, String json)
			throws Exception {
		Object more = a.rootFragment;
		Class<?> c = Class.forName(more.getClass().getName() + "$JSBridge");
		java.lang.reflect.Constructor<?> k = c.getDeclaredConstructor(more.getClass());
		k.setAccessible(true);
		Object bridge = k.newInstance(more);
		if (json == null)
			c.getMethod(method).invoke(bridge);
		else
			c.getMethod(method, String.class).invoke(bridge, json);
		idle();
	}

	/**
	 * The stand-in server on data.info's port. Other test runs on this machine may hold the port
	 * for a while: it is tried again until free (up to two minutes).
	 */
	public static StandInServer startServer() throws Exception {
		for (int i = 0;; i++) {
			try {
				return StandInServer.start(18080);
			} catch (java.net.BindException e) {
				if (i >= 240)
					throw e;
				Thread.sleep(500);
			}
		}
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
}
