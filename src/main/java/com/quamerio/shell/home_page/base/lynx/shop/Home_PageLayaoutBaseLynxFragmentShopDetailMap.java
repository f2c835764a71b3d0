/*
 * Shows a shop's name, address and latitude/longitude pair as text, read from the serialized
 * SQPageInfo in the arguments. getArguments() must be non-null. When the shop object is missing,
 * the three text views keep what the layout gives them. The title argument is applied on each
 * resume, so it comes back when the user returns to this screen.
 */
package com.quamerio.shell.home_page.base.lynx.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.vo.SQPageInfo;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Where a shop is: its name, address and coordinates under a location mark (no map library is in
 * the app). Arguments: "SQBranchesInfors" (the SQPageInfo of the shop), "customizetabId", "title".
 */
public class Home_PageLayaoutBaseLynxFragmentShopDetailMap extends AppsNormalFragment {

	private SQPageInfo mBranch;
	private String title;
	private String customizetabId;

	public Home_PageLayaoutBaseLynxFragmentShopDetailMap() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_page_base_lynxinshop_detail_map, container, false);
		mBranch = (SQPageInfo) getArguments().getSerializable("SQBranchesInfors");
		title = getArguments().getString("title");
		customizetabId = getArguments().getString("customizetabId");
		// The coordinates are joined as latitude, then a comma and a space, then longitude; for
		// example 31.2 and 121.5 give "31.2, 121.5".
		if (mBranch != null) {
			((TextView) view.findViewById(R.id.full_map_company_name)).setText(mBranch.getBranchName());
			((TextView) view.findViewById(R.id.full_map_company_adress)).setText(mBranch.getAddress());
			((TextView) view.findViewById(R.id.lynx_shop_map_latlng)).setText(mBranch.getLatitude() + ", " + mBranch.getLongitude());
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(title);
	}
}
