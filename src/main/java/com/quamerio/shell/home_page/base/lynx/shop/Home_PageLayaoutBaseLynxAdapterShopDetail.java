package com.quamerio.shell.home_page.base.lynx.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.SpecialPhotoInfoTabVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The products of a shop (shop detail's products tab): one row per product with its name and its
 * price, or its showName when its purpose is "2" (price on request). A tap on a row goes to the
 * listener set with SetproductClickListen.
 */
public class Home_PageLayaoutBaseLynxAdapterShopDetail extends AppsMyBaseAdapter<SpecialPhotoInfoTabVO.SpecialPageInfo> {

	/** Told the position of a tapped product row. */
	public interface productClickListen {
		void doOnClick(int position);
	}

	private productClickListen mListen;

	public Home_PageLayaoutBaseLynxAdapterShopDetail(List<SpecialPhotoInfoTabVO.SpecialPageInfo> list, Context context) {
		super(list, context);
	}

	/** Shows this list from now on (the caller's own list is kept, not copied). */
	public void setCount(List<SpecialPhotoInfoTabVO.SpecialPageInfo> list) {
		listObject = list;
		notifyDataSetChanged();
	}

	public void SetproductClickListen(productClickListen listen) {
		mListen = listen;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_home_page_base_lynxinshop_detail_item, parent, false);
		SpecialPhotoInfoTabVO.SpecialPageInfo info = listObject.get(position);
		((TextView) convertView.findViewById(R.id.lynx_shop_product_name)).setText(info.getProductName());
		TextView price = (TextView) convertView.findViewById(R.id.lynx_shop_product_price);
		if ("2".equals(info.getPurpose()))
			price.setText(info.getShowName());
		else
			price.setText("￥" + info.getPrice());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListen != null)
					mListen.doOnClick(position);
			}
		});
		return convertView;
	}
}
