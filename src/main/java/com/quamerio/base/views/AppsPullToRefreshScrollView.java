package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView that can be pulled to refresh: pulling down at its top (or up at its bottom, by
 * mode) calls the OnRefreshListener; onRefreshComplete() puts the header back.
 */
public class AppsPullToRefreshScrollView extends AppsPullToRefreshBase<ScrollView> {

	public AppsPullToRefreshScrollView(Context context) {
		super(context);
	}

	public AppsPullToRefreshScrollView(Context context, int mode) {
		super(context, mode);
	}

	public AppsPullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context, attrs);
	}

	/** At the top of the scrolled content. */
	@Override
	protected boolean isReadyForPullDown() {
		return refreshableView.getScrollY() == 0;
	}

	/** At the bottom of the scrolled content (or the content fits). */
	@Override
	protected boolean isReadyForPullUp() {
		View child = refreshableView.getChildAt(0);
		if (child == null)
			return true;
		return refreshableView.getScrollY() + refreshableView.getHeight() >= child.getHeight();
	}
}
