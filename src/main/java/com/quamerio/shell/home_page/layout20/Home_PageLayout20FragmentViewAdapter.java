/*
 * Binds each tab entry to a row view, reusing the old row when one is passed in. The title comes
 * from the entry. The icon is the first file name in the tab-icons list at the same index, read
 * from the app's assets. A row with no usable icon gets no background at all.
 */
package com.quamerio.shell.home_page.layout20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.List;

/**
 * Rows of layout 20's tab list: each row shows the tab's title, and its icon is taken from the
 * tab-icons list at the same position.
 */
public class Home_PageLayout20FragmentViewAdapter extends AppsBaseAdapter<AppsFragmentInfo> {

	public Home_PageLayout20FragmentViewAdapter(Context context, List<AppsFragmentInfo> objects) {
		super(context, 0, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates only when there is nothing to reuse. A reused row keeps its old contents, so
		// both the title and the icon are set again on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_home_page_layout20_item, null);
		}
		AppsFragmentInfo info = dataSource.get(position);

		TextView tv_title = (TextView) convertView.findViewById(R.id.home_page_layout20_item_title);
		tv_title.setText(info.getTitle());

		ImageView img_icon = (ImageView) convertView.findViewById(R.id.home_page_layout20_item_icon);
		List<List<String>> icons = AppsDataInfo.getInstance(context).getAllTabIconsList();
		Bitmap bitmap_img = null;
		// Covers three gaps: fewer icon lists than rows, a null list, or an empty list. For
		// example, with three lists, position 3 fails the first test and skips the load.
		if (position < icons.size() && icons.get(position) != null && icons.get(position).size() > 0) {
			try {
				bitmap_img = AppsImageFactory.getInstance().getBitmapFromAssets(context,
						"assets/projectinfo/www/images/icon/" + icons.get(position).get(0));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Null clears any icon a reused row still shows from another position. A failed asset read
		// also ends up here as null.
		img_icon.setBackgroundDrawable(bitmap_img == null ? null : new BitmapDrawable(bitmap_img));
		return convertView;
	}
}
