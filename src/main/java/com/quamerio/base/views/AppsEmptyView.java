package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Stand-in shown where a list or page has nothing to show: "no data", "no content" or "no
 * network". The caller shows and hides the view itself; the set*Show methods only pick the text.
 */
public class AppsEmptyView extends LinearLayout {

	public TextView emptyTextView;
	private ImageView emptyImageView;

	public AppsEmptyView(Context context) {
		super(context);
		init(context);
	}

	public AppsEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		LayoutInflater.from(context).inflate(R.layout.apps_empty_view, this, true);
		emptyImageView = (ImageView) findViewById(R.id.apps_empty_image);
		emptyTextView = (TextView) findViewById(R.id.apps_empty_text);
	}

	/**
	 * Nothing was found (e.g. a search or a list without items).
	 */
	public void setEmptyShow() {
		emptyTextView.setText(R.string.apps_empty_no_data);
	}

	/**
	 * The server answered but the page has no content.
	 */
	public void setEmptyContentShow() {
		emptyTextView.setText(R.string.apps_empty_no_content);
	}

	/**
	 * The server answered but the page has no content: the given message (e.g. "the topic does not exist").
	 */
	public void setEmptyContentShow(String message) {
		emptyTextView.setText(message);
	}

	/**
	 * The request failed and there is no cached content.
	 */
	public void setNotNetShow() {
		emptyTextView.setText(R.string.apps_empty_no_net);
	}
}
