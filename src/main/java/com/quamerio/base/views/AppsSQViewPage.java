/*
 * Lets a ViewPager take over a touch gesture that has moved down by more than MOVE_LIMIT pixels in
 * total; otherwise ViewPager's own interception logic decides.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AppsSQViewPage extends ViewPager {
    float moveTotal=0;
	float currentY=0;
	float previousY=0;

	public AppsSQViewPage(Context context) {
		super(context);

	}

	public AppsSQViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public static final int MOVE_LIMIT = 10;

	/**
	 * The total is signed, so upward movement lowers it. Moving from 100 to 108 to 115 sums to 15
	 * and is intercepted on ACTION_UP, while moving from 100 to 90 sums to -10 and falls through
	 * to super.
	 */
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			moveTotal=0;
			currentY=ev.getRawY();
			previousY=ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			
			currentY=ev.getRawY();
			moveTotal+=currentY-previousY;
			previousY=currentY;
			break;
		case MotionEvent.ACTION_UP:
		
			if (moveTotal<=MOVE_LIMIT) {
			
			
				break;
			}
		
			return true;
		default:
			break;

		}

		return super.onInterceptTouchEvent(ev);

	}
	

}
