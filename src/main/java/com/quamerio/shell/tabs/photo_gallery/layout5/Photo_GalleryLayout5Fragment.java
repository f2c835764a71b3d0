package com.quamerio.shell.tabs.photo_gallery.layout5;

import android.support.v4.app.Fragment;

import com.quamerio.shell.tabs.photo_gallery.base.Photo_Gallery_LayoutRootFragment;

/**
 * The Photo-Gallery layout5 tab: shows the tab's gallery as the three-a-row grid of
 * Photo_GalleryLayout5_Detail_Fragment, a screen of this one's. The gallery is the tab's content:
 * both ids it asks for are the tab's customizeTabId.
 */
public class Photo_GalleryLayout5Fragment extends Photo_Gallery_LayoutRootFragment {

	@Override
	protected Fragment newGallery() {
		return new Photo_GalleryLayout5_Detail_Fragment(this, 0);
	}
}
