package com.quamerio.shell.home_page.base.lynx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;

import java.util.ArrayList;

/**
 * The Lynx home list: row i is the section view list.get(i) itself. A section marked for refresh
 * draws itself from its data when it is bound.
 */
public class LynxHome_PageLayoutBaseAdpter extends AppsMyBaseAdapter<LynxBaseView> {

	public LynxHome_PageLayoutBaseAdpter(ArrayList<LynxBaseView> list, Context mContext) {
		super(list, mContext);
	}

	@Override
	public int getItemViewType(int position) {
		// Every row is its own view, never recycled into another row.
		return AdapterView.ITEM_VIEW_TYPE_IGNORE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LynxBaseView view = listObject.get(position);
		if (view.isRefeash()) {
			view.showUi();
			view.setRefeash(false);
		}
		return view;
	}
}
