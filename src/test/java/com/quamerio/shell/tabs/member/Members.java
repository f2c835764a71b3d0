package com.quamerio.shell.tabs.member;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;

import com.quamerio.base.TestScreens;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.shell.tabs.member.layout1.MemberLayout1ContainerActivity;
import com.quamerio.shell.xmappoldx.AppsMainActivity;

/** What the member tests share: opening the member screen as MainTools.LoginMember does, waiting for the server. */
public final class Members extends TestScreens {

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
		return openContainer(more.getName(), "", "More", "layout18", "更多");
	}

	/** The shipped home (AppsMainActivity, the springboard) with its More bar tapped: the More page on top. */
	public static com.quamerio.base.AppsFragmentContainerActivity openMoreFromHome() {
		AppsMainActivity home = Robolectric.buildActivity(AppsMainActivity.class).setup().visible().get();
		idle();
		com.quamerio.base.AppsFragmentContainerActivity a = home.getCurrentContainer();
		a.findViewById(com.quamerio.zhongguorengongzhinengpingtai.R.id.homepage18_bar_6).performClick();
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
		callFromJavaBridge(k.newInstance(more), method, json);
	}
}
