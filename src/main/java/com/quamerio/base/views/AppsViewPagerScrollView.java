/*
 * ScrollView that stops intercepting touches once a gesture moves more horizontally than
 * vertically, so child views receive that gesture. The canScroll flag is shared between the
 * intercept method and the gesture detector. It latches to false on the first mostly horizontal
 * scroll step and is reset on ACTION_UP. An optional listener can further refuse interception per
 * event.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class AppsViewPagerScrollView extends ScrollView {

	View.OnTouchListener mGestureListener;

	private AppsViewPagerScrollViewListener listener;
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector());

	/**
	 * Read and written by YScrollDetector and reset in onInterceptTouchEvent; it stays false for
	 * the rest of a gesture once it is cleared.
	 */
	private boolean canScroll = true;

	public AppsViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The reset runs before the detector sees the up event, so the next gesture starts with
		// scrolling allowed.
		if (ev.getAction() == MotionEvent.ACTION_UP){
			canScroll = true;
		}
		
		// All three must agree. The detector sees every event, down included; the listener only
		// sees events that both ScrollView and the detector let through. A null listener never
		// vetoes.
		return super.onInterceptTouchEvent(ev) & mGestureDetector.onTouchEvent(ev) && (listener == null ? true : listener.appsViewPagerScrollViewInterceptTouchEvent(this, ev));
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
		//拦截ScrollView水平滑动
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// Once false, the flag stays false until ACTION_UP. Example: distanceX 10, distanceY 4
			// gives false and interception stops; distanceX 3, distanceY 8 keeps it true. Equal
			// distances count as vertical.
			if (canScroll) {
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}

	/**
	 * Replaces any earlier listener; null removes the extra veto.
	 */
	public void setListener(AppsViewPagerScrollViewListener listener) {
		this.listener = listener;
	}



	/**
	 * Return false to keep the event with the child views; return true to let the ScrollView
	 * intercept when the other checks also pass.
	 */
	public static interface AppsViewPagerScrollViewListener {
		public boolean appsViewPagerScrollViewInterceptTouchEvent(AppsViewPagerScrollView scrollView,MotionEvent ev);
	}

}
