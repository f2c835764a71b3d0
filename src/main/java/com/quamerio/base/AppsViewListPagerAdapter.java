package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over prebuilt page views. Each list element is its own page key, so
 * isViewFromObject compares identity. A tap on a page goes to didClick with its position.
 */
public abstract class AppsViewListPagerAdapter<V extends View> extends PagerAdapter {
	protected ArrayList<V> list;
	protected Context mContext;
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public AppsViewListPagerAdapter(Context context, ArrayList<V> list) {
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
		V page = list.get(position);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				didClick(v, list.indexOf(v));
			}
		});
		// A page still attached elsewhere (the list was rebuilt while the pager kept it) is
		// detached first.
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
	public void setCount(ArrayList<V> mListObject) {
		this.list = mListObject;
		this.notifyDataSetChanged();
	}

	/** A tap on the page at position. */
	protected abstract void didClick(View v, int position);
}
