/*
 * Adapter that shows the gallery three photos per row and reports a tap on a photo to a registered
 * listener. getView maps row r to items 3r, 3r+1 and 3r+2, loads each picture URL into an image
 * slot at 200x200, and tags the slot with its item. onClick reads that tag back and hands the item
 * to the OnGalleryClick listener.
 */
package com.quamerio.shell.tabs.photo_gallery.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

public class Photo_Gallery_LayoutBaseAdapter extends
		AppsBaseAdapter<PhotoGalleryDetailVO> implements View.OnClickListener {

	public interface OnGalleryClick {
		void onGalleryClick(PhotoGalleryDetailVO vo);
	}

	private OnGalleryClick pListener;

	public void setOnGalleryClick(OnGalleryClick listener) {
		pListener = listener;
	}

	public Photo_Gallery_LayoutBaseAdapter(Context context,
			int textViewResourceId, List<PhotoGalleryDetailVO> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_tabs_photo_gallery_base_cell, null);
		}
		// Turns the row index into the index of its first item. For example, with 7 items, row 2
		// starts at 6: imageview1 gets item 6, then 7 >= getCount() ends the row with slots 2 and
		// 3 empty.
		position *= 3;
		// A recycled convertView still holds the previous row's images and tags. Clearing them
		// keeps stale photos out of empty slots, and a null tag makes onClick ignore that slot.
		for (int id : new int[] { R.id.imageview1, R.id.imageview2, R.id.imageview3 }) {
			ImageView slot = (ImageView) convertView.findViewById(id);
			slot.setImageDrawable(null);
			slot.setTag(null);
		}

		// set image 1
		if (position >= this.getCount()) {
			return convertView;
		}
		PhotoGalleryDetailVO vo = dataSource.get(position);
		ImageView image = (ImageView) convertView
				.findViewById(R.id.imageview1);
		AppsBitmapUtils.setBitmapWithURL(image, vo.getPictureURL(), 200, 200);
		image.setTag(vo);
		image.setOnClickListener(this);
		// set image 2
		if (position + 1 >= this.getCount()) {
			return convertView;
		}
		vo = dataSource.get(position + 1);
		image = (ImageView) convertView.findViewById(R.id.imageview2);
		AppsBitmapUtils.setBitmapWithURL(image, vo.getPictureURL(), 200, 200);
		image.setTag(vo);
		image.setOnClickListener(this);
		// set image 3
		if (position + 2 >= this.getCount()) {
			return convertView;
		}
		vo = dataSource.get(position + 2);
		image = (ImageView) convertView.findViewById(R.id.imageview3);
		AppsBitmapUtils.setBitmapWithURL(image, vo.getPictureURL(), 200, 200);
		image.setTag(vo);
		image.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View arg0) {
		PhotoGalleryDetailVO vo = (PhotoGalleryDetailVO) arg0.getTag();
		// Does nothing when no listener is set or the tapped slot carries no item.
		if (pListener != null && vo != null) {
			pListener.onGalleryClick(vo);
		}
	}
}
