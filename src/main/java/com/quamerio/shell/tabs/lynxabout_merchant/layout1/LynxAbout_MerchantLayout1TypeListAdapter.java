/*
 * Supplies list rows for CategoryVO items, binding each item's name to a title view. Rows are
 * inflated once per position and kept in lmap instead of reusing convertView, so a position always
 * yields the same View object. The fragment relies on this to find a row again by its position.
 * release empties and drops the list and context, and setCount swaps in a new list and refreshes.
 */
package com.quamerio.shell.tabs.lynxabout_merchant.layout1;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LynxAbout_MerchantLayout1TypeListAdapter extends AppsMyBaseAdapter<CategoryVO>{

	// item views cached per position
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public LynxAbout_MerchantLayout1TypeListAdapter(List<CategoryVO> listObject,
			Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View m_vview = null;
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			   // Inflating with a null parent means layout attributes on the row's root element
			   // are not applied.
			   LayoutInflater mInflater = LayoutInflater.from(mContext);
			   m_vview = mInflater
   					.inflate(R.layout.adapter_tabs_lynxinabout_merchant_layout1_type_view, null);
   			holder.tx1 = (TextView) m_vview.findViewById(R.id.sq_merchant_type_textview_title);
   			holder.mSelectImage=(ImageView) m_vview.findViewById(R.id.sq_merchant_type_selectimage);
   			lmap.put(position, m_vview);
   			m_vview.setTag(holder);
   			
		} else {
			m_vview = lmap.get(position);
			holder = (ViewHolder) m_vview.getTag();
		}
		// Only the title is bound on each call; the select image's visibility is set by the
		// fragment.
		holder.tx1.setText(listObject.get(position).getItemName());
		
		return m_vview;
	}
	
	

	class ViewHolder {
		
		ImageView mSelectImage; 
		public TextView tx1;
		
	}


	@Override
	public int getCount() {
		return listObject.size();
	}

	@Override
	public CategoryVO getItem(int position) {
		return listObject.get(position);
	}

	/**
	 * release resource
	 */
	@Override
	public void release(){
		super.release();
		if (listObject != null){
			listObject.clear();
			notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}

	@Override
	public void setCount(ArrayList<CategoryVO> myList) {
		this.listObject = myList;
		notifyDataSetChanged();
	}
}
