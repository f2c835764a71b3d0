/*
 * Builds one text row per position and keeps it in lmap instead of recycling convertView, so each
 * position always reuses the same view. The row's text is the item name of the CategoryVO at that
 * position. The click handler gets the position from the text view's tag and passes it to the
 * listener with the view. Each row's left coordinate is saved in lmaplength before every draw.
 */
package com.quamerio.base.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnPreDrawListener;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.CategoryVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class Photo_Info_Tab_Level3_layout1_Choose_BaseAdapter extends AppsMyBaseAdapter<CategoryVO> implements OnClickListener {

	/**
	 * Position to inflated row; the map is not emptied by release.
	 */
	public HashMap<Integer, View> lmap=new HashMap<Integer, View>();
	public HashMap<Integer, Integer> lmaplength=new HashMap<Integer, Integer>();

	public Photo_Info_Tab_Level3_layout1_Choose_BaseAdapter(
			List<CategoryVO> listObject, Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View myview;
		boolean inflated = false;
		View view;
		ViewHolder holder; 
		// Because each position keeps its own row, the position tag set here stays correct for
		// later clicks.
		if (lmap.get(position)==null) {
			holder = new ViewHolder();
			inflated = true;
			view = LayoutInflater.from(mContext).inflate(R.layout.base_choose_view_item, null);
			holder.textView = (TextView) view.findViewById(R.id.gallery_bt);
			holder.textView.setOnClickListener(this);
			holder.textView.setTag(position);
			lmap.put(position, view);
			view.setTag(holder);
		}else {
			view = lmap.get(position);
			holder = (ViewHolder) view.getTag();
		}
		// Past the end of the list the text is not updated, so a cached row shows its earlier
		// text.
		if (listObject != null) {
			if (position < listObject.size()) {
				holder.textView.setText(listObject.get(position).getItemName());
			}

		}
		myview=view;
		if (myview!=null && inflated) {
			ViewTreeObserver vto=myview.getViewTreeObserver();
			// One listener is added when a row is inflated, and it updates lmaplength
			// before every frame. Returning true lets the draw proceed.
			vto.addOnPreDrawListener(new OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					lmaplength.put(position, myview.getLeft());
					return true;
				}
			});
		}
		return view;
	}
	
	class ViewHolder {
		TextView textView;
	}


	@Override 
	public void release() {
		if (listObject != null) {
			listObject.clear();
			this.notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}

	Photo_Info_Tab_Level3_layout1_Choose_BaseAdapterListener listener;
	public void setPhoto_Info_Tab_Level3_layout1_Choose_BaseAdapterListener(
			Photo_Info_Tab_Level3_layout1_Choose_BaseAdapterListener listener) {
		this.listener=listener;
	}

	@Override
	public void onClick(View v) {
		 
		// Reads back the position tag set when the row was inflated.
		int position=(Integer) v.getTag();
		if (listener!=null) {
			listener.didClick(v, position);
		}
	}

	public interface Photo_Info_Tab_Level3_layout1_Choose_BaseAdapterListener {
		public void didClick(View v, int position);
	}
}
