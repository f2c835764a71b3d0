/*
 * Supplies a ViewPager with one page per ImageView in a caller-supplied list, loading each page's
 * picture from the entry at the same index in a parallel URL list. Each view is added to the
 * container when its page is created and removed when the page is destroyed, and the view itself
 * serves as the page key. setData swaps in new lists and sizes and refreshes the pager, and
 * release empties the view list and drops the context.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.utilities.AppsLog;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

public class AutoPlayeAdapter extends PagerAdapter {

	/**
	 * Page views, stored by reference as passed in, so a caller that clears or refills this list
	 * changes what the adapter shows; index i pairs with list_url index i.
	 */
	private ArrayList<ImageView> list;
	private ArrayList<String> list_url;
	/**
	 * Images are requested at two thirds of these sizes, e.g. width 900 and height 300 ask for 600
	 * by 200.
	 */
	private int width = 0;
	private int height = 0;

	ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.FILL_PARENT);

	private Context mContext;

	public AutoPlayeAdapter(Context mContext, ArrayList<ImageView> list,
			ArrayList<String> list_url, int width, int height) {
		this.list = list;
		this.list_url = list_url;
		this.width = width;
		this.height = height;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Skips removal once release has nulled the list or when the list no longer reaches this
		// position.
		if (list != null && position <= list.size() - 1) {
			((ViewPager) container).removeView(list.get(position));
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AppsLog.i("instantiateItem-----------list_url", list_url.size() + "|"
				+ list.size());

		// A null or empty URL shows the default drawable instead of starting a load.
		if (!TextUtils.isEmpty(list_url.get(position))) {
			AppsLog.i("instantiateItem-----------", "ViewPager图片已经加载");
			String myimageUrl = MainTools.dealImageURL(list_url.get(position),
					width * 2 / 3, height * 2 / 3);
			AppsImageLoader.imageload(mContext, list.get(position), myimageUrl);
		} else {
			list.get(position).setImageResource(R.drawable.defuilt_img);
		}
		((ViewPager) container).addView(list.get(position));
		// Returning the view itself is what lets the identity check in isViewFromObject match the
		// page.
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void setData(ArrayList<ImageView> list,
			ArrayList<String> list_url, int width, int height) {
		this.list = list;
		this.list_url = list_url;
		this.width = width;
		this.height = height;
		// Makes the pager read getCount again from the new list.
		notifyDataSetChanged();

	}

	/**
	 * 页面销毁时，清除一些资源数据
	 */
	public void release() {
		// Clearing and notifying while the list is still set lets the pager recount to zero before
		// the reference is dropped.
		if (list != null) {
			list.clear();
			notifyDataSetChanged();
			list = null;
		}
		mContext = null;
	}
}
