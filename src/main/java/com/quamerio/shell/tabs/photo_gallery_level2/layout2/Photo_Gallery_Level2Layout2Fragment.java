/*
 * Lists the tab's photo galleries one a row, each with its cover picture and category name,
 * through GalleryAdapter over the rows handed to getListViewAdapyer. onItemClick gets the tapped
 * gallery and pushes the entries screen for its photoGalleryId onto this tab's stack.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.layout2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.vo.nh.PageChild;
import com.quamerio.shell.tabs.photo_gallery_level2.base.Photo_Gallery_Level2_Layout_LevelFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.List;

/**
 * The Photo-Gallery-Level2 layout2 tab: the tab's galleries page by page, one a row (cover picture
 * and name); a gallery opens its entries in Photo_Gallery_Level2_Layout2_Detail_Fragment.
 */
public class Photo_Gallery_Level2Layout2Fragment extends Photo_Gallery_Level2_Layout_LevelFragment {

	@Override
	protected AppsBaseAdapter<PageChild> getListViewAdapyer(List<PageChild> pageInfoList) {
		return new GalleryAdapter(mContext, pageInfoList);
	}

	@Override
	protected void onItemClick(PageChild pageinfo) {
		// The entries screen learns which gallery to show only from the "photoGalleryId" argument,
		// so the bundle is set before the push.
		Photo_Gallery_Level2_Layout2_Detail_Fragment entries = new Photo_Gallery_Level2_Layout2_Detail_Fragment();
		Bundle bundle = new Bundle();
		bundle.putString("photoGalleryId", pageinfo.getPhotoGalleryId());
		entries.setArguments(bundle);
		pushNext(entries, true);
	}

	/** A row: the gallery's cover picture and name. */
	static class GalleryAdapter extends AppsBaseAdapter<PageChild> {
		/**
		 * One map for this adapter, passed to every row's startLoadImage call.
		 */
		private final HashMap<String, Object> images = new HashMap<String, Object>();

		GalleryAdapter(Context context, List<PageChild> galleries) {
			super(context, R.layout.adapter_tabs_photo_gallery_level2_layout2_cell, galleries);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// There is a single cell layout, so any recycled view can be reused as it is.
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_gallery_level2_layout2_cell,
						parent, false);
			PageChild gallery = dataSource.get(position);
			AppsImageView image = (AppsImageView) convertView.findViewById(R.id.photo_gallery_level2_layout2_image_view);
			// The picture URL is passed through dealImageURL with the "_r232x232" suffix; a
			// gallery without a picture gets no load, and its image view's background is cleared
			// instead.
			if (!TextUtils.isEmpty(gallery.getCategoryPicture()))
				image.startLoadImage(AppsBitmapUtils.dealImageURL(gallery.getCategoryPicture(), "_r232x232"), 0, true, images);
			else
				image.setBackgroundDrawable(null);
			((TextView) convertView.findViewById(R.id.photo_gallery_level2_layout2_text_view)).setText(gallery.getCategory());
			return convertView;
		}
	}
}
