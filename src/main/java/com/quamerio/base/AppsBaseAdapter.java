/*
 * Gives ArrayAdapter subclasses a stored context, data list and image loader, and can stretch the
 * host ListView or GridView to the full height of its rows. Each constructor stores the list and
 * creates a default AppsImageLoader. resetHeight builds each row through getView, measures it, and
 * writes the sum into the host's layout params. The host is parentView, set by the five-argument
 * constructor or by setParentView, and it must be a ListView or GridView before either resetHeight
 * is called.
 */
package com.quamerio.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.quamerio.base.utilities.AppsImageLoader;

import java.util.List;

public class AppsBaseAdapter<T> extends ArrayAdapter<T>{
	protected Context context;
	protected AppsImageLoader imageLoader;
	protected List<T> dataSource;
	protected View parentView;
	public AppsBaseAdapter(Context context, int textViewResourceId,
		List<T> dataSource) {
		super(context, textViewResourceId, dataSource);
		this.context = context;
		this.dataSource = dataSource;
		initLoader();
	}
	public AppsBaseAdapter(Context context,int resource,int textViewResourceId,List<T> dataSource,View parentView){
		super(context,resource,textViewResourceId,dataSource);
		this.context = context;
		this.parentView = parentView;
		this.dataSource = dataSource;
		initLoader();
	}
	public AppsBaseAdapter(Context context,int resource,int textViewResourceId,List<T> dataSource){
		super(context,resource,textViewResourceId,dataSource);
		this.context = context;
		this.dataSource = dataSource;
		initLoader();
	}

	public void initLoader() {
		this.imageLoader = new AppsImageLoader();
	}

	/**
	 * Replaces the loader that the constructor made with one built from stub_id, so call it after
	 * construction.
	 */
	public void initLoader(int stub_id) {
		this.imageLoader = new AppsImageLoader(stub_id);
	}
	public void setParentView(View v){
		this.parentView = v;
	}
	/**
	 * Each item's height counts only once per visual row. For example, a ListView with 4 items of
	 * 50 px gets 200 + 3 = 203, and a 3-column GridView with 7 items counts positions 0, 3 and 6,
	 * so it gets their sum + 2. The returned total leaves out those extra pixels.
	 */
	public int resetHeight(){
		int totalHeight = 0;
		int rowCount = 0;
		int adapterCount = this.getCount();
		for (int size = 0; size < adapterCount
				; size++) {
			
			View listItem = null;
			if(parentView instanceof ListView){
				listItem = getView(size, null,(ListView)parentView);
			}
			else if(parentView instanceof GridView){
				listItem = getView(size, null,(GridView)parentView);
			}
			// Passing 0 for both specs means MeasureSpec.UNSPECIFIED, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			// In a grid, only the first cell of each row adds its height.
			if(!(parentView instanceof GridView) || size % ((GridView)parentView).getNumColumns() == 0){
				totalHeight += listItem.getMeasuredHeight();
				rowCount++;
			}
		}
		if(parentView instanceof ListView){
			ViewGroup.LayoutParams params = ((ListView)parentView).getLayoutParams();
			// Adds one pixel for each gap between items.
			params.height = totalHeight + (1 * (adapterCount - 1));
			((ListView) parentView).setLayoutParams(params);
		}
		else if(parentView instanceof GridView){
			ViewGroup.LayoutParams params = ((GridView)parentView).getLayoutParams();
			params.height = totalHeight + (1 * (rowCount - 1));
			((GridView) parentView).setLayoutParams(params);
		}
		// 返回ListView的总高度
		return totalHeight;
	}
	/*
	 * 重新计算ListView的高度，解决ScrollView和ListView的嵌套显示问题
	 */
	public int resetHeight(double h) {

		int adapterCount = this.getCount();
		for (int size = 0; size < adapterCount; size++) {
			View listItem = getView(size, null, (ListView) parentView);
			listItem.measure(0, 0); // 计算子项View 的宽高
		}

		ViewGroup.LayoutParams params = ((ListView) parentView)
				.getLayoutParams();
		// Uses the fixed row height h rather than measured heights, truncated to int. For example,
		// 5 items with h = 48.5 give 242. The return value is the height that was set.
		params.height =(int) ((double) adapterCount * h);
		((ListView) parentView).setLayoutParams(params);
		//返回ListView的总高度
				
		return params.height;
	}
}
