/*
 * Binds PageInfo records to rows of the list-cell layout. Each row shows a thumbnail, a rating
 * with its label, a title, the price, and the currency and unit as separate text. Rows are
 * inflated only when no reusable view is given, and no background image is set. Every field is
 * rewritten on each call so reused rows match their new position.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

public class Photo_Info_Tab_Level2LayoutBase_VListViewAdapter extends AppsBaseAdapter<PageInfo> {

	/**
	 * All three constructors only hand their arguments to AppsBaseAdapter; getView inflates its
	 * own cell layout regardless of the ids passed here.
	 */
	public Photo_Info_Tab_Level2LayoutBase_VListViewAdapter(Context context, int resource, int textViewResourceId,
			List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public Photo_Info_Tab_Level2LayoutBase_VListViewAdapter(Context context, int resource, int textViewResourceId,
			List<PageInfo> objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public Photo_Info_Tab_Level2LayoutBase_VListViewAdapter(Context context, int textViewResourceId,
			List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_photo_info_tab_level2_base_list_cell, null);
		}
		PageInfo vos = dataSource.get(position);
		 ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView1);
		// picture1 must not be null. An empty value clears the image so a reused row shows no
		// picture; otherwise the picture is loaded by URL with the size arguments 80 and 60.
		if (!vos.getPicture1().equals("")) {
			AppsBitmapUtils.setBitmapWithURL(imageView, vos.getPicture1(), 80, 60);
		} else {
			imageView.setImageDrawable(null);
		}
		AppsRatingView ratingView = (AppsRatingView) convertView.findViewById(R.id.rating_view);
		ratingView.setRating(vos.getRating1());
		TextView textViewName = (TextView) convertView.findViewById(com.apps.qr_codescan.R.id.textview_title);
		TextView textViewPrice = (TextView) convertView.findViewById(R.id.textview_price);
		// By id, textview_unit receives the rating label and textview_curreny receives the
		// currency and unit text.
		TextView textViewlable = (TextView) convertView.findViewById(R.id.textview_unit);
		TextView textViewuint = (TextView) convertView.findViewById(R.id.textview_curreny);
		// A colon is appended to the rating label, so a label of "Taste" shows as "Taste:".
		textViewlable.setText(vos.getRating1Lable()+":");
		textViewName.setText(vos.getTitle());
		textViewPrice.setText(vos.getPrice());
		// Currency and unit each pass through the MainTools filters with the context, and the
		// results are joined by a slash; price is shown alone in its own view.
		textViewuint.setText(MainTools.filterCurrency(vos.getCurrency(), context) + "/" + MainTools.filterUnit(vos.getUnit(),context));

		return convertView;
	}

}
