/*
 * Pages through a shop's pictures in a ViewPager and keeps a position label in step with the page.
 * onCreateView reads the arguments, so getArguments() must be non-null. A missing picture list
 * becomes an empty one, which gives zero pages and an empty label. The pager and the label both
 * read mPicArr. The title is applied on each resume.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.AppsNormalFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

/**
 * The pictures of a shop, one page each, with "n/total" under them. Arguments: "PicArr" (the
 * picture URLs, ArrayList of String) and "title".
 */
public class Home_PageLayaoutBaseLynxFragmentShopDetailImage extends AppsNormalFragment {

	private ArrayList<String> mPicArr;
	private String title;
	private TextView mIndexText;

	public Home_PageLayaoutBaseLynxFragmentShopDetailImage() {
		super();
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynxinshop_detail_image, container, false);
		mPicArr = (ArrayList<String>) getArguments().getSerializable("PicArr");
		if (mPicArr == null)
			mPicArr = new ArrayList<String>();
		title = getArguments().getString("title");
		ViewPager pager = (ViewPager) view.findViewById(R.id.lynx_shop_image_pager);
		mIndexText = (TextView) view.findViewById(R.id.lynx_shop_image_index);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return mPicArr.size();
			}

			@Override
			public boolean isViewFromObject(View v, Object o) {
				return v == o;
			}

			@Override
			public Object instantiateItem(ViewGroup group, int position) {
				// Each page is a new ImageView that shows the default picture until the loader
				// replaces it. Returning the view itself is what lets isViewFromObject compare by
				// identity.
				ImageView image = new ImageView(group.getContext());
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				image.setImageResource(R.drawable.defuilt_img);
				AppsImageLoader.imageload(group.getContext(), image, mPicArr.get(position));
				group.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup group, int position, Object o) {
				group.removeView((View) o);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		// onPageSelected does not fire for the first page, so the label is set here; with five
		// pictures it reads 1/5.
		showIndex(0);
		return view;
	}

	private void showIndex(int position) {
		// position is zero-based, so the second page of five shows 2/5.
		mIndexText.setText(mPicArr.isEmpty() ? "" : (position + 1) + "/" + mPicArr.size());
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(title);
	}
}
