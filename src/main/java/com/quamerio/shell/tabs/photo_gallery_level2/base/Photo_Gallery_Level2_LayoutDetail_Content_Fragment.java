/*
 * Shows the detail of one list item. onAttach keeps the host activity, and onCreateView inflates
 * the content layout and hands it to initView. initView reads a PageInfo under "pageinfo" and a
 * "show_price" flag from the fragment arguments, then fills the title, optionally the price and
 * rating block, and the HTML description. The arguments therefore have to be set before the view
 * is created.
 */
package com.quamerio.shell.tabs.photo_gallery_level2.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsRatingView;
import com.quamerio.base.vo.PageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

public class Photo_Gallery_Level2_LayoutDetail_Content_Fragment extends
		AppsNormalFragment {

	private FragmentActivity mContext;

	public Photo_Gallery_Level2_LayoutDetail_Content_Fragment(
			AppsRootFragment parent, int layoutId) {
		super(parent, layoutId);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the host to be a FragmentActivity. onCreateView reads mContext, and it
		// is safe to do so because onAttach always runs before it.
		mContext = (FragmentActivity) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Button button = (Button) mContext.findViewById(R.id.sharedButton);

		View rootView = inflater.inflate(
				R.layout.fragment_tabs_photo_gallery_level2_base_content,
				container, false);
		
		initView(rootView);

		return rootView;
	}

	public void initView(View view){

		// getArguments() must return a bundle holding the item under "pageinfo"; the list
		// fragment's onItemClick builds that bundle. A missing "show_price" key reads as false.
		final PageInfo pageinfo=(PageInfo) getArguments().getSerializable("pageinfo");
		boolean show_price= getArguments().getBoolean("show_price");

		TextView textView_Title = (TextView) view
				.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_Title.setText(pageinfo.getTitle());
		String picture = pageinfo.getPicture1();

		if (picture != null) {
			picture.trim().length();
		}

		ViewGroup viewGroup_priceview = (ViewGroup) view
				.findViewById(R.id.priceview);
		
		// When the flag is false the price block is not touched, so it keeps whatever visibility
		// the layout gives it.
		if (show_price) {
			viewGroup_priceview.setVisibility(View.VISIBLE);
			AppsRatingView ratingView = (AppsRatingView) viewGroup_priceview
					.findViewById(R.id.ratingview);
			ratingView.setRating(pageinfo.getRating1());
			TextView textView_price = (TextView) viewGroup_priceview
					.findViewById(R.id.textivew_price);
			textView_price.setText(pageinfo.getPrice());
		}


		// 简介
		WebView webView = (WebView) view.findViewById(R.id.myshow_description);
	
		// The description is loaded as inline HTML text in UTF-8 rather than fetched from a URL.
		webView.loadDataWithBaseURL("", pageinfo.getDetailDescription(),
				"text/html", "UTF-8", "");

		
	}
   
}
