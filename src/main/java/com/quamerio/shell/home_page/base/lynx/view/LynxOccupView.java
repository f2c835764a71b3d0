/*
 * Adds one fixed 10dp blank view, converted to pixels for the screen density, as the section's
 * whole content. It does not override showUi, so the home's data never changes it.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsPxUtil;

/** A blank strip that keeps space between two sections of a Lynx home. */
public class LynxOccupView extends LynxBaseView {

	public LynxOccupView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		View blank = new View(mMainActivity);
		addView(blank, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				AppsPxUtil.dip2px(mMainActivity, 10)));
	}
}
