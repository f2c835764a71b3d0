/*
 * Shows one picture, loaded from the url argument, in an image view given a multi-touch listener.
 * The showTitle argument becomes the title each time the fragment resumes.
 */
package com.quamerio.shell.tabs.circle.layout1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsImageLoader;
import com.quamerio.base.views.MulitPointTouchListener;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** A circle post's picture on its own (argument url), pinch to zoom; the title is the argument showTitle. */
public class CircleLayout1Fragment_tabs_Comment_Zoom_layout1 extends AppsNormalFragment {

	private ImageView mImageView;

	/**
	 * The no-argument constructor lets the system recreate the fragment. The other one ties it to
	 * a root fragment and a container id.
	 */
	public CircleLayout1Fragment_tabs_Comment_Zoom_layout1() {
		super();
	}

	public CircleLayout1Fragment_tabs_Comment_Zoom_layout1(AppsRootFragment navigationFragment, int containerId) {
		super(navigationFragment, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_circle_layout1_comment_zoom, container, false);
		mImageView = (ImageView) view.findViewById(R.id.circle_zoom_image);
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		AppsImageLoader.imageload(getActivity(), mImageView, getArguments().getString("url"));
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Read from the arguments on every resume instead of being kept in a field.
		setTitle(getArguments().getString("showTitle"));
	}
}
