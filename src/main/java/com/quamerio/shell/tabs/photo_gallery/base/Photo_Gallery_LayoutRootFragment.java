package com.quamerio.shell.tabs.photo_gallery.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The root of a Photo-Gallery tab: shows the tab's gallery in the screen the layout makes, a
 * screen of this one's (so its back leaves the tab). The gallery is the tab's content: both ids it
 * asks for are the tab's customizeTabId.
 */
public abstract class Photo_Gallery_LayoutRootFragment extends AppsRootFragment {

	/** The layout's gallery screen, its arguments not yet set. */
	protected abstract Fragment newGallery();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_root, container, false);
		FragmentManager children = getChildFragmentManager();
		// back from a pushed screen the gallery screen is still there, with its pictures
		if (children.findFragmentById(R.id.photo_gallery_root_content) == null) {
			Fragment gallery = newGallery();
			Bundle args = new Bundle();
			args.putString("customizeTabId", fragmentInfo.getCustomizeTabId());
			args.putString("tabContentId", fragmentInfo.getCustomizeTabId());
			gallery.setArguments(args);
			children.beginTransaction().add(R.id.photo_gallery_root_content, gallery).commit();
		}
		return view;
	}
}
