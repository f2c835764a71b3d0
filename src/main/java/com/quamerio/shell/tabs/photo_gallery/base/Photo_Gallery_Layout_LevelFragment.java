package com.quamerio.shell.tabs.photo_gallery.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.List;

/**
 * Paged list of T with pull-to-refresh and load-more (the generic form of
 * Photo_Gallery_Level2_Layout_LevelFragment). Subclasses fetch a page in onRefresh(int) and hand
 * the rows to processPhotoInfoTabList: page 1 replaces the list, later pages are appended.
 */
public abstract class Photo_Gallery_Layout_LevelFragment<T> extends AppsRootFragment implements
		AppsRefreshListView.AppsRefreshListViewListener {

	protected static final byte LISTOPER_RELOAD = 0;
	protected static final byte LISTOPER_ADD = 1;

	protected AppsRefreshListView m_vListView;
	protected AppsEmptyView mAppsEmptyView;
	protected List<T> m_aPageInfos;
	protected AppsBaseAdapter<T> mAdapter;
	/** The page last asked for, from 1. */
	protected int current = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_tabs_photo_gallery_level2_base_list, container, false);
		m_vListView = (AppsRefreshListView) rootView.findViewById(R.id.listView);
		m_vListView.setPullLoadEnable(true);
		m_vListView.setPullRefreshEnable(true);
		m_vListView.setRefreshListViewListener(this);
		mAppsEmptyView = (AppsEmptyView) rootView.findViewById(R.id.emptyview_base);
		// rows already held (back from a pushed screen) are shown again without a request
		if (m_aPageInfos != null && m_aPageInfos.size() > 0) {
			mAdapter = getListViewAdapyer(m_aPageInfos);
			m_vListView.setAdapter(mAdapter);
		} else {
			onRefresh(1);
		}
		return rootView;
	}

	/** Asks for page pageNum. */
	protected abstract void onRefresh(int pageNum);

	protected abstract AppsBaseAdapter<T> getListViewAdapyer(List<T> dataSource);

	/** LISTOPER_RELOAD shows rows in place of the held ones; LISTOPER_ADD appends them. */
	protected void processPhotoInfoTabList(List<T> rows, byte oper) {
		if (oper == LISTOPER_RELOAD || m_aPageInfos == null) {
			m_aPageInfos = rows;
			mAdapter = getListViewAdapyer(m_aPageInfos);
			m_vListView.setAdapter(mAdapter);
		} else if (rows != null) {
			m_aPageInfos.addAll(rows);
			mAdapter.notifyDataSetChanged();
		}
		boolean empty = m_aPageInfos == null || m_aPageInfos.isEmpty();
		m_vListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		mAppsEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		if (empty)
			mAppsEmptyView.setEmptyContentShow();
	}

	@Override
	public void onRefresh() {
		onRefresh(1);
	}

	@Override
	public void onLoadMore() {
		onRefresh(current + 1);
	}
}
