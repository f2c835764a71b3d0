/*
 * Backs a BaseAdapter with a list: the count is zero for a null list, item ids are simply
 * positions, and setCount swaps the list and refreshes.
 */
package com.quamerio.base;

import java.util.List;

import android.content.Context;
import android.widget.BaseAdapter;

/**
 * List adapter over listObject; subclasses give the rows.
 */
public abstract class AppsMyBaseAdapter<T> extends BaseAdapter {
	protected List<T> listObject;
	protected Context mContext;

	public AppsMyBaseAdapter(List<T> listObject, Context mContext) {
		this.listObject = listObject;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return listObject == null ? 0 : listObject.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws for a null list or a position out of range; getCount returns zero for a null
		// list, so a null list yields no positions to ask for.
		return listObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Shows the given list (kept, not copied). */
	public void setCount(java.util.ArrayList<T> list) {
		this.listObject = list;
		notifyDataSetChanged();
	}

	public void release() {
		listObject = null;
		mContext = null;
	}
}
