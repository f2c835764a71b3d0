package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.shell.home_page.base.lynx.view2.TOPAutoPlayViewpage2;

/**
 * The layout14 Lynx home's top carousel (MianBean "advertisements"): the same carousel as
 * TOPAutoPlayViewpage2, a tap opens the advertisement's link.
 */
public class TOPAutoPlayViewpage extends TOPAutoPlayViewpage2 {

	public TOPAutoPlayViewpage(Context context, AppsRootFragment mAppsRootFragment) {
		super(context, mAppsRootFragment);
	}
}
