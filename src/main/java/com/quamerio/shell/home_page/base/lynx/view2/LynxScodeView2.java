/*
 * A home-page header strip with two tap targets, inflated from a layout. Tapping the QR image
 * pushes a QR scan fragment. Tapping the search text pushes a search fragment with a
 * customizeTabId argument. Both go through the navigation fragment of the root fragment given to
 * the constructor.
 */
package com.quamerio.shell.home_page.base.lynx.view2;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.shell.home_page.base.lynx.scan.qrcode.SQScan_QRCodeLayout1Fragment;
import com.quamerio.shell.home_page.base.lynx.search.Home_PageLayoutBaseLynxSearchTextFragment;
import com.quamerio.shell.home_page.base.lynx.view.LynxBaseView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * 扫码view
 */
public class LynxScodeView2 extends LynxBaseView{
	private View view;
	private ImageView mIageView_scan_qrcode;
	private TextView tv_search;
	
	public LynxScodeView2(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment=mAppsRootFragment;
		init();
	}
	
	public LynxScodeView2(Context context,AttributeSet attrs, AppsRootFragment mAppsRootFragment) {
		super(context,attrs);
		this.mAppsRootFragment=mAppsRootFragment;
		init();
		
	}
	@Override
	public void init() {
		// The layout is inflated with no parent, so the attributes of its root element are not
		// turned into layout params. It is attached at the end of init with match-parent params
		// instead.
		view = ((LayoutInflater) mMainActivity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.fragment_home_page_base_scode_view2, null);
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mIageView_scan_qrcode=(ImageView)view.findViewById(R.id.homepage15_img_er_wei);
		mIageView_scan_qrcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A new scan fragment is made on every tap, so each push starts from a fresh
				// instance.
				SQScan_QRCodeLayout1Fragment mSQScan_QRCodeLayout1Fragment=new SQScan_QRCodeLayout1Fragment();
				mAppsRootFragment.navigationFragment.pushNext(mSQScan_QRCodeLayout1Fragment, true);
			}
		});
		
		tv_search=(TextView)view.findViewById(R.id.homepage15_tv_search);
		tv_search.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Home_PageLayoutBaseLynxSearchTextFragment mFragment_search = new Home_PageLayoutBaseLynxSearchTextFragment();
				Bundle bundle_search=new Bundle();
				// The tab id is a fixed literal, the same on every tap, stored under the key
				// customizeTabId.
				bundle_search.putString("customizeTabId", "dsfdsf");
				// The arguments are attached before pushNext, so the fragment has them from the
				// moment it is pushed.
				mFragment_search.setArguments(bundle_search);
				mAppsRootFragment.navigationFragment.pushNext(mFragment_search,
						true);
			}
		});
		addView(view, params);
	}
	
}
