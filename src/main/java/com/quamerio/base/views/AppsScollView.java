/*
 * A scroll view that, for each touch, tests whether the point lies inside any view registered
 * through setViewOntouch and reports the result to an optional listener. Inside a registered view,
 * it intercepts only when both ScrollView and a gesture detector agree. The detector rejects a
 * gesture once any scroll step is more horizontal than vertical, and that choice holds until
 * ACTION_UP resets canScroll. Elsewhere the plain ScrollView interception applies.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import java.util.List;

public class AppsScollView extends ScrollView {
	float moveTotalY = 0;
	float currentY = 0;
	float previousY = 0;
	float currentX = 0;
	float previousX = 0;
	float moveTotalX = 0;
	private OnTouchViewVisibileListener mOnTouchViewVisibileListener;

	View.OnTouchListener mGestureListener;
	private GestureDetector mGestureDetector;
	/**
	 * A null or empty list turns off both the hit test and the listener calls.
	 */
	private List<View> list_view;

	public void setViewOntouch(List<View> list) {
		this.list_view = list;
	}

	public AppsScollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector = new GestureDetector(new YScrollDetector());

	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			Log.i("gdc", "distanceY"+distanceY+"distanceX"+distanceX);
			// Once canScroll is false it stays false for the rest of the gesture; only
			// onInterceptTouchEvent sets it back to true on ACTION_UP.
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

	private boolean canScroll = true;
	public static final int MOVE_LIMIT = 30;
	public static final int MOVE_XLIMIT = 30;



	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			canScroll = true;
			break;
		default:
			break;
		}
		// Views are checked in list order, and each miss reports false. With two views and a touch
		// in the second, the listener gets false and then true; the first hit ends the loop.
		if ((list_view != null) && (list_view.size() > 0)) {
			
			for (int i = 0; i < list_view.size(); i++) {
				final Rect rect0 = new Rect();
				getGlobalVisibleRect(rect0);
				
				int viewy=rect0.top;
				
				Rect rect1 = new Rect();
				list_view.get(i).getGlobalVisibleRect(rect1);

				int x = (int) (ev.getX()+rect0.left);
				// x and y are shifted by this view's on-screen left and top before the comparison
				// with the global rect.
				int y = (int) (ev.getY()+viewy);
				
				if (!rect1.contains(x, y)) {
					Log.i("gdc", "contianer--false");
					if (mOnTouchViewVisibileListener!=null) {
						mOnTouchViewVisibileListener.contianer(false,ev);
					}
					
					
				} else {
					if (mOnTouchViewVisibileListener!=null) {
						mOnTouchViewVisibileListener.contianer(true,ev);
					}
				// The non-short-circuit & makes the gesture detector see every event, even when
				// super returns false.
				return super.onInterceptTouchEvent(ev)&mGestureDetector.onTouchEvent(ev);
				}
				
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	public interface OnTouchViewVisibileListener {
		void contianer(boolean istouched,MotionEvent ev);
	}
	
	public void setOnTouchViewVisibileListener(OnTouchViewVisibileListener mOnTouchViewVisibileListener) {
		this.mOnTouchViewVisibileListener = mOnTouchViewVisibileListener;
	}

}
