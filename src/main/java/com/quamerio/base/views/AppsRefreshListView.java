/*
 * Draws pull-to-refresh and load-more by resizing two views, not by scrolling. The header
 * content's layout height grows as the first row is pulled down. The footer's bottom padding grows
 * as the last row is pulled up. onTouchEvent moves both with each finger step, and any other
 * action ends the pull. That end either starts a refresh or load, or shrinks the view back. The
 * flags pullRefreshing and pullLoading stop a second request until the caller calls stopRefresh or
 * stopLoadMore.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * ListView with pull-down refresh (header) and load-more (footer). Pulling the first row down
 * past the header height and releasing calls AppsRefreshListViewListener.onRefresh; pulling the
 * last row up, or tapping the footer, calls onLoadMore, unless load-more is off or the last page
 * is shown. The caller ends a refresh/load with stopRefresh/stopLoadMore.
 * <p>
 * The refresh header is the first header of the list, so item click positions given to an
 * OnRefreshListViewItemClickListener are shifted by one to start at 0 after it.
 */
public class AppsRefreshListView extends ListView {

	/**
	 * Finger travel is divided by this, so the views move slower than the finger. Example: a 90 px
	 * drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/** how far (dp) the footer must be pulled up before a release loads more */
	private static final int PULL_LOAD_MORE_DELTA_DP = 50;

	/**
	 * Header look, so setHeaderState can skip redrawing when the state is unchanged.
	 */
	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_READY = 1;
	private static final int HEADER_REFRESHING = 2;

	/**
	 * -1 means no finger position is known yet, and onTouchEvent then takes the current one as its
	 * start.
	 */
	private float lastY = -1;

	private LinearLayout headerView;
	private RelativeLayout headerContent;
	private ImageView headerArrow;
	private ProgressBar headerProgress;
	private TextView headerText;
	/**
	 * Full header height in px, used as the refresh threshold and as the height shown while
	 * refreshing.
	 */
	private int headerViewHeight;
	private int headerState = HEADER_NORMAL;

	private LinearLayout footerView;
	private View footerContent;
	private ProgressBar footerProgress;
	private TextView footerText;
	/**
	 * Footer padding in px needed before a release loads more. Example: 50 dp at density 2 is 100
	 * px.
	 */
	private int pullLoadMoreDelta;

	private boolean enablePullRefresh = true;
	private boolean pullRefreshing = false;
	private boolean enablePullLoad = false;
	private boolean pullLoading = false;
	private boolean isLastPage = false;

	/**
	 * horizontalGesture is recalculated on every scroll step of the detector, and only while
	 * openGestureDetector is true.
	 */
	private boolean openGestureDetector = false;
	private boolean horizontalGesture = false;
	private GestureDetector gestureDetector;

	private AppsRefreshListViewListener refreshListViewListener;

	public AppsRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public AppsRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public AppsRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// Example: 60 dp at density 2 gives 120.5, which the cast truncates to 120 px.
		headerViewHeight = (int) (60 * density + 0.5f);
		pullLoadMoreDelta = (int) (PULL_LOAD_MORE_DELTA_DP * density + 0.5f);

		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(
				R.layout.apps_refresh_list_header, null);
		headerContent = (RelativeLayout) headerView
				.findViewById(R.id.apps_refresh_header_content);
		headerArrow = (ImageView) headerView
				.findViewById(R.id.apps_refresh_header_arrow);
		headerProgress = (ProgressBar) headerView
				.findViewById(R.id.apps_refresh_header_progress);
		headerText = (TextView) headerView
				.findViewById(R.id.apps_refresh_header_text);
		// Not selectable, so the header takes no clicks and only shifts item positions by one.
		addHeaderView(headerView, null, false);

