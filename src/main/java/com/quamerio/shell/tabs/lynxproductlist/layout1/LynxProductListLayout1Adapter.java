/*
 * Renders the rows of a product list. The item layout is inflated only when no recycled view is
 * passed. Each row is then filled from the SpecialPageInfo at its position: name, price cell and
 * thumbnail.
 */
package com.quamerio.shell.tabs.lynxproductlist.layout1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The rows of a product list: picture, name, and the price ("￥298.00"), or the product's
 * showName when it is sold by phone (purpose "2").
 */
public class LynxProductListLayout1Adapter extends AppsMyBaseAdapter<SpecialPhotoInfoTabVO.SpecialPageInfo> {

	public LynxProductListLayout1Adapter(ArrayList<SpecialPhotoInfoTabVO.SpecialPageInfo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_lynxproductlist_layout1_item, parent, false);
		SpecialPhotoInfoTabVO.SpecialPageInfo item = listObject.get(position);
		((TextView) convertView.findViewById(R.id.lynxproductlist_item_name)).setText(item.getProductName());
		TextView price = (TextView) convertView.findViewById(R.id.lynxproductlist_item_price);
		// Purpose "2" puts the product's showName in the price cell and skips the price.
		if ("2".equals(item.getPurpose())) {
			price.setText(item.getShowName());
		} else if (!TextUtils.isEmpty(item.getPrice())) {
			try {
				// For example, price "298" parses to 298.0 and shows "￥298.00", and "12.5" shows
				// "￥12.50".
				price.setText("￥" + new DecimalFormat("0.00").format(Double.valueOf(item.getPrice())));
			} catch (NumberFormatException e) {
				// A price that does not parse as a number is shown as it stands, without the ￥
				// sign.
				price.setText(item.getPrice());
			}
		} else {
			// Cleared explicitly because a recycled row could still show the previous product's
			// price.
			price.setText("");
		}
		AppsImageView image = (AppsImageView) convertView.findViewById(R.id.lynxproductlist_item_img);
		// defuilt_img stands in until the thumbnail is loaded.
		image.startLoadImage(item.getThumbnail(), R.drawable.defuilt_img, false);
		return convertView;
	}
}
