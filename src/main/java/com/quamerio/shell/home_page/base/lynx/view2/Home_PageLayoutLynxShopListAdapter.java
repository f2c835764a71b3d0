/*
 * Fills one list row per ShopNameListBean: getView reuses the row view if there is one, or
 * inflates a new one, then sets the branch name, address, phone and advertising picture. A tap on
 * the row pushes a shop detail fragment, carrying the entry's id and name, onto the root
 * fragment's navigation stack.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import java.util.List;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.ShopNameListBean;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The branches of LynxShopListView2, one row each; a row opens that branch's detail page.
 */
public class Home_PageLayoutLynxShopListAdapter extends AppsMyBaseAdapter<ShopNameListBean> {

	public Home_PageLayoutLynxShopListAdapter(List<ShopNameListBean> listObject, Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is captured as final. Each call sets a fresh click listener that replaces the
		// old one, so a reused row always opens the entry it was last bound to.
		final ShopNameListBean bean = listObject.get(position);
		if (convertView == null) {
			// Only a null convertView is inflated; a reused row is refilled in place. Every field
			// below must therefore be set on each call, or it would keep the previous row's text
			// or picture.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_page_layout16_shop_item, null);
		}
		((TextView) convertView.findViewById(R.id.layout15_tv_name)).setText(bean.getBranchName());
		((TextView) convertView.findViewById(R.id.layout15_tv_address)).setText("地址：" + bean.getAddress());
		((TextView) convertView.findViewById(R.id.layout15_tv_phone)).setText("电话：" + bean.getTel());
		AppsImageLoader.imageload(mContext, (ImageView) convertView.findViewById(R.id.layout15_img_icon),
				bean.getAdvertisingImage());
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Home_PageLayaoutBaseLynxFragmentShopDetail shopDetail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
				Bundle bundle = new Bundle();
				// The detail page receives the keys "Id" and "title". The cast of mContext below
				// needs the adapter to be built with an AppsFragmentActivity, otherwise the tap
				// throws ClassCastException.
				bundle.putSerializable("Id", bean.getId());
				bundle.putString("title", bean.getBranchName());
				shopDetail.setArguments(bundle);
				((AppsFragmentActivity) mContext).rootFragment.navigationFragment.pushNext(shopDetail, true);
			}
		});
		return convertView;
	}
}
