package com.quamerio.base;

import android.content.Context;
import android.view.View;

import com.quamerio.base.views.AppsFitnessImageView;

import java.util.ArrayList;

/**
 * Pager adapter of the home page banners: prebuilt AppsFitnessImageView pages, each list element
 * its own page key. A tap on a page reports its position.
 */
public class AppsShowHomePageAdapter extends AppsViewListPagerAdapter<AppsFitnessImageView> {

	public AppsShowHomePageAdapter(Context context, ArrayList<AppsFitnessImageView> list) {
		super(context, list);
	}

	@Override
	protected void didClick(View v, int position) {
		if (listener != null) {
			listener.didClick(v, position);
		}
	}

	public interface AppsShowHomePageAdapterListener {
		public void didClick(View view, int position);
	}

	private AppsShowHomePageAdapterListener listener;

	public void setAppsShowImageViewListener(AppsShowHomePageAdapterListener listener) {
		this.listener = listener;
	}
}
