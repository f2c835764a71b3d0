/*
 * Adapter whose rows each show the title of one ShoppingCart entry from the list it is given, in
 * list order.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.database.entity.ShoppingCart;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/**
 * The rows of the off-shelf dialog: the title of each cart row whose product is off the shelf.
 */
public class OffShalfAdapter extends AppsMyBaseAdapter<ShoppingCart> {

	public OffShalfAdapter(List<ShoppingCart> listObject, Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation; the title is set on every bind, so a reused row never
		// keeps an old title.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_base_offshelf_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.offshelf_item_title)).setText(listObject.get(position).getTitle());
		return convertView;
	}
}
