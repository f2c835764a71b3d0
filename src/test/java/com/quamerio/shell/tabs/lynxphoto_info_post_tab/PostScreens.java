package com.quamerio.shell.tabs.lynxphoto_info_post_tab;

import org.robolectric.RuntimeEnvironment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentContainerActivity;
import com.quamerio.base.TestScreens;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** What the post tests share (board, circle, forum): opening a screen, waiting for the stand-in server, logging in. */
public final class PostScreens extends TestScreens {

	private PostScreens() {
	}

	/** data.info parsed afresh, nobody logged in. */
	public static void fresh() throws Exception {
		freshData();
		MainTools.setLogin(false, RuntimeEnvironment.getApplication());
	}

	/** A container whose root is the given class, with the container extras of the given tab (title, id, name). */
	public static AppsFragmentContainerActivity open(String className, AppsFragmentInfo tab) {
		return openContainer(className, tab.getCustomizeTabId(), tab.getSysTabName(), homePageLayout(), tab.getTitle());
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
		AppsLocalConfig.saveConfig(context, MainTools.LOGIN_FILE, "memberId", "2001", AppsLocalConfig.TYPE_STRING, true);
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
