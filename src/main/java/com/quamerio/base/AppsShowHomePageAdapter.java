package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.views.AppsFitnessImageView;

import java.util.ArrayList;

/**
 * Pager adapter of the home page banners: prebuilt AppsFitnessImageView pages, each list element
 * its own page key. A tap on a page reports its position.
 */
public class AppsShowHomePageAdapter extends PagerAdapter {
	private ArrayList<AppsFitnessImageView> list;
	private Context mContext;
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public AppsShowHomePageAdapter(Context context, ArrayList<AppsFitnessImageView> list) {
		this.list = list;
		this.mContext = context;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	public Object instantiateItem(ViewGroup container, final int position) {
		AppsFitnessImageView page = list.get(position);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.didClick(v, position);
				}
			}
		});
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		((ViewPager) container).addView(page, params);
		return page;
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/** Pages no longer in the list are dropped by the pager on the next notify. */
	@Override
	public int getItemPosition(Object object) {
		int i = list == null ? -1 : list.indexOf(object);
		return i < 0 ? POSITION_NONE : i;
	}

	/** Stores the given list itself, then tells the pager to refresh. */
	public void setCount(ArrayList<AppsFitnessImageView> mListObject) {
		this.list = mListObject;
		this.notifyDataSetChanged();
	}

	public interface AppsShowHomePageAdapterListener {
		public void didClick(View view, int position);
	}

	private AppsShowHomePageAdapterListener listener;

	public void setAppsShowImageViewListener(AppsShowHomePageAdapterListener listener) {
		this.listener = listener;
	}
}
