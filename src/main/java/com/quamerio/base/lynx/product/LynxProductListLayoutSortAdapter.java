/*
 * Fills each category cell with the name of the category at its position, inflating the sort item
 * layout only when no recycled row is handed back. The left-list subclass calls this getView first
 * and then recolours the same name view, so both depend on that view id.
 */
package com.quamerio.base.lynx.product;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.ProductCategoryBean;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/** The cells of a category grid: each category's name. */
public class LynxProductListLayoutSortAdapter extends AppsMyBaseAdapter<ProductCategoryBean> {

	public LynxProductListLayoutSortAdapter(List<ProductCategoryBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The name is set on every call, recycled or not, so a reused row never keeps an earlier
		// category's text.
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_base_lynx_product_sort_item, parent, false);
		((TextView) convertView.findViewById(R.id.lynx_sort_item_name)).setText(listObject.get(position).getItemName());
		return convertView;
	}
}
