/*
 * Renders each photo-info item as a list row with its picture, title, description without HTML
 * tags and a call button. getView reuses the recycled row when given one and overwrites or clears
 * every field, so no content from an earlier item stays. The call button is shown only when the
 * item has a phone number and dials that number directly when tapped.
 */
package com.quamerio.shell.tabs.photo_info_tab_level2.layout6;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsBitmapUtils;
import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

public class Photo_Info_Tab_Level2Layout6_ListViewAdapter extends AppsBaseAdapter<PageInfo> {

	/**
	 * All three constructors only forward their arguments to AppsBaseAdapter.
	 */
	public Photo_Info_Tab_Level2Layout6_ListViewAdapter(Context context,
			int layout, int layoutExpand, List<PageInfo> treeNodes,
			View displayArea) {
		super(context, layout, layoutExpand, treeNodes, displayArea);
	}

	public Photo_Info_Tab_Level2Layout6_ListViewAdapter(Context context,
			int layout, int layoutExpand, List<PageInfo> treeNodes) {
		super(context, layout, layoutExpand, treeNodes);
	}

	public Photo_Info_Tab_Level2Layout6_ListViewAdapter(Context context,
			int layout, List<PageInfo> treeNodes) {
		super(context, layout, treeNodes);
	}

	/**
	 * Overwritten on every getView; each row's listener uses its own final data reference, so taps
	 * reach the right number.
	 */
	private Button button;
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused; otherwise the row layout is inflated without a parent.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_tabs_photo_info_tab_level2_layout6, null);
		}
		final PageInfo data = dataSource.get(position);
		ImageView imageView=(ImageView) convertView
				.findViewById(R.id.level2_layout6_imageView1);
		// A null entry returns the row unchanged, still showing whatever it held before.
		if (data == null) {
			return convertView;
		}
		// Clearing the image for items without a picture stops a recycled row from showing the
		// previous item's picture.
		if(data.getPicture1()!=null&&!data.getPicture1().equals("")){
			AppsBitmapUtils.setBitmapWithURL(imageView, data.getPicture1(),160,120);
				}else{
			imageView.setImageDrawable(null);
		}
		TextView textviewTitle = (TextView) convertView
				.findViewById(R.id.level2_layout6_textview_title);
		textviewTitle.setText(data.getTitle());
		TextView textviewDesc=(TextView) convertView.findViewById(R.id.level2_layout6_textview_desc);
		if(!TextUtils.isEmpty(data.getBriefDescription())){
		 textviewDesc.setText(AppsCommonUtil.filterHtmlEncoding(MainTools.delHTMLTag(data.getBriefDescription())));
		}else{
			// Set to empty for the same recycling reason when the item has no description.
			textviewDesc.setText("");
		}
		button=(Button) convertView.findViewById(R.id.level2_layout6_tel);
		if(data!=null&&!TextUtils.isEmpty(data.getPhone())){
			button.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE keeps the button's space, so rows line up whether or not a phone number
			// exists.
			button.setVisibility(View.INVISIBLE);
		}
		// A new listener replaces the one left from the row's previous item on every bind.
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                try {
				if(data!=null&&!TextUtils.isEmpty(data.getPhone())){
					Intent intent = new Intent("android.intent.action.CALL", Uri
							.parse("tel:" + data.getPhone()));
					                   // Any exception from starting the call activity is caught
					                   // and ignored.
					                   context.startActivity(intent);
				}
				} catch (Exception e) {
				}
				
				
			}
		});
		return convertView;
		
		
		
		
	}

}
