/*
 * Binds each AppsFragmentInfo item to a list row: the row's title comes from the item, and its
 * icon comes from the icon list that AppsDataInfo holds for the same position. getView inflates a
 * row only when no recycled view is passed in. It loads the icon image from the app's assets, and
 * clears the icon when that position has no usable entry.
 */
package com.quamerio.shell.more.layout4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.utilities.AppsImageFactory;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.io.IOException;
import java.util.List;

public class MoreLayout4FragmentViewAdapter extends AppsBaseAdapter {
	
	public MoreLayout4FragmentViewAdapter(Context context,
			int textViewResourceId, List objects) {
		super(context, textViewResourceId, objects);
	}
	
	public MoreLayout4FragmentViewAdapter(Context context, int resource,
			int textViewResourceId, List objects, View view) {
		super(context, resource, textViewResourceId, objects, view);
	}
	public MoreLayout4FragmentViewAdapter(Context context, int resource,
			int textViewResourceId, List objects) {
		super(context, resource, textViewResourceId, objects);
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is. Every field it shows must therefore be set again below,
		// including a cleared icon.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_more_layout4, null);
		}
        AppsFragmentInfo info = (AppsFragmentInfo) dataSource.get(position);
        
		TextView  tv_title = (TextView)convertView.findViewById(R.id.tv_more_layout4);	
		tv_title.setText(info.getTitle());

		ImageView img_icon = (ImageView)convertView.findViewById(R.id.lv_more_layout4);
		// All three checks must pass before an icon is read. The position must be inside the icon
		// list, and its entry must be non-null and non-empty. For example, with 3 icon entries,
		// position 5 goes to the else branch.
		if(position < AppsDataInfo.getInstance(context).getAllMoreIconsList().size()	
				&&AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position)	!=null
				&&AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).size()	>0){
			// Only the first name in a position's entry is used; any further names are ignored.
			String iconName=AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).get(0);
		Log.i("iconName", iconName);
		Log.i("gg", "AppsDataInfo.getInstance(context).getAllTabIconsList().get(position).size()**********"
				+AppsDataInfo.getInstance(context).getAllMoreIconsList().get(position).size());
		Bitmap bitmap_img = null;
		try {
			// The asset path is a fixed folder prefix plus the icon name. On IOException,
			// bitmap_img stays null and is still wrapped in the drawable below.
			bitmap_img = AppsImageFactory.getInstance().getBitmapFromAssets(context, "assets/projectinfo/www/images/icon/" + iconName);
		} catch (IOException e) {
			e.printStackTrace();
		}
		img_icon.setBackgroundDrawable(new BitmapDrawable(bitmap_img));
		}else{
			// Clearing here stops a recycled row from keeping the icon of the row it showed
			// before.
			img_icon.setBackgroundDrawable(null);
		}
		return convertView;
	}
	}
