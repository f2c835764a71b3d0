package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a home page (layout 20): its tabs below a banner header.
 */
public class AppsHomePageListView extends ListView {

	public AppsHomePageListView(Context context) {
		super(context);
	}

	public AppsHomePageListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AppsHomePageListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
