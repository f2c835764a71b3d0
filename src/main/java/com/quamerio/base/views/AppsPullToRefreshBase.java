/*
 * Wraps a child scroll view, supplied by a subclass, in a vertical LinearLayout. Optional loading
 * layouts above and below it are hidden by negative padding, and vertical drags at the child's
 * edge become pull-to-refresh gestures. onInterceptTouchEvent decides when a drag starts, using
 * the subclass hooks isReadyForPullDown and isReadyForPullUp. After that, onTouchEvent passes each
 * move to pullEvent, which scrolls this layout and switches between the pull and release states.
 * Releasing past the loading layout's height enters the refreshing state, calls the listener and
 * holds the layout in view until onRefreshComplete scrolls back. Scroll animations are
 * SmoothScrollRunnable instances posted on one Handler, and starting a new one stops the previous
 * one.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import com.quamerio.zhongguorengongzhinengpingtai.R;

public abstract class AppsPullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Divisor applied to finger travel in pullEvent, so a 120 px drag scrolls the layout 60 px.
	 */
	static final float FRICTION = 2.0f;
	/**
	 * MODE_BOTH is 3, the two single modes 1 and 2 together, but every check compares modes by
	 * equality rather than by bit tests.
	 */
	public static final int MODE_BOTH = 3;
	public static final int MODE_PULL_DOWN_TO_REFRESH = 1;
	public static final int MODE_PULL_UP_TO_REFRESH = 2;
	private AppsLoadingLayout footerLayout;
	private AppsLoadingLayout headerLayout;
	T refreshableView;
	/**
	 * Direction of the active pull. Outside MODE_BOTH it is fixed in init; in MODE_BOTH it stays 0
	 * until onInterceptTouchEvent picks a direction for a gesture.
	 */
	private int currentMode;
	private float lastMotionX;
	private float lastMotionY;
	/**
	 * Finger y at the start of the gesture; pullEvent measures the pull as the distance from this
	 * point.
	 */
	private float initialMotionY;
	private int touchSlop;
	private boolean isBeingDragged = false;
	/**
	 * Holds one of the four state constants below; it starts idle at PULL_TO_REFRESH.
	 */
	private int state = 0;
	private int mode = MODE_PULL_DOWN_TO_REFRESH;
	private AppsPullToRefreshBase.OnRefreshListener onRefreshListener;
	private boolean disableScrollingWhileRefreshing = true;
	private boolean isPullToRefreshEnabled = true;
	/**
	 * Measured height of the loading layout, used both as the hiding padding and as the distance a
	 * pull must exceed to arm a refresh.
	 */
	private int headerHeight;
	private final Handler handler = new Handler();
	/**
	 * Most recently started animation, kept so that smoothScrollTo can stop it before another one
	 * competes for scrollY.
	 */
	private AppsPullToRefreshBase<T>.SmoothScrollRunnable currentSmoothScrollRunnable;

	static final int MANUAL_REFRESHING = 3;

	static final int PULL_TO_REFRESH = 0;

	static final int REFRESHING = 2;

	static final int RELEASE_TO_REFRESH = 1;

	public AppsPullToRefreshBase(Context context, AttributeSet attrs) {

		super(context, attrs);
		init(context, attrs);
	}

	public AppsPullToRefreshBase(Context context, int mode) {

		super(context);
		this.mode = mode;
		init(context, null);
	}

	public AppsPullToRefreshBase(Context context) {

		super(context);
		init(context, null);
	}

	public final T getAdapterView() {

		return refreshableView;
	}

	public final T getRefreshableView() {

		return refreshableView;
	}

	public final boolean isPullToRefreshEnabled() {

		return isPullToRefreshEnabled;
	}

	public final boolean isDisableScrollingWhileRefreshing() {

		return disableScrollingWhileRefreshing;
	}

	/**
	 * Both the gesture-started and the programmatic refresh count as refreshing.
	 */
	public final boolean isRefreshing() {

		return state == REFRESHING || state == MANUAL_REFRESHING;
	}

	public final void setDisableScrollingWhileRefreshing(
			boolean disableScrollingWhileRefreshing) {
		this.disableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

	/**
	 * Does nothing when already idle; otherwise it resets the loading layouts and animates back to
	 * scroll 0.
	 */
	public final void onRefreshComplete() {
		if (state != PULL_TO_REFRESH)
			resetHeader();
	}

	public final void setOnRefreshListener(
			AppsPullToRefreshBase.OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public final void setPullToRefreshEnabled(boolean enable) {
		isPullToRefreshEnabled = enable;
	}

	public void setReleaseLabel(String releaseLabel) {
		if (headerLayout != null) {
			headerLayout.setReleaseLabel(releaseLabel);
		}
		if (footerLayout != null) {
			footerLayout.setReleaseLabel(releaseLabel);
		}
	}

	public void setPullLabel(String pullLabel) {
		if (headerLayout != null) {
			headerLayout.setPullLabel(pullLabel);
		}
		if (footerLayout != null) {
			footerLayout.setPullLabel(pullLabel);
		}
	}

	public void setRefreshingLabel(String refreshingLabel) {
		if (headerLayout != null) {
			headerLayout.setRefreshingLabel(refreshingLabel);
		}
		if (footerLayout != null) {
			footerLayout.setRefreshingLabel(refreshingLabel);
		}
	}

	public final void setRefreshing() {
		setRefreshing(true);
	}

	/**
	 * Ignored while a refresh is running. It does not call the listener. MANUAL_REFRESHING must be
	 * assigned after setRefreshingInternal, because that method writes REFRESHING.
	 */
	public final void setRefreshing(boolean doScroll) {
		if (!isRefreshing()) {
			setRefreshingInternal(doScroll);
			state = MANUAL_REFRESHING;
		}
	}

	/**
	 * Also returns true in MODE_BOTH before any drag, while currentMode is still 0.
	 */
	public final boolean hasPullFromTop() {
		return currentMode != MODE_PULL_UP_TO_REFRESH;
	}

	public final boolean onTouchEvent(MotionEvent event) {
		if (isPullToRefreshEnabled) {

			// While refreshing with scrolling disabled, every event is consumed so the child
			// cannot scroll.
			if (isRefreshing() && disableScrollingWhileRefreshing) {
				return true;
			}

			// A down event that touches a screen edge is declined.
			if (event.getAction() == android.view.MotionEvent.ACTION_DOWN
					&& event.getEdgeFlags() != 0) {
				return false;
			}

			switch (event.getAction()) {
			case android.view.MotionEvent.ACTION_MOVE:
				if (isBeingDragged) {
					lastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;
			// Returning true on down makes the following moves come here. The drag flag itself is
			// set only by onInterceptTouchEvent.
			case android.view.MotionEvent.ACTION_DOWN:
				if (isReadyForPull()) {
					lastMotionY = event.getY();
					initialMotionY = lastMotionY;
					return true;
				}
				break;
			case android.view.MotionEvent.ACTION_CANCEL:
			// A release after the pull has armed, with a listener set, starts the refresh; any
			// other release animates back to 0.
			case android.view.MotionEvent.ACTION_UP:
				if (isBeingDragged) {
					isBeingDragged = false;
					if (state == RELEASE_TO_REFRESH
							&& onRefreshListener != null) {
						setRefreshingInternal(true);
						onRefreshListener.onRefresh();
					} else {
						smoothScrollTo(0);
					}
					return true;
				}
				break;
			}
		}

		return false;
	}

	/**
	 * Returns true to take the gesture from the child once a vertical drag starts at an edge the
	 * child reports as ready.
	 */
	public final boolean onInterceptTouchEvent(MotionEvent event) {

		if (!isPullToRefreshEnabled) {
			return false;
		}

		if (isRefreshing() && disableScrollingWhileRefreshing) {
			return true;
		}

		int action = event.getAction();

		if (action == MotionEvent.ACTION_CANCEL
				|| action == MotionEvent.ACTION_UP) {
			isBeingDragged = false;
			return false;
		}

		// Once a drag has started, every later move is intercepted so that it reaches
		// onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && isBeingDragged) {
			return true;
		}

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			if (isReadyForPull()) {
				float y = event.getY();
				float diff = y - lastMotionY;
				float oppositeDiff = Math.abs(event.getX() - lastMotionX);

				// A drag needs vertical travel since the down event beyond the touch slop, and
				// larger than the horizontal travel. With a slop of 8, dy 12 and dx 5 start a
				// drag; dy 12 and dx 15 do not.
				if (Math.abs(diff) > touchSlop
						&& Math.abs(diff) > oppositeDiff) {
					// A positive diff (finger moving down) selects the header and a negative one
					// the footer; the tiny epsilon only separates the signs, since the diff's
					// magnitude is already above the slop.
					if ((mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH)
							&& diff >= 1e-4f && isReadyForPullDown()) {
						lastMotionY = y;
						isBeingDragged = true;
						if (mode == MODE_BOTH) {
							currentMode = MODE_PULL_DOWN_TO_REFRESH;
						}
					} else if ((mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH)
							&& diff <= 1e-4f && isReadyForPullUp()) {
						lastMotionY = y;
						isBeingDragged = true;
						if (mode == MODE_BOTH) {
							currentMode = MODE_PULL_UP_TO_REFRESH;
						}
					}
				}
			}
			break;

		case MotionEvent.ACTION_DOWN:
			if (isReadyForPull()) {
				// Records the gesture's starting point and clears any earlier drag.
				lastMotionY = initialMotionY = event.getY();
				lastMotionX = event.getX();
				isBeingDragged = false;
			}
			break;
		}

		return isBeingDragged;
	}

	/**
	 * Height 0 with weight 1 makes the child fill whatever space the header and footer leave.
	 */
	protected void addRefreshableView(Context context, T refreshableView) {
		addView(refreshableView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * Called once from init, before the loading layouts are added around the result.
	 */
	protected abstract T createRefreshableView(Context context,
			AttributeSet attrs);

	protected final int getCurrentMode() {
		return currentMode;
	}

	protected final AppsLoadingLayout getFooterLayout() {
		return footerLayout;
	}

	protected final AppsLoadingLayout getHeaderLayout() {
		return headerLayout;
	}

	protected final int getHeaderHeight() {
		return headerHeight;
	}

	protected final int getMode() {
		return mode;
	}

	/**
	 * Subclass hooks checked before a drag may start: pull down for a downward finger move, pull
	 * up for an upward one.
	 */
	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	protected void resetHeader() {
		state = PULL_TO_REFRESH;
		isBeingDragged = false;

		if (headerLayout != null) {
			headerLayout.reset();
		}
		if (footerLayout != null) {
			footerLayout.reset();
		}

		smoothScrollTo(0);
	}

	/**
	 * Puts both loading layouts into their refreshing display. When doScroll is true it animates
	 * by -headerHeight to reveal the header, or by +headerHeight to reveal the footer.
	 */
	protected void setRefreshingInternal(boolean doScroll) {
		state = REFRESHING;
		if (headerLayout != null) {
			headerLayout.refreshing();
		}
		if (footerLayout != null) {
			footerLayout.refreshing();
		}
		if (doScroll) {
			smoothScrollTo(currentMode == MODE_PULL_DOWN_TO_REFRESH ? -headerHeight
					: headerHeight);
		}
	}

	/**
	 * Scrolls the whole layout; a negative y brings the header, hidden by the top padding, into
	 * view.
	 */
	protected final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	/**
	 * The previous animation is always stopped, but a new one is posted only when the scroll
	 * position differs from y.
	 */
	protected final void smoothScrollTo(int y) {

		if (currentSmoothScrollRunnable != null) {
			currentSmoothScrollRunnable.stop();
		}

		int oldScrollValue = this.getScrollY();
		if (oldScrollValue != y) {
			currentSmoothScrollRunnable = new SmoothScrollRunnable(handler,
					getScrollY(), y);
			handler.post(currentSmoothScrollRunnable);
		}
	}

	/**
	 * The mode must be known before the child and loading layouts are built, because it decides
	 * which layouts exist. The header goes in at index 0, above the child, and the footer is
	 * appended below it.
	 */
	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.getTouchSlop();
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.PullToRefresh);
		// Styleable indices: 0 list background, 1 own background, 2 text color, 3 mode
		if (a.hasValue(3)) {
			// Only an XML mode value replaces the mode set by the field or the int constructor.
			mode = a.getInteger(3, MODE_PULL_DOWN_TO_REFRESH);
		}
		final String pullLabel = context
				.getString(R.string.app_list_header_refresh_down);
		final String refreshingLabel = context
				.getString(R.string.app_list_header_refreshing);
		final String releaseLabel = context
				.getString(R.string.app_list_header_refresh_up);
		refreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, refreshableView);
		if (mode == MODE_PULL_DOWN_TO_REFRESH || mode == MODE_BOTH) {
			headerLayout = new AppsLoadingLayout(context,
					MODE_PULL_DOWN_TO_REFRESH, releaseLabel, pullLabel,
					refreshingLabel);
			addView(headerLayout, 0, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			// Measured by hand because no layout pass has run yet, and the height is needed for
			// the padding below.
			measureView(headerLayout);
			headerHeight = headerLayout.getMeasuredHeight();
		}
		if (mode == MODE_PULL_UP_TO_REFRESH || mode == MODE_BOTH) {
			footerLayout = new AppsLoadingLayout(context,
					MODE_PULL_UP_TO_REFRESH, releaseLabel, pullLabel,
					refreshingLabel);
			addView(footerLayout, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			measureView(footerLayout);
			// In MODE_BOTH this overwrites the header's value, so both directions share the
			// footer's measured height.
			headerHeight = footerLayout.getMeasuredHeight();
		}
		if (a.hasValue(2)) {
			final int colors = a.getColor(2, Color.BLACK);
			if (headerLayout != null)
				headerLayout.setTextColor(colors);
			if (footerLayout != null)
				footerLayout.setTextColor(colors);
		}
		if (a.hasValue(1)) {
			setBackgroundResource(a.getResourceId(1, -1));
		}
		if (a.hasValue(0)) {
			refreshableView.setBackgroundResource(a.getResourceId(0, -1));
		}
		a.recycle();
		// Hide the loading layouts behind negative padding
		switch (mode) {
		// With headerHeight 60, pull-up mode gets bottom padding -60 and pull-down (the default)
		// gets top padding -60, which pushes the layout outside the visible area.
		case MODE_PULL_UP_TO_REFRESH:
			setPadding(0, 0, 0, -headerHeight);
			break;
		case MODE_BOTH:
			setPadding(0, -headerHeight, 0, -headerHeight);
			break;
		default:
			setPadding(0, -headerHeight, 0, 0);
			break;
		}
		// In MODE_BOTH currentMode is left at 0 for onInterceptTouchEvent to set per gesture.
		if (mode != MODE_BOTH) {
			currentMode = mode;
		}
	}

	/**
	 * Measures a detached child with no parent size limit, so a wrap-content layout reports its
	 * natural height. Only a positive fixed height is used exactly.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * Maps the drag to a scroll that is clamped to the active direction. Pulling down from y 100
	 * to 230 gives min(-130, 0) / 2 = -65; with headerHeight 60 that exceeds the threshold and
	 * arms the refresh. Moving back to y 210 gives -55 and disarms it. Returns true when the state
	 * changed or the scroll moved.
	 */
	private boolean pullEvent() {
		int oldHeight = getScrollY();

		int newHeight;
		if (currentMode != MODE_PULL_UP_TO_REFRESH) {
			newHeight = Math.round(Math.min(initialMotionY - lastMotionY, 0)
					/ FRICTION);
		} else {
			newHeight = Math.round(Math.max(initialMotionY - lastMotionY, 0)
					/ FRICTION);
		}

		setHeaderScroll(newHeight);

		if (newHeight != 0) {
			// Past the threshold it arms the refresh; at or below it, it returns to the pull
			// state.
			if (state == PULL_TO_REFRESH && headerHeight < Math.abs(newHeight)) {
				state = RELEASE_TO_REFRESH;
				switch (currentMode) {
				case MODE_PULL_UP_TO_REFRESH:
					footerLayout.releaseToRefresh();
					break;
				case MODE_PULL_DOWN_TO_REFRESH:
					headerLayout.releaseToRefresh();
					break;
				}
				return true;
			} else if (state == RELEASE_TO_REFRESH
					&& headerHeight >= Math.abs(newHeight)) {
				state = PULL_TO_REFRESH;

				switch (currentMode) {
				case MODE_PULL_UP_TO_REFRESH:
					footerLayout.pullToRefresh();
					break;
				case MODE_PULL_DOWN_TO_REFRESH:
					headerLayout.pullToRefresh();
					break;
				}
				return true;
			}
		}

		return oldHeight != newHeight;
	}

	/**
	 * MODE_BOTH accepts either edge; an unknown mode never allows a pull.
	 */
	private boolean isReadyForPull() {
		switch (mode) {
		case MODE_PULL_DOWN_TO_REFRESH:
			return isReadyForPullDown();
		case MODE_PULL_UP_TO_REFRESH:
			return isReadyForPullUp();
		case MODE_BOTH:
			return isReadyForPullUp() || isReadyForPullDown();
		}
		return false;
	}

	public static interface OnLastItemVisibleListener {
		public void onLastItemVisible();

	}

	public static interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * Animates scrollY from fromY to toY over 190 ms, reposting itself every 16 ms on the shared
	 * handler.
	 */
	final class SmoothScrollRunnable implements Runnable {

		static final int ANIMATION_DURATION_MS = 190;
		static final int ANIMATION_FPS = 16;
		private boolean continueRunning = true;
		private long startTime = -1L;
		private int currentY = -1;

		private final Handler handler;
		private final int scrollFromY;
		private final int scrollToY;
		private final Interpolator interpolator;

		public SmoothScrollRunnable(Handler handler, int fromY, int toY) {
			this.handler = handler;
			this.scrollFromY = fromY;
			this.scrollToY = toY;
			this.interpolator = new AccelerateDecelerateInterpolator();
		}

		public void run() {

			// The first run only records the start time and does not scroll.
			if (startTime == -1L) {
				startTime = System.currentTimeMillis();
			} else {

				// Scales the elapsed time to 0..1000. At 95 ms this gives 500, which the
				// interpolator maps to 0.5, so animating from -60 to 0 puts currentY at -30.
				long normalizedTime = (1000L * (System.currentTimeMillis() - startTime))
						/ ANIMATION_DURATION_MS;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000L), 0L);

				final int deltaY = Math
						.round((scrollFromY - scrollToY)
								* interpolator
										.getInterpolation(normalizedTime / 1000f));
				this.currentY = scrollFromY - deltaY;
				setHeaderScroll(currentY);
			}
			// Reposting stops when the target is reached or stop has been called.
			if (continueRunning && scrollToY != currentY)
				handler.postDelayed(this, ANIMATION_FPS);
		}

		public void stop() {
			this.continueRunning = false;
			// Removes any pending post so that a stopped animation never runs again.
			this.handler.removeCallbacks(this);
		}
	}

	/**
	 * Long-click setting is forwarded to the child instead of this layout.
	 */
	@Override
	public void setLongClickable(boolean longClickable) {
		getRefreshableView().setLongClickable(longClickable);
	}
}
