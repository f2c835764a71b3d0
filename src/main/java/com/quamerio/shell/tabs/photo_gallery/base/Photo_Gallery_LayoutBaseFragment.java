/*
 * Photo gallery list screen that fetches one page of a gallery's pictures and opens the
 * full-screen viewer when a photo is tapped. onRefresh calls the remote function
 * "getFirstPictureInTheLevel2" with the page number and gallery id, then shows a loading
 * indicator. onCallResult stops the indicators, parses the JSON array reply and passes the items
 * to processPhotoInfoTabList. The adapter it builds reports taps to onGalleryClick, which pushes a
 * detail fragment over the latest parsed list.
 */
package com.quamerio.shell.tabs.photo_gallery.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quamerio.base.AppsBaseAdapter;
import com.quamerio.base.api.AppsCallFunction;
import com.quamerio.base.api.OnFunctionResule;
import com.quamerio.base.vo.Pagination;
import com.quamerio.base.vo.nh.PhotoGalleryDetailVO;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class Photo_Gallery_LayoutBaseFragment extends
		Photo_Gallery_Layout_LevelFragment<PhotoGalleryDetailVO> implements
		Photo_Gallery_LayoutBaseAdapter.OnGalleryClick, OnFunctionResule {

	private Pagination.PhotoGalleryVO m_pDataInfo;
	private List<PhotoGalleryDetailVO> m_pDetails;
	private FragmentActivity mContext;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getActivity();
	}
	
	/**
	 * The data must not be null, because onRefresh reads its gallery id for every request.
	 */
	public Photo_Gallery_LayoutBaseFragment(Pagination.PhotoGalleryVO data) {
		this.m_pDataInfo = data;
	}

	@Override
	protected void onRefresh(int pageNum) {
		this.current = pageNum;
		String[] args = new String[2];
		// For page 2 of a gallery with id 15, the arguments are "current=2" and
		// "photoGalleryId=15".
		args[0] = String.format("current=%d", this.current);
		args[1] = String.format("photoGalleryId=%s",
				this.m_pDataInfo.getPhotoGalleryId());
		AppsCallFunction call = new AppsCallFunction(
				"getFirstPictureInTheLevel2", this);
		call.execute(args);
		showLoading();
	}

	@Override
	public void onCallResult(String functionName, String result) {
		dismissLoading();
		m_vListView.stopLoadMore();
		m_vListView.stopRefresh();
		// A null reply still stops the loading and list indicators, but leaves the list as it was.
		if (result == null)
			return;
		if (result != null) {
			try {
				JSONArray array = new JSONArray(result);
				// Each reply gets a new list that replaces the previous one; onGalleryClick looks
				// up indexes in it. A two-element array reply yields two detail objects.
				m_pDetails = new ArrayList<PhotoGalleryDetailVO>();
				for (int i = 0; i < array.length(); i++) {
					m_pDetails.add(PhotoGalleryDetailVO.createFromJSON(array.getJSONObject(i)));
				}
				this.processPhotoInfoTabList(m_pDetails, (byte) 0);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected AppsBaseAdapter<PhotoGalleryDetailVO> getListViewAdapyer(
			List<PhotoGalleryDetailVO> dataSource) {
		// Uses mContext, which is set in onCreate.
		Photo_Gallery_LayoutBaseAdapter adapter = new Photo_Gallery_LayoutBaseAdapter(
				mContext,R.layout.adapter_tabs_photo_gallery_base_cell, dataSource);
		adapter.setOnGalleryClick(this);
		return adapter;
	}

	@Override
	public void onGalleryClick(PhotoGalleryDetailVO vo) {
		// indexOf matches with equals and gives -1 when vo is not in the latest list. That value
		// is passed on as the start page.
		int index = m_pDetails.indexOf(vo);
		Photo_Gallery_LayoutDetailFragment fragment = new Photo_Gallery_LayoutDetailFragment(
				m_pDetails, index);
		this.pushNext(fragment, true);
	}
}
