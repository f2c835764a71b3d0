/*
 * Fills the post list rows: each row's views are looked up once and kept in a ViewHolder on the
 * row's tag, then the title, short description and picture are bound from the SQPageInfo at that
 * position.
 */
package com.quamerio.base.lynx.post;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;

/** Rows of the supply/demand board and of "my posts": the post's picture, title and short description. */
public class LynxPhoto_Info_Post_TabLayout1Adapter extends AppsMyBaseAdapter<SQPageInfo> {

	public LynxPhoto_Info_Post_TabLayout1Adapter(ArrayList<SQPageInfo> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and given its holder; a recycled row returns its holder through
		// getTag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_lynx_post_item, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.post_item_image);
			holder.title = (TextView) convertView.findViewById(R.id.post_item_title);
			holder.desc = (TextView) convertView.findViewById(R.id.post_item_desc);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SQPageInfo info = listObject.get(position);
		holder.title.setText(info.getTitle());
		holder.desc.setText(info.getShortDescription());
		// The placeholder is set first because a recycled row still shows the previous post's
		// picture; a post with no pic1 keeps the placeholder.
		holder.image.setImageResource(R.drawable.defuilt_img);
		if (!TextUtils.isEmpty(info.getPic1())) {
			// The image view is tagged with the URL it is bound to before the load starts.
			holder.image.setTag(info.getPic1());
			AppsImageLoader.imageload(mContext, holder.image, info.getPic1());
		}
		return convertView;
	}

	private static class ViewHolder {
		ImageView image;
		TextView title;
		TextView desc;
	}
}
