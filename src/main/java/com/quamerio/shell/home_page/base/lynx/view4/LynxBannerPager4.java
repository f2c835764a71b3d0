/*
 * A ViewPager whose built-in adapter makes one centre-cropped ImageView per picture URL in
 * mPictures, loading each image over a placeholder and reporting taps to a single listener.
 * setPictures replaces the list, notifies the adapter and jumps to page 0. Its owners, the banner
 * and the branch pager, turn the pages themselves through setCurrentItem.
 */
package com.quamerio.shell.home_page.base.lynx.view4;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pager the layout16/17 home sections share (banner, branch pager): one picture a
 * page; a tap on a page tells the listener its position.
 */
public class LynxBannerPager4 extends ViewPager {

	/** Told which page was tapped. */
	public interface OnPageClickListener {
		void onPageClick(int position);
	}

	/**
	 * Owned by the pager and changed only through setPictures, so the adapter's count always
	 * matches the list it indexes.
	 */
	private final List<String> mPictures = new ArrayList<String>();
	private OnPageClickListener mListener;

	public LynxBannerPager4(Context context) {
		super(context);
		setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPictures.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public int getItemPosition(Object object) {
				// POSITION_NONE makes every page be destroyed and rebuilt on notifyDataSetChanged.
				// A new picture list therefore never leaves old images on screen, even when the
				// count stays the same.
				return POSITION_NONE;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView image = new ImageView(container.getContext());
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setImageResource(R.drawable.defuilt_img);
				AppsImageLoader.imageload(container.getContext(), image, mPictures.get(position));
				image.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the page index captured when the page was built. It matches
						// the index into mPictures at tap time, because any change of the list
						// rebuilds all pages.
						if (mListener != null)
							mListener.onPageClick(position);
					}
				});
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/** Shows these pictures from the first page. */
	public void setPictures(List<String> pictures) {
		// The pictures are copied in, so later changes to the caller's list reach the pager only
		// through another setPictures call; an empty list gives zero pages.
		mPictures.clear();
		mPictures.addAll(pictures);
		getAdapter().notifyDataSetChanged();
		setCurrentItem(0, false);
	}

	public void setOnPageClickListener(OnPageClickListener listener) {
		mListener = listener;
	}
}
