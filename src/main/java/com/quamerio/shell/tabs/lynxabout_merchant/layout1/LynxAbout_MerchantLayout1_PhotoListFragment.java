/*
 * Shows a shop's pictures as a vertical list of full-width, 200 dp high, centre-cropped images.
 * onCreateView reads the url list from the arguments and gives the ListView an anonymous
 * BaseAdapter over it. onResume shows the navigation bar and the title.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsPxUtil;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The pictures of a shop, one under the other. Arguments: "PicArr" (the pictures' urls, an
 * ArrayList of String) and "title" (the screen's title).
 */
public class LynxAbout_MerchantLayout1_PhotoListFragment extends AppsNormalFragment {

	private ArrayList<String> mPicArr;
	private String title;
	/**
	 * The same map is passed to every startLoadImage call, so all rows of this list share it; what
	 * goes into it is up to AppsImageView.
	 */
	private final HashMap<String, Object> imageMap = new HashMap<String, Object>();

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_lynxinabout_merchant_layout1_photo_list, container, false);
		// When "PicArr" is missing the list is replaced by an empty one, so the adapter reports
		// zero rows instead of failing on null.
		mPicArr = (ArrayList<String>) getArguments().getSerializable("PicArr");
		if (mPicArr == null)
			mPicArr = new ArrayList<String>();
		title = getArguments().getString("title");
		ListView list = (ListView) view.findViewById(R.id.merchant_photo_listView);
		list.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return mPicArr.size();
			}

			@Override
			public Object getItem(int position) {
				return mPicArr.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// A recycled view is reused only if it is an AppsImageView; null or any other view
				// gets a new image view.
				AppsImageView image = convertView instanceof AppsImageView ? (AppsImageView) convertView
						: new AppsImageView(parent.getContext());
				// Layout params are set on every bind, so new and reused rows both get the full
				// width and a 200 dp height.
				image.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						AppsPxUtil.dip2px(parent.getContext(), 200)));
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each bind starts loading this position's url, showing defuilt_img until the
				// picture arrives.
				image.startLoadImage(mPicArr.get(position), R.drawable.defuilt_img, false, imageMap);
				return image;
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		showNavigationBar(true);
		// The title is null when the "title" argument was not passed.
		setTitle(title);
	}
}
