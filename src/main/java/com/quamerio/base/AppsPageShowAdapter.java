package com.quamerio.base;

import android.content.Context;
import android.view.View;

import com.quamerio.base.views.AppsImageView;

import java.util.ArrayList;

/**
 * Pager adapter over prebuilt picture pages (AppsImageView). Each list element is its own page
 * key, so isViewFromObject compares identity. A tap on a page reports its position.
 */
public class AppsPageShowAdapter extends AppsViewListPagerAdapter<AppsImageView> {

	public AppsPageShowAdapter(Context context, ArrayList<AppsImageView> list) {
		super(context, list);
	}

	protected void didClick(View v, int position) {
		if (listener != null) {
			listener.didClick(v, position);
		}
	}

	public interface AppsImageViewListener {
		public void didClick(View view, int position);
	}

	private AppsImageViewListener listener;

	public void setAppsImageViewListener(AppsImageViewListener listener) {
		this.listener = listener;
	}
}
