/*
 * Keeps the arrow, spinner and label of a pull-to-refresh header or footer in step with the pull.
 * The owner calls reset, pullToRefresh, releaseToRefresh and refreshing as the pull changes. Each
 * of these sets the label from the stored strings. Arrow angles come from pullRotation, so one
 * class serves both ends.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Header (mode MODE_PULL_DOWN_TO_REFRESH) or footer (MODE_PULL_UP_TO_REFRESH) of
 * AppsPullToRefreshBase: an arrow, a spinner and a label. The label follows the state:
 * pull, release, refreshing.
 */
public class AppsLoadingLayout extends FrameLayout {

	private final ImageView arrowImage;
	private final ProgressBar progressBar;
	private final TextView labelText;
	private final int mode;
	private String releaseLabel;
	private String pullLabel;
	private String refreshingLabel;

	public AppsLoadingLayout(Context context, int mode, String releaseLabel,
			String pullLabel, String refreshingLabel) {
		super(context);
		this.mode = mode;
		this.releaseLabel = releaseLabel;
		this.pullLabel = pullLabel;
		this.refreshingLabel = refreshingLabel;
		LayoutInflater.from(context).inflate(R.layout.apps_loading_layout, this,
				true);
		arrowImage = (ImageView) findViewById(R.id.apps_loading_layout_arrow);
		progressBar = (ProgressBar) findViewById(R.id.apps_loading_layout_progress);
		labelText = (TextView) findViewById(R.id.apps_loading_layout_text);
		// Starts in the pull state, with the arrow shown and the spinner hidden, so a new header
		// or footer looks idle.
		reset();
	}

	/** arrow points the way to pull: down for the header, up for the footer */
	private float pullRotation() {
		// Example: a footer gets 180, so releaseToRefresh turns its arrow to 360, which is the
		// same as 0 and points down. A header goes from 0 to 180.
		return mode == AppsPullToRefreshBase.MODE_PULL_UP_TO_REFRESH ? 180f : 0f;
	}

	public void reset() {
		labelText.setText(pullLabel);
		arrowImage.setVisibility(View.VISIBLE);
		arrowImage.setRotation(pullRotation());
		progressBar.setVisibility(View.GONE);
	}

	public void releaseToRefresh() {
		labelText.setText(releaseLabel);
		// Visibility is not touched here, so the arrow stays as reset left it.
		arrowImage.setRotation(pullRotation() + 180f);
	}

	public void pullToRefresh() {
		labelText.setText(pullLabel);
		arrowImage.setRotation(pullRotation());
	}

	public void refreshing() {
		labelText.setText(refreshingLabel);
		// INVISIBLE, unlike GONE, keeps the arrow's space in the layout. Only reset shows the
		// arrow again.
		arrowImage.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void setReleaseLabel(String releaseLabel) {
		// The setters only store the text. It appears on the next reset or state call, not at
		// once.
		this.releaseLabel = releaseLabel;
	}

	public void setPullLabel(String pullLabel) {
		this.pullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	public void setTextColor(int color) {
		labelText.setTextColor(color);
	}
}
