/*
 * Lists recommended shop branches, each row showing a picture, name, address and phone, and opens
 * a detail page for the branch when its row is tapped. Rows reuse their child views through a
 * Holder stored as the view's tag. The list and context come from AppsMyBaseAdapter, and the tap
 * navigates only when the context is an AppsFragmentActivity.
 */
package com.quamerio.shell.home_page.base.lynx3.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.shell.home_page.base.lynx.shop.Home_PageLayaoutBaseLynxFragmentShopDetail;
import com.quamerio.shell.home_page.base.lynx3.model.RecommendBranchInfoList;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

public class Home_PageLayoutLynxShopListAdapter extends AppsMyBaseAdapter<RecommendBranchInfoList>{

	private DisplayImageOptions options =  new DisplayImageOptions.Builder()
	.cacheInMemory(true)
	//设置下载的图片是否缓存在SD卡中
	.cacheOnDisk(true)
	.considerExifParams(true)
	//设置图片的解码类型
	.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public Home_PageLayoutLynxShopListAdapter(List<RecommendBranchInfoList> listObject,
			Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RecommendBranchInfoList bean = listObject.get(position);
		Holder mHolder ;
		// First use of this row view: its child views are looked up once and kept in the tag, and
		// recycled views take them from there.
		if (convertView == null) {
			mHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragment_home_page_layout16_shop_item, null);
				mHolder.img = (ImageView) convertView.findViewById(R.id.layout15_img_icon);
				mHolder.tv_name = (TextView) convertView.findViewById(R.id.layout15_tv_name);
				mHolder.tv_address = (TextView) convertView.findViewById(R.id.layout15_tv_address);
				mHolder.tv_phone = (TextView) convertView.findViewById(R.id.layout15_tv_phone);
				mHolder.line = convertView.findViewById(R.id.line);
				mHolder.line_2 = convertView.findViewById(R.id.line_2);
				convertView.setTag(mHolder);
		}else {
			mHolder = (Holder) convertView.getTag();
		}
		// Set on each bind so the listener captures the branch now in this row, not the one the
		// view first showed.
		convertView.setOnClickListener(new ViewGroup.OnClickListener() {
			@Override
			public void onClick(View v) {
				Home_PageLayaoutBaseLynxFragmentShopDetail shop_detail = new Home_PageLayaoutBaseLynxFragmentShopDetail();
			     Bundle bundle = new Bundle();
			     // The detail fragment receives the branch id under "Id" and the branch name under
			     // "title".
			     bundle.putSerializable("Id", bean.getId());
			     bundle.putString("title", bean.getBranchName());
			     // The context is cast to AppsFragmentActivity to push the detail page onto its
			     // navigation stack; any other context type fails the cast.
			     shop_detail.setArguments(bundle);
				((AppsFragmentActivity)mContext).rootFragment.navigationFragment.pushNext(shop_detail, true);
			}
		});
		mHolder.tv_name.setText(bean.getBranchName());
		// The address and phone are shown after fixed Chinese labels for address and phone.
		mHolder.tv_address.setText("地址："+bean.getAddress());
		mHolder.tv_phone.setText("电话："+bean.getTel());
		// Glide shows the placeholder, then a tenth-size thumbnail, then the full picture, with no
		// fade, and caches both source and resized images on disk.
		Glide.with(mContext)
				.load(bean.getPic1())
				.thumbnail( 0.1f )
				.placeholder(R.drawable.defuilt_img)
				.dontAnimate()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.into(mHolder.img);
		// Only the last row shows line_2 instead of line; both are set on every bind because the
		// view may be recycled from another position.
		if(position==listObject.size()-1){
			mHolder.line.setVisibility(View.GONE);
			mHolder.line_2.setVisibility(View.VISIBLE);
		}else{
			mHolder.line.setVisibility(View.VISIBLE);
			mHolder.line_2.setVisibility(View.GONE);
		}

		return convertView;
	}
	
	/**
	 * Child views of one row, found once for each inflated view.
	 */
	class Holder {
		private ImageView img;
		private TextView tv_name;
		private TextView tv_address;
		private TextView tv_phone;
		private View line;
		private View line_2;
	}

}
