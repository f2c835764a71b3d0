package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;

import com.quamerio.base.AppsRootFragment;

/**
 * The layout17 home's second hot sale block (shown when there are more than five): the hot sale
 * products from the sixth on, in a row; a tap opens the product's page.
 */
public class LynxHotSaleView_Layout17_2 extends LynxHotSaleView_Layout17_1 {

	public LynxHotSaleView_Layout17_2(Context context, AppsRootFragment mAppsRootFragment) {
		super(context, mAppsRootFragment);
	}

	@Override
	public void showUi() {
		showProducts(5, Integer.MAX_VALUE);
	}
}