		footerView = (LinearLayout) inflater.inflate(
				R.layout.apps_refresh_list_footer, null);
		footerContent = footerView.findViewById(R.id.apps_refresh_footer_content);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.apps_refresh_footer_progress);
		footerText = (TextView) footerView
				.findViewById(R.id.apps_refresh_footer_text);
		// Tapping the footer runs the same checks as a pull-up, so it does nothing while loading
		// or on the last page.
		footerContent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footerView, null, false);
		// load-more is off until the caller turns it on
		footerContent.setVisibility(View.GONE);

		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {

					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2,
							float distanceX, float distanceY) {
						// A step counts as horizontal when its x distance exceeds its y distance.
						// Returning false leaves the events to the list.
						horizontalGesture = Math.abs(distanceX) > Math
								.abs(distanceY);
						return false;
					}
				});
	}

	public void setRefreshListViewListener(AppsRefreshListViewListener l) {
		refreshListViewListener = l;
	}

	/**
	 * Item clicks; the position counts from the first row after the refresh header.
	 */
	public void setOnItemClickListener(
			final OnRefreshListViewItemClickListener listener) {
		// Passing null removes the wrapper as well as the listener.
		if (listener == null) {
			super.setOnItemClickListener(null);
			return;
		}
		super.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Example: the first data row has list position 1, because the header is position
				// 0, and it is reported as 0.
				listener.onItemClick(parent, view, position - 1, id);
			}
		});
	}

	public void setPullRefreshEnable(boolean enable) {
		enablePullRefresh = enable;
		if (!enable) {
			// Turning refresh off also drops any refresh in progress and collapses the header. The
			// listener is not told.
			pullRefreshing = false;
			setHeaderVisibleHeight(0);
			setHeaderState(HEADER_NORMAL);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		enablePullLoad = enable;
		if (!enable) {
			pullLoading = false;
			// Hiding the footer content leaves the footer in the list, so it takes no space but
			// still counts as the last position.
			footerContent.setVisibility(View.GONE);
		} else {
			footerContent.setVisibility(View.VISIBLE);
			updateFooter();
		}
	}

	/**
	 * On the last page the footer says so and loading more is not offered.
	 */
	public void setIsLastPage(boolean isLastPage) {
		this.isLastPage = isLastPage;
		if (isLastPage) {
			// The last page ends any load in progress, so updateFooter shows the last-page text
			// instead of the spinner.
			pullLoading = false;
		}
		updateFooter();
	}

	/**
	 * Shows the header as refreshing and asks the listener for a refresh, as if pulled.
	 */
	public void autoRefresh() {
		if (!enablePullRefresh || pullRefreshing) {
			return;
		}
		// Jumps to the top so that the header, which is position 0, can be seen refreshing.
		setSelection(0);
		startRefresh();
	}

	public void stopRefresh() {
		if (pullRefreshing) {
			pullRefreshing = false;
		}
		// Runs even when no refresh was in progress, so it also collapses a header left half
		// pulled.
		setHeaderState(HEADER_NORMAL);
		setHeaderVisibleHeight(0);
	}

	public void stopLoadMore() {
		pullLoading = false;
		// Drops any pull-up padding before the footer text is reset.
		setFooterBottomPadding(0);
		updateFooter();
	}

	/**
	 * White header and footer texts, for lists on a dark background.
	 */
	public void setHeadAndFootTextViewColor() {
		headerText.setTextColor(Color.WHITE);
		footerText.setTextColor(Color.WHITE);
	}

	/**
	 * When open, a mostly horizontal drag is left to the parent (e.g. a pager or a side menu)
	 * instead of being taken by the list.
	 */
	public void isOpenGestureDetector(boolean open) {
		openGestureDetector = open;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (openGestureDetector) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				// Each new touch clears the result of the previous gesture.
				horizontalGesture = false;
			}
			// The detector has to see every event, including down, to report scroll distances.
			gestureDetector.onTouchEvent(ev);
			if (horizontalGesture) {
				// Not intercepting leaves the drag with the child or lets a parent take it.
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers a move that arrives without a down seen by this view, for example after a child
		// handled the down.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down. lastY is updated at once, so each move adds
			// only its own step.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (enablePullRefresh && !pullRefreshing
					&& getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// first row shown and pulled down: grow the header
				setHeaderVisibleHeight((int) (getHeaderVisibleHeight() + deltaY
						/ OFFSET_RADIO));
				// Example with a 120 px header: about 216 px of downward finger travel passes the
				// threshold and shows the release text.
				setHeaderState(getHeaderVisibleHeight() > headerViewHeight ? HEADER_READY
						: HEADER_NORMAL);
				// Holds the list at its top while the header grows. Returning true keeps the list
				// from scrolling for this move.
				setSelection(0);
				return true;
			} else if (canLoadMore()
					&& getLastVisiblePosition() == getCount() - 1
					&& (footerView.getPaddingBottom() > 0 || deltaY < 0)) {
				// last row shown and pulled up: lift the footer
				setFooterBottomPadding((int) (footerView.getPaddingBottom() - deltaY
						/ OFFSET_RADIO));
				// Example at density 2: a 180 px upward drag gives 100 px of padding. That is not
				// more than 100, so the text still asks for more; one px more changes it.
				footerText.setText(footerView.getPaddingBottom() > pullLoadMoreDelta ? R.string.app_list_footer_ready
						: R.string.app_list_footer_more);
			}
			break;
		default:
			// Every action other than down and move ends the pull here, including up and cancel.
			lastY = -1;
			// A header already refreshing is left open. A pull short of the threshold, or with
			// refresh turned off, collapses.
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0
					&& !pullRefreshing) {
				if (enablePullRefresh
						&& getHeaderVisibleHeight() > headerViewHeight) {
					startRefresh();
				} else {
					setHeaderVisibleHeight(0);
					setHeaderState(HEADER_NORMAL);
				}
			}
			if (footerView.getPaddingBottom() > 0) {
				// The decision is taken before the padding is cleared, because clearing it would
				// lose the pulled distance.
				boolean load = footerView.getPaddingBottom() > pullLoadMoreDelta;
				setFooterBottomPadding(0);
				if (load) {
					startLoadMore();
				} else {
					updateFooter();
				}
			}
			break;
		}
		// Down, up and moves outside a pull still reach the ListView, so normal scrolling and item
		// clicks keep working.
		return super.onTouchEvent(ev);
	}

	private void startRefresh() {
		// The flag is set before the listener runs, so a stopRefresh called inside onRefresh ends
		// it properly.
		pullRefreshing = true;
		setHeaderVisibleHeight(headerViewHeight);
		setHeaderState(HEADER_REFRESHING);
		if (refreshListViewListener != null) {
			refreshListViewListener.onRefresh();
		}
	}

	private boolean canLoadMore() {
		// All three must hold. A load in progress, the last page, or load-more turned off each
		// blocks a new load.
		return enablePullLoad && !isLastPage && !pullLoading;
	}

	private void startLoadMore() {
		if (!canLoadMore()) {
			return;
		}
		pullLoading = true;
		updateFooter();
		if (refreshListViewListener != null) {
			refreshListViewListener.onLoadMore();
		}
	}

	private void updateFooter() {
		// The last page wins over loading, and loading wins over the idle text.
		if (isLastPage) {
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.app_list_footer_last_page);
		} else if (pullLoading) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(R.string.app_list_footer_loading);
		} else {
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.app_list_footer_more);
		}
	}

	private void setFooterBottomPadding(int padding) {
		// Negative values come from a pull-up followed by a downward move, and are clamped to 0.
		if (padding < 0) {
			padding = 0;
		}
		footerView.setPadding(footerView.getPaddingLeft(),
				footerView.getPaddingTop(), footerView.getPaddingRight(), padding);
	}

	private int getHeaderVisibleHeight() {
		// The height set in the layout params is used as the visible height, not the measured
		// height.
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderVisibleHeight(int height) {
		// Clamps, so dragging back up past zero leaves the header hidden instead of giving a
		// negative height.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerContent
				.getLayoutParams();
		lp.height = height;
		headerContent.setLayoutParams(lp);
	}

	private void setHeaderState(int state) {
		if (state == headerState) {
			return;
		}
		switch (state) {
		case HEADER_READY:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerArrow.setRotation(180f);
			headerText.setText(R.string.app_list_header_refresh_up);
			break;
		case HEADER_REFRESHING:
			headerArrow.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(R.string.app_list_header_refreshing);
			break;
		default:
			headerArrow.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerArrow.setRotation(0f);
			headerText.setText(R.string.app_list_header_refresh_down);
			break;
		}
		headerState = state;
	}

	public interface AppsRefreshListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public interface OnRefreshListViewItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id);
	}
}
