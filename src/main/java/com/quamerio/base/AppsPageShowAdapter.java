package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.views.AppsImageView;

import java.util.ArrayList;

/**
 * Pager adapter over prebuilt picture pages (AppsImageView). Each list element is its own page
 * key, so isViewFromObject compares identity. A tap on a page reports its position.
 */
public class AppsPageShowAdapter extends PagerAdapter {
	protected ArrayList<AppsImageView> list;
	protected Context mContext;
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.MATCH_PARENT);

	public AppsPageShowAdapter(Context context, ArrayList<AppsImageView> list) {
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
		AppsImageView mAppsImageView = list.get(position);
		mAppsImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				didClick(v, position);
			}
		});
		// A page still attached elsewhere (the list was rebuilt while the pager kept it) is
		// detached first.
		if (mAppsImageView.getParent() != null) {
			((ViewGroup) mAppsImageView.getParent()).removeView(mAppsImageView);
		}
		((ViewPager) container).addView(mAppsImageView, params);
		return mAppsImageView;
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
	public void setCount(ArrayList<AppsImageView> mListObject) {
		this.list = mListObject;
		this.notifyDataSetChanged();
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
