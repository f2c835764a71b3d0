package com.quamerio.base.views;

import android.content.Context;

/**
 * The micro-mall's two-button dialog (say, "added to the cart": stroll on / see the cart): an
 * AppsDialogView with a left and a right button. Set its texts after show(); close it with cancel().
 */
public class AppMallDialogView extends AppsDialogView {

	public AppMallDialogView(Context context) {
		super(context, TYPE_TWO_BUTTONS);
	}
}
