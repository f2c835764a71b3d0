/*
 * Shows the detail of one page item: its title, an optional price with rating, and an HTML
 * description in a WebView. Everything comes from the fragment arguments read in initView. A
 * Serializable PageInfo must be stored under "pageinfo" before the view is created, and
 * "show_price" is read as false when absent.
 */
package com.quamerio.shell.tabs.photo_gallery.base;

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

public class Photo_Gallery_LayoutDetail_Content_Fragment extends AppsNormalFragment {

	private FragmentActivity mContext;
	
	public Photo_Gallery_LayoutDetail_Content_Fragment(AppsRootFragment par,
			int parentId) {
		// Passes the parent fragment and its id straight to AppsNormalFragment.
		super(par, parentId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = this.getActivity();
		Button b = (Button) mContext.findViewById(R.id.sharedButton);
		View view = inflater.inflate(R.layout.fragment_tabs_photo_gallery_base_content, container, false);
		initView(view);
		return view;
	}
	
	public void initView(View view){
		// If no "pageinfo" entry was set, this gives null and the title line below throws
		// NullPointerException.
		PageInfo pageInfo = (PageInfo) getArguments().getSerializable("pageinfo");
		boolean show_price = getArguments().getBoolean("show_price");
		TextView textView_Title = (TextView) view.findViewById(com.apps.qr_codescan.R.id.textview_title);
		textView_Title.setText(pageInfo.getTitle());
		String picture_URL = pageInfo.getPicture1();
		if(picture_URL != null && picture_URL.trim().length() > 0){
		}
		ViewGroup priceView = (ViewGroup) view.findViewById(R.id.priceview);
		// When show_price is false, priceview keeps whatever visibility its layout gives it.
		if(show_price){
			priceView.setVisibility(View.VISIBLE);
			AppsRatingView ratingView = (AppsRatingView) priceView.findViewById(R.id.ratingview);
			ratingView.setRating(pageInfo.getRating1());
			TextView textView_Price = (TextView) priceView.findViewById(R.id.textivew_price);
			textView_Price.setText(pageInfo.getPrice());
		}
		WebView webView_Content = (WebView) view.findViewById(R.id.myshow_description);
		// Renders the description as UTF-8 HTML with an empty base URL and no history URL.
		webView_Content.loadDataWithBaseURL("", pageInfo.getDetailDescription(), "text/html", "UTF-8", "");

		
	}
}
