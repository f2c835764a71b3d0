package com.quamerio.shell.tabs.photo_gallery.layout5;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The Photo-Gallery layout5 tab: shows the tab's gallery as the three-a-row grid of
 * Photo_GalleryLayout5_Detail_Fragment, a screen of this one's. The gallery is the tab's content:
 * both ids it asks for are the tab's customizeTabId.
 */
public class Photo_GalleryLayout5Fragment extends AppsRootFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_root, container, false);
		FragmentManager children = getChildFragmentManager();
		// back from a pushed screen the grid is still there, with its pictures
		if (children.findFragmentById(R.id.photo_gallery_root_content) == null) {
			Photo_GalleryLayout5_Detail_Fragment grid = new Photo_GalleryLayout5_Detail_Fragment(this, 0);
			Bundle args = new Bundle();
			args.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
			args.putString("tabContentId", fragmentInfo.getCustomizeTabId());
			grid.setArguments(args);
			children.beginTransaction().add(R.id.photo_gallery_root_content, grid).commit();
		}
		return view;
	}
}
