/*
 * Watches the touches passing through the pager and reports them to a listener without consuming
 * them; each event still goes on to the ViewPager's own dispatch afterwards. The down position and
 * the moved flag are set for each gesture, and they decide whether lifting the finger counts as a
 * click or as the end of a drag.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * The Lynx homes' carousel pager: reports touches to its listener (down, move, up) and a tap
 * (down and up without moving past the touch slop) as a click.
 */
public class LynxHomeViewPage extends ViewPager {

	public interface LynxHomeViewPageListener {
		void onTouchEventACTION_DOWN();

		void onTouchEventACTION_ACTION_UP();

		void onTouchEventACTION_ACTION_MOVE();

		void onTouchEventACTION_ACTION_Click();
	}

	private LynxHomeViewPageListener mListener;
	private float downX, downY;
	private boolean moved;
	private final int touchSlop;

	public LynxHomeViewPage(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public LynxHomeViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void SetLynxHomeViewPageListener(LynxHomeViewPageListener listener) {
		this.mListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mListener != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				moved = false;
				mListener.onTouchEventACTION_DOWN();
				break;
			case MotionEvent.ACTION_MOVE:
				// Movement within the touch slop is ignored. Once either axis passes it, moved
				// stays true for the rest of the gesture, and each further move is reported.
				if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
					moved = true;
					mListener.onTouchEventACTION_ACTION_MOVE();
				}
				break;
			case MotionEvent.ACTION_UP:
				if (moved) {
					mListener.onTouchEventACTION_ACTION_UP();
				} else {
					mListener.onTouchEventACTION_ACTION_Click();
				}
				break;
			// A cancelled gesture ends like a drag and is never reported as a click.
			case MotionEvent.ACTION_CANCEL:
				mListener.onTouchEventACTION_ACTION_UP();
				break;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
