/*
 * Stand-in for the handmark Android-PullToRefresh library (com.handmark.pulltorefresh.library),
 * which no registry serves: only the members the app calls, built on the app's own
 * com.quamerio.base.views.AppsPullToRefreshBase. The view is created able to pull both ways;
 * setMode decides which pulls reach the OnRefreshListener2 (a pull the mode does not allow is
 * completed at once).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quamerio.base.views.AppsLoadingLayout;
import com.quamerio.base.views.AppsPullToRefreshBase;

public abstract class PullToRefreshBase<T extends View> extends AppsPullToRefreshBase<T> {

	/** Which pulls refresh. */
	public enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
	}

	/** Told of a pull down from the start and of a pull up from the end. */
	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The header's loading layout (shown while the first load runs). */
	public AppsLoadingLayout mHeaderLoadingView;

	private Mode mMode = Mode.BOTH;

	public PullToRefreshBase(Context context) {
		super(context, MODE_BOTH);
		mHeaderLoadingView = getHeaderLayout();
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderLoadingView = getHeaderLayout();
	}

	public final void setMode(Mode mode) {
		mMode = mode;
		setPullToRefreshEnabled(mode != Mode.DISABLED);
	}

	public final void setOnRefreshListener(final OnRefreshListener2<T> listener) {
		setOnRefreshListener(new AppsPullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				boolean fromStart = hasPullFromTop();
				if (fromStart && (mMode == Mode.BOTH || mMode == Mode.PULL_FROM_START))
					listener.onPullDownToRefresh(PullToRefreshBase.this);
				else if (!fromStart && (mMode == Mode.BOTH || mMode == Mode.PULL_FROM_END))
					listener.onPullUpToRefresh(PullToRefreshBase.this);
				else
					onRefreshComplete();
			}
		});
	}
}
