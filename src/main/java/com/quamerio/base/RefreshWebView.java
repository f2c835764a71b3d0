/*
 * Sets the view up once in its constructor: web settings, a progress bar added as a child at its
 * top left, a WebViewClient that sends tel:, mailto: and sms: links to other apps, and a
 * WebChromeClient that moves the bar and forwards titles. The reloading flag links reload() to the
 * next onPageFinished, which reports it and clears it. Pull to refresh is judged in onTouchEvent
 * from the down and up events alone, and each event still goes on to the WebView's own handling.
 */
package com.quamerio.base;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * The web view of the hybrid pages: scripts, DOM storage and local files on; a thin progress bar
 * along its top while a page loads (setProgressBarEnable); pull down at the top of the page to
 * reload it (setRefreshEnable + setOnRefreshListener, which then usually calls reload()); tells
 * OnWebViewPageFinishedListener when a page is loaded and whether it was a reload. tel: and
 * mailto: links open the dialler / mail app; other links stay in the view.
 */
public class RefreshWebView extends WebView {

	/** Told the title of each page as it arrives (VZHBWebViewCtrl shows it). */
	public interface OnTitleReceivedListener {
		void onTitleReceived(String title);
	}

	private ProgressBar progressBar;
	private boolean progressBarEnable = true;
	private boolean refreshEnable = false;
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener;
	private OnWebViewPageFinishedListener pageFinishedListener;
	private OnTitleReceivedListener titleListener;
	/**
	 * Set by reload() and read then cleared in onPageFinished, so only the first finish after a
	 * reload reports true.
	 */
	private boolean reloading = false;

	private float downY;
	private boolean pulling;
	/**
	 * Eight touch slops in pixels; with a slop of 24 px, a drag must exceed 192 px to count.
	 */
	private final int pullDistance;

	public RefreshWebView(Context context) {
		this(context, null);
	}

	public RefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 8;
		init(context);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void init(Context context) {
		WebSettings settings = getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setDefaultTextEncodingName("utf-8");

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressBar.setMax(100);
		// AbsoluteLayout params place the bar at x 0, y 0 of the web view, as wide as the view and
		// 3 dp high (6 px at density 2).
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT,
				(int) (3 * context.getResources().getDisplayMetrics().density), 0, 0));
		// Stays hidden until onPageStarted shows it, and only while progressBarEnable is true.
		progressBar.setVisibility(GONE);
		addView(progressBar);

		setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url != null && (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("sms:"))) {
					try {
						// tel: opens the dialler with the number filled in, while mailto: and sms:
						// use ACTION_SENDTO; FLAG_ACTIVITY_NEW_TASK lets the start succeed when
						// the view's context is not an activity.
						Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_SENDTO, Uri.parse(url));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						getContext().startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
					// Returns true even when no app can take the link, so the web view never tries
					// to load these schemes itself.
					return true;
				}
				// False lets the web view load every other url in place.
				return false;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progressBarEnable) {
					progressBar.setProgress(0);
					progressBar.setVisibility(VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Hidden on every finish, whether or not the bar is enabled.
				progressBar.setVisibility(GONE);
				// Read before clearing so the listener gets the reload state of the page that just
				// finished.
				boolean wasReload = reloading;
				reloading = false;
				if (pageFinishedListener != null)
					pageFinishedListener.onPageFinished(wasReload);
			}
		});
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// The progress value is always updated, but the bar hides when disabled or once
				// loading reaches 100.
				if (!progressBarEnable || newProgress >= 100)
					progressBar.setVisibility(GONE);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				if (titleListener != null)
					titleListener.onTitleReceived(title);
			}
		});
	}

	public void setProgressBarEnable(boolean enable) {
		progressBarEnable = enable;
		if (!enable)
			progressBar.setVisibility(GONE);
	}

	public void setRefreshEnable(boolean enable) {
		refreshEnable = enable;
	}

	public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setOnWebViewPageFinishedListener(OnWebViewPageFinishedListener listener) {
		pageFinishedListener = listener;
	}

	public void setOnTitleReceivedListener(OnTitleReceivedListener listener) {
		titleListener = listener;
	}

	@Override
	public void reload() {
		reloading = true;
		super.reload();
	}

	/** Pull to refresh: a drag down of pullDistance that starts with the page scrolled to its top. */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshEnable && onRefreshListener != null) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				// A pull counts only if the page is already scrolled to its top when the finger
				// goes down.
				pulling = getScrollY() == 0;
				break;
			case MotionEvent.ACTION_UP:
				// The page must still be at its top on release, and a downward drag gives a
				// positive difference: down at y 100 and up at y 350 gives 250, above 192, so
				// onRefresh runs.
				if (pulling && getScrollY() == 0 && event.getY() - downY > pullDistance) {
					pulling = false;
					onRefreshListener.onRefresh();
				}
				pulling = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				pulling = false;
				break;
			default:
				break;
			}
		}
		// The event is never consumed here, so the WebView still scrolls and handles taps as
		// usual.
		return super.onTouchEvent(event);
	}
}
