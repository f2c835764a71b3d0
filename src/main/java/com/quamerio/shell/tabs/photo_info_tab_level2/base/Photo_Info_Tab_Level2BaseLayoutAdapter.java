/*
 * Fills list rows from PageInfo records using the base cell layout. Each row shows a thumbnail, a
 * rating, a title and a price with its unit. The skin background image is read from assets once,
 * when a row view is first created; a recycled row keeps its background. All other fields are
 * rebound on every getView call, so a row that is reused for another position never keeps stale
 * values.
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
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.List;

public class Photo_Info_Tab_Level2BaseLayoutAdapter extends AppsBaseAdapter<PageInfo> {

	/**
	 * The constructors do nothing beyond passing their arguments to AppsBaseAdapter; getView later
	 * reads the list through dataSource.
	 */
	public Photo_Info_Tab_Level2BaseLayoutAdapter(Context context, int resource, int textViewResourceId, List<PageInfo> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	public Photo_Info_Tab_Level2BaseLayoutAdapter(Context context, int resource, int textViewResourceId,
			List<PageInfo> objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}

	public Photo_Info_Tab_Level2BaseLayoutAdapter(Context context, int textViewResourceId, List<PageInfo> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a freshly inflated cell loads the more-bg.png asset from the skin path. The view
		// that Android hands back already carries that background.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_photo_info_tab_level2_base_cell, null);
			Bitmap backBitmap = null;
			try {
				backBitmap = AppsImageFactory
						.getInstance()
						.getBitmapFromAssets(
                                context,
								AppsDataInfo.getInstance(getContext())
										.getSkinPath()
										+ "/images/more-bg.png");
			} catch (IOException e) {
				e.printStackTrace();
			}
			convertView.setBackgroundDrawable(new BitmapDrawable(backBitmap));
		}
		PageInfo vos = dataSource.get(position);
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.imageView);
		// picture1 is expected to be non-null. An empty string clears the image view, which stops
		// a recycled cell from showing the previous record's picture. A non-empty value is fetched
		// by URL with the size arguments 80 and 60.
		if (!vos.getPicture1().equals("")) {
			AppsBitmapUtils.setBitmapWithURL(
					imageView, vos.getPicture1(), 80, 60);
		} else {
			imageView.setImageDrawable(null);
		}
		AppsRatingView ratingView = (AppsRatingView) convertView
				.findViewById(R.id.rating_view);
		ratingView.setRating(vos.getRating1());

		TextView textViewName = (TextView) convertView
				.findViewById(R.id.textview_name);
		TextView textViewPrice = (TextView) convertView
				.findViewById(R.id.textview_price);
		textViewName.setText(vos.getTitle());
		// The price line is price, then a slash, then unit; for example, "35" and "box" give
		// "35/box".
		textViewPrice.setText(vos.getPrice() + "/" + vos.getUnit());

		return convertView;
	}

}
