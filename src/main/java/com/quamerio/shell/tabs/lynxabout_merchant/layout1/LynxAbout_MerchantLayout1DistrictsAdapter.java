/*
 * Adapter for the list of districts. Each row shows one district's name in the city row layout. A
 * row view is built once per position and kept in lmap. release empties and drops the list, and
 * setCount swaps in a new one.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.nh.AppsDocDistrictsENtity;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 区列表MyAdapter (rows drawn with the city row)
 */
public class LynxAbout_MerchantLayout1DistrictsAdapter extends AppsMyBaseAdapter<AppsDocDistrictsENtity> {
	
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public LynxAbout_MerchantLayout1DistrictsAdapter(List<AppsDocDistrictsENtity> listObject,
			Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public int getCount() {
		return listObject.size();
	}

	@Override
	public AppsDocDistrictsENtity getItem(int position) {
		return listObject.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The passed-in convertView is not used. Each position gets its own view, built on first
		// use and then always taken from lmap, so rows are inflated at most once per position.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_tabs_lynxinabout_merchant_layout1_city,
					null);
			holder.tx1 = (TextView) convertView
					.findViewById(R.id.city_textview_title);
			holder.mSelectImage = (ImageView)convertView.findViewById(R.id.city_selectimage);
			lmap.put(position, convertView);
			convertView.setTag(holder);
		} else {// 直接从map里取
			convertView = lmap.get(position);
			holder = (ViewHolder) convertView.getTag();
		}
		// The title is set on every call, so a cached row shows the name from the current list.
		holder.tx1.setText(listObject.get(position).getDistrictsName());
		return convertView;
	}

	class ViewHolder {
		public TextView tx1;
		ImageView mSelectImage;//区选中的ImageView
	} 

	@Override
	public void release() {
		super.release();
		if (listObject != null) {
			// listObject is the caller's own list (the fragment passes in mDistrictList), so clearing it
			// here empties the fragment's data too.
			listObject.clear();
			notifyDataSetChanged();
			// After this, setCount must supply a new list before the adapter is drawn again, since
			// getCount reads listObject.
			listObject = null;
		}
		mContext = null;
	}

	@Override
	public void setCount(ArrayList<AppsDocDistrictsENtity> myList) {
		// The given list is kept itself, and lmap's cached rows are reused with their titles
		// refreshed.
		this.listObject = myList;
		notifyDataSetChanged();
	}
}
