package com.quamerio.shell.home_page.base.lynx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;

import java.util.ArrayList;

/**
 * The Lynx home list: row i is the section view list.get(i) itself. A section marked for refresh
 * draws itself from its data when it is bound.
 */
public class LynxHome_PageLayoutBaseAdpter extends BaseAdapter {

	private ArrayList<LynxBaseView> list;
	private Context mContext;

	public LynxHome_PageLayoutBaseAdpter(ArrayList<LynxBaseView> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	public void setCount(ArrayList<LynxBaseView> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Every row is its own view, never recycled into another row.
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LynxBaseView view = list.get(position);
		if (view.isRefeash()) {
			view.showUi();
			view.setRefeash(false);
		}
		return view;
	}
}
