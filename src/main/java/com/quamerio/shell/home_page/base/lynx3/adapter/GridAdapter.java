/*
 * Binds product categories into a grid of at most eight cells, each showing a round icon and a
 * name. initData trims the list: more than eight items become the first seven plus a "more" entry
 * that reuses the eighth item's picture. getCount reports 4 or 8 cells, and getView fills cells
 * past the data with a blank white icon and no text.
 */
package com.quamerio.shell.home_page.base.lynx3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.RoundImageView;
import com.quamerio.shell.home_page.base.lynx3.model.ProductClass;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

public class GridAdapter extends BaseAdapter {
	/**
	 * Position of the cell last touched; each cell's touch listener sets it before the click is
	 * handled.
	 */
	public int mPosition;
	private Context context;
	private LayoutInflater inf;
	private AppsImageLoader imageLoader = new AppsImageLoader();

	private List<ProductClass> informations = new ArrayList<ProductClass>();
	private DisplayImageOptions options;

	public GridAdapter() {
	}

	public GridAdapter(Context context, List<ProductClass> informations) {
		this.inf = LayoutInflater.from(context);
		this.context = context;
		initData(informations);
		options = new DisplayImageOptions.Builder()
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public int getCount() {
		// Up to 4 items give 4 cells and 5 or more give 8; for example, 6 items yield 8 cells,
		// with positions 6 and 7 left blank.
		return informations.size() > 4 ? 8 : 4;
	}

	public Object getItem(int position) {
		// Returns the position itself, not the ProductClass.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inf.inflate(R.layout.fragment_home_page_base_infor_view3_item, null);
		}
		// Set on each bind, so a recycled cell records the position it now shows.
		convertView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPosition = position;
				// Returning false lets the touch go on to the normal click and press handling.
				return false;
			}
		});
		RoundImageView imgIcon = (RoundImageView) convertView
				.findViewById(R.id.homepage16_img_icon);
		TextView txtName = (TextView) convertView
				.findViewById(R.id.homepage16_tv_name);
		// Reset first, so a recycled view shows a blank cell when its position has no data.
		imgIcon.setImageDrawable(new ColorDrawable(0xffffffff));
		txtName.setText("");
		if (informations != null && position < informations.size()) {
			final ProductClass information = informations.get(position);
			txtName.setText(information.getItemName());
			imgIcon.setImageDrawable(null);
			// Inserts the size suffix before the last dot, so "a/b.jpg" becomes
			// "a/b_r114x114.jpg"; the picture URL must contain a dot, or substring gets an end
			// index of -1.
			final String size = String.format("_r%dx%d", 114, 114);
			final String imageURl = information.getCategoryPicture();
			final String newURL = imageURl.substring(0,
					imageURl.lastIndexOf("."))
					+ size
					+ imageURl.substring(imageURl.lastIndexOf("."),
							imageURl.length());
			imgIcon.setTag(new Integer(0));
			imageLoader.synImageRound(context, newURL, 0,
			 imgIcon, true, new AppsImageLoader.ImageCallback() {
				@Override
				public void imageLoaded(Object drawableOrBitmap, String imagePath) {}
			});
		}
		return convertView;
	}
	
	private void initData(List<ProductClass> informations) {
		// Example: 12 items keep items 0 to 6 and add a "more" entry with item 7's picture, 8 in
		// all; exactly 8 items are kept whole.
		if (informations.size() > 8) {
			for (int i = 0; i < 7; i++) {
				this.informations.add(informations.get(i));
			}
			ProductClass productClass = new ProductClass();
			// Needs context, which only the two-argument constructor sets.
			productClass.setItemName(context.getString(R.string.more));
			productClass.setCategoryPicture(informations.get(7).getCategoryPicture());
			this.informations.add(productClass);
		}else {
			this.informations.addAll(informations);
		}
	}

	public void setData(List<ProductClass> informations) {
		// Clears before refilling, so the trimmed list never mixes old and new items.
		this.informations.clear();
		initData(informations);
		notifyDataSetChanged();
	}
}
