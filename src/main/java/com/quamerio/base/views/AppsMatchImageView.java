package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * One page of AppsMatchShowViewPageAdapter: a frame holding an AppsImageView with the id
 * apps_match_image_view, which fills the page.
 */
public class AppsMatchImageView extends FrameLayout {

	public AppsMatchImageView(Context context) {
		super(context);
		init(context);
	}

	public AppsMatchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater.from(context).inflate(R.layout.apps_match_image_view,
				this, true);
	}
}
