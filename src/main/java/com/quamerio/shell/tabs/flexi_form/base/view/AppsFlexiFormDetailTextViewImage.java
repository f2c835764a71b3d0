/*
 * Shows an uploaded picture in a detail row. The constructor reuses the shared key/value row,
 * hides its value text and shows its image view. SetContentTitle keeps the url and starts loading
 * the picture, and setTitle supplies the title that a tap passes on. onClick pushes a zoom screen
 * onto the current fragment's navigation stack.
 */
package com.quamerio.shell.tabs.flexi_form.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsFragment;
import com.quamerio.base.AppsFragmentActivity;
import com.quamerio.base.views.AppsImageView;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import com.quamerio.shell.tabs.flexi_form.base.Flexi_Form_BaseSharedDetail_ZoomImageFragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * A picture row of a submitted form: the field's label and the uploaded picture; a tap on the
 * picture opens it zoomed (Flexi_Form_BaseSharedDetail_ZoomImageFragment, titled with the form's
 * title).
 */
public class AppsFlexiFormDetailTextViewImage extends AppsFlexiFormBaseView implements View.OnClickListener {

	private Context mContext;
	private TextView txt_key;
	private AppsImageView mImageView;
	private String title;
	private String url;

	public AppsFlexiFormDetailTextViewImage(Context context) {
		super(context);
		mContext = context;
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_tabs_flexi_form_base_detail_row, null);
		txt_key = (TextView) view.findViewById(R.id.flexi_form_detail_key);
		// The value text is hidden so that the image takes its place in the same row layout.
		view.findViewById(R.id.flexi_form_detail_value).setVisibility(View.GONE);
		mImageView = (AppsImageView) view.findViewById(R.id.flexi_form_detail_image);
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setOnClickListener(this);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void SetContentTitle(String key, String value) {
		// The url is stored for onClick, which sends it to the zoom screen.
		url = value;
		txt_key.setText(key + ":");
		// The placeholder drawable shows until the picture has loaded.
		mImageView.startLoadImage(value, R.drawable.zhanweipic, false);
	}

	@Override
	public void onClick(View v) {
		// A tap does nothing unless the row is hosted by an AppsFragmentActivity whose current
		// fragment has a navigationFragment.
		if (!(mContext instanceof AppsFragmentActivity))
			return;
		AppsFragment current = ((AppsFragmentActivity) mContext).GetCurrentFragment();
		if (current == null || current.navigationFragment == null)
			return;
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		// The title stays null unless setTitle was called before the tap.
		bundle.putString("title", title);
		bundle.putString("customizeTabId", current.getArguments() == null ? null
				: current.getArguments().getString("customizeTabId"));
		Flexi_Form_BaseSharedDetail_ZoomImageFragment zoom = new Flexi_Form_BaseSharedDetail_ZoomImageFragment();
		zoom.setArguments(bundle);
		current.navigationFragment.pushNext(zoom, true);
	}
}
