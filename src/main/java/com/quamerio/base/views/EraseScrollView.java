package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView of the scratch card page: a gesture that starts on the ignored view is left to that
 * view and does not scroll the page.
 */
public class EraseScrollView extends ScrollView {

	private View mIgnoreView;

	public EraseScrollView(Context context) {
		super(context);
	}

	public EraseScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setIgnoreView(View view) {
		mIgnoreView = view;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mIgnoreView != null && mIgnoreView.getVisibility() == View.VISIBLE) {
			Rect rect = new Rect();
			if (mIgnoreView.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY()))
				return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
