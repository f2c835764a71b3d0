/*
 * Binds each order item to a row: a recycled view is reused, otherwise the item layout is
 * inflated, and then the name, price and amount are written as text.
 */
package com.quamerio.base.lynx.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.OrderDetailListBean;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/**
 * The items of an order on the order detail screen: product name, unit price and amount.
 */
public class LynxProductListLayout1OrderDatailAdapter extends AppsMyBaseAdapter<OrderDetailListBean> {

	public LynxProductListLayout1OrderDatailAdapter(List<OrderDetailListBean> listObject, Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated; a recycled row keeps its layout, and its three text views
		// are overwritten below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_base_lynx_order_detail_item, parent,
					false);
		}
		// Views are found by id on every call, as there is no holder; a price of 12.5 and an
		// amount of 3 show as "￥12.5" and "x3".
		OrderDetailListBean item = listObject.get(position);
		((TextView) convertView.findViewById(R.id.order_item_name)).setText(item.getProductName());
		((TextView) convertView.findViewById(R.id.order_item_price)).setText("￥" + item.getPrice());
		((TextView) convertView.findViewById(R.id.order_item_amount)).setText("x" + item.getAmount());
		return convertView;
	}
}
