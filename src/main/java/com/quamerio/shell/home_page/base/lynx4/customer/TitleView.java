package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;

import com.quamerio.shell.home_page.base.lynx.view4.BottomAutoPlayViewpage4;

/**
 * The top of the layout17 home: its banner of advertisements (design size 750 x 400), turning
 * every 4 s; a tap opens the advertisement's link. The home watches its position to colour the
 * search bar.
 */
public class TitleView extends BottomAutoPlayViewpage4 {

	public TitleView(Context context) {
		super(context, null);
		configHW(750, 400);
	}
}
