package com.quamerio.base.lynx.product;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/** The left list of top-level categories; the selected one (the first at start) is marked. */
public class LynxProductListLayoutLeftSortAdapter extends LynxProductListLayoutSortAdapter {

	private int selected = 0;

	public LynxProductListLayoutLeftSortAdapter(List<ProductCategoryBean> list, Context context) {
		super(list, context);
	}

	/** Marks the category at this position as the selected one. */
	public void selectItem(int position) {
		selected = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		convertView = super.getView(position, convertView, parent);
		TextView name = (TextView) convertView.findViewById(R.id.lynx_sort_item_name);
		name.setTextColor(position == selected ? Color.rgb(255, 48, 0) : Color.DKGRAY);
		convertView.setBackgroundColor(position == selected ? Color.WHITE : Color.rgb(238, 238, 238));
		return convertView;
	}
}
