package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.shell.home_page.base.lynx.view2.LynxScodeView2;

/**
 * The layout14 Lynx home's scan/search bar: the QR icon opens the scanner, the search box the
 * search screen (as LynxScodeView2).
 */
public class LynxScodeView extends LynxScodeView2 {

	public LynxScodeView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context, mAppsRootFragment);
	}
}
