/*
 * Lists PhotoInfoTabCategory entries, showing each item's name beside an arrow icon taken from the
 * current skin's assets. A row layout is inflated only when no reusable view is supplied, and the
 * title and icon are set again for every position.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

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
import com.quamerio.base.vo.PhotoInfoTabCategory;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.List;

public class Photo_Info_Tab_Level2LayoutBaseCategoryListViewAdapter extends AppsBaseAdapter<PhotoInfoTabCategory> {

	/**
	 * This is the only constructor. The fragment passes the species cell layout as
	 * textViewResourceId, and getView inflates that same layout itself.
	 */
	public Photo_Info_Tab_Level2LayoutBaseCategoryListViewAdapter(Context context, int textViewResourceId, List<PhotoInfoTabCategory> objects) {
		super(context, textViewResourceId, objects);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_photo_info_tab_level2_base_cell_species, null);
		}
		PhotoInfoTabCategory vos = dataSource.get(position);
		// The title view is looked up through com.apps.qr_codescan.R, while the icon view is
		// looked up through the app's own R class.
		TextView textView_title = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_title.setText(vos.getItemName());
		ImageView imageView_img = (ImageView) convertView.findViewById(R.id.imageView1);
		Bitmap bitmap = null;
		// The arrow asset is read on every call, including for reused rows. If reading it throws,
		// bitmap stays null and the check below leaves the icon's background unchanged.
		try {
			bitmap = AppsImageFactory.getInstance().getBitmapFromAssets(context, AppsDataInfo.getInstance(getContext())
                    .getSkinPath() + "/images/icon-arrow-01.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(bitmap != null){
			imageView_img.setBackgroundDrawable(new BitmapDrawable(bitmap));
		}

		return convertView;
	}

}
