package com.quamerio.shell.home_page.base.lynx.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/**
 * A list of the Lynx search's results: each row a picture, a title and a second line, which the
 * subclass takes from its item.
 */
public abstract class Home_PageLayoutBaseLynxSearchAdapter<T> extends AppsMyBaseAdapter<T> {

	public Home_PageLayoutBaseLynxSearchAdapter(List<T> list, Context context) {
		super(list, context);
	}

	/** Shows this list from now on (the caller's own list is kept, not copied). */
	public void setCount(List<T> list) {
		listObject = list;
		notifyDataSetChanged();
	}

	protected abstract String title(T item);

	protected abstract String sub(T item);

	/** The row's picture url; null or "" keeps the default picture. */
	protected abstract String picture(T item);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_base_lynx_search_item, parent, false);
		T item = listObject.get(position);
		((TextView) convertView.findViewById(R.id.lynx_search_item_title)).setText(title(item));
		((TextView) convertView.findViewById(R.id.lynx_search_item_sub)).setText(sub(item));
		ImageView image = (ImageView) convertView.findViewById(R.id.lynx_search_item_img);
		image.setImageResource(R.drawable.defuilt_img);
		String picture = picture(item);
		if (!TextUtils.isEmpty(picture))
			AppsImageLoader.imageload(mContext, image, picture);
		return convertView;
	}
}
