package com.quamerio.base;

import android.content.Context;

import com.quamerio.base.views.AppsImageView;

import java.util.ArrayList;

/**
 * The picture pager of the gallery and product detail screens: the same pages and taps as
 * AppsPageShowAdapter, under the listener name those screens use.
 */
public class AppsShowPageAdapter extends AppsPageShowAdapter {

	public AppsShowPageAdapter(Context context, ArrayList<AppsImageView> list) {
		super(context, list);
	}

	public interface AppsShowImageViewListener extends AppsPageShowAdapter.AppsImageViewListener {
	}

	public void setAppsShowImageViewListener(AppsShowImageViewListener listener) {
		setAppsImageViewListener(listener);
	}
}
