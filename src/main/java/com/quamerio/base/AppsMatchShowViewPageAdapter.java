/*
 * Serves a list of prebuilt AppsMatchImageView pages to a ViewPager. instantiateItem adds the page
 * view itself to the pager and returns it as the page key, isViewFromObject matches by identity,
 * and destroyItem removes it again. Clicks on each page's inner image view go with the page
 * position to an optional listener. setCount swaps in a new list and release clears it, and both
 * notify the pager.
 */
package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.views.AppsMatchImageView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

public class AppsMatchShowViewPageAdapter extends PagerAdapter {
	private ArrayList<AppsMatchImageView> list;
	private Context mContext;
	/**
	 * One full-size params object is shared by every page added to the pager.
	 */
	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
	public AppsMatchShowViewPageAdapter(Context context,
			ArrayList<AppsMatchImageView> list) {
		this.list = list;
		this.mContext = context;
	}

	public int getCount() {
		return list.size();
	}

	/**
	 * Removes the page view that was returned for this item when it was instantiated.
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	/**
	 * Sets the click listener again on each call, each time holding this position; a click on page
	 * 2 reports didMatchClick(v, 2). The listener is read at click time, so one set later still
	 * gets the events.
	 */
	public Object instantiateItem(ViewGroup container, final int position) {
		AppsMatchImageView mAppsMatchImageView = list.get(position);
		AppsImageView mAppsImageView = (AppsImageView) mAppsMatchImageView.findViewById(R.id.apps_match_image_view);
		mAppsImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(listener != null){
					listener.didMatchClick(v, position);
				}
			}
		});
		((ViewPager) container).addView(list.get(position),params);
		return list.get(position);
	}

	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Stores the caller's list itself. PagerAdapter's default getItemPosition returns
	 * POSITION_UNCHANGED, so pages already built are kept after the notify.
	 */
	public void setCount(ArrayList<AppsMatchImageView> mListObject) {
		this.list = mListObject;

		this.notifyDataSetChanged();
	}

	/**
	 * Clears the list that was passed in, which the caller may still hold, before dropping the
	 * reference.
	 */
	public void release() {
		if (list != null) {

			list.clear();
			this.notifyDataSetChanged();
			list = null;
		}
		mContext = null;
	}

	
	public interface AppsAppsMatchShowViewPageAdapterListener{
		public void didMatchClick(View v,int position);
	}
	AppsAppsMatchShowViewPageAdapterListener listener;
	
	public void setAppsMatchShowViewPageAdapterListener(AppsAppsMatchShowViewPageAdapterListener listener){
		this.listener = listener;
	}
	
	public void onClick(View v) {
		// Needs an Integer tag on v, or the cast throws.
		int position = (Integer)v.getTag();
		
		if(listener != null){
			listener.didMatchClick(v, position);
		}
	}
}
