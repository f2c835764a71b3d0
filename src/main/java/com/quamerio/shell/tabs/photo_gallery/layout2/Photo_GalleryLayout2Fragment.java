package com.quamerio.shell.tabs.photo_gallery.layout2;

import android.support.v4.app.Fragment;

import com.quamerio.shell.tabs.photo_gallery.base.Photo_Gallery_LayoutRootFragment;

/**
 * The Photo-Gallery layout2 tab: shows the tab's gallery in Photo_GalleryLayout2_Detail_Fragment,
 * a screen of this one's (so its back leaves the tab). The gallery is the tab's content: both ids it
 * asks for are the tab's customizeTabId.
 */
public class Photo_GalleryLayout2Fragment extends Photo_Gallery_LayoutRootFragment {

	@Override
	protected Fragment newGallery() {
		Photo_GalleryLayout2_Detail_Fragment gallery = new Photo_GalleryLayout2_Detail_Fragment();
		gallery.navigationFragment = this;
		return gallery;
	}
}
