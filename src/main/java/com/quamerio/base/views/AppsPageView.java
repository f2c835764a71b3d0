package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One page of a home page's picture pager (layout 14 keeps a list of them).
 */
public class AppsPageView extends LinearLayout {

	public AppsPageView(Context context) {
		super(context);
	}

	public AppsPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
