/*
 * Shows the full-map screen pushed from About_MerchantLayout3Fragment, taking the title, tab id
 * and CompanyInfors from its arguments. onCreate sets mContext and resources first; onCreateView
 * then reads the arguments and the stored user location, then adds a hidden popup to the root
 * view. Each onResume sets the screen title to the company name and, through init, fills the popup
 * with the company address and shows it.
 */
package com.quamerio.shell.tabs.about_merchant.layout3;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.tabs.maps.AppsMapApplication;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

public class About_MerchantLayout3MapFragment extends AppsNormalFragment {

	private String mMapKey = "YOUR_MAP_KEY";
	View popView;
	private TextView textView1;
	private TextView textView2;
	private LinearLayout mapLinearLayout;
	Drawable marker;
	private String weidu="37.553407";
	private String jingdu="121.387871";
	private String customizetabId;
	private String title;
	private CompanyInfors companyInfors;
	private RelativeLayout map_mbase_linearlyout;
	private FragmentActivity mContext;
	private Resources resources;
	private BranchesInfors userLocationBranchesInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_about_merchant_layout3_mapview,
				container, false);
		// These keys must match the Bundle built in the other fragment's onClick; a missing key
		// yields null, and a null companyInfors leaves the popup hidden.
		title=(String)getArguments().get("title");
		customizetabId=(String)getArguments().get("customizetabId");
		companyInfors=(CompanyInfors)getArguments().get("companyInfors");
		// mContext is already set because onCreate runs before onCreateView. Both values default
		// to "0", and a user-location object is made only when neither is "0"; e.g. lat 31.2 with
		// lon "0" leaves userLocationBranchesInfo null.
		String lat=(String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
		String lon=(String)AppsLocalConfig.readConfig(mContext, "cache.data", "UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
		if (!lat.equals("0")&&!lon.equals("0")) {
			userLocationBranchesInfo=new BranchesInfors();
			userLocationBranchesInfo.setLatitude(lat);
			userLocationBranchesInfo.setLongitude(lon);
		}
		initPopview();
		((ViewGroup) view).addView(popView);

		return view;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = getActivity();
		resources = getResources();
		AppsMapApplication app = (AppsMapApplication) this.mContext
				.getApplicationContext();

		marker = getResources().getDrawable(R.drawable.icon_location);
	}

	void SearchButtonProcess() {
	}


	public void onDestroy() {
		super.onDestroy();
	}
	private void initPopview() {
		popView = mContext.getLayoutInflater().inflate(
				R.layout.activity_tabs_about_merchant_layout3_fullmap, null);
		// Stays hidden until init runs with a non-null companyInfors.
		popView.setVisibility(View.GONE);
	}

	/**
	 * Only reached from onResume with companyInfors non-null. The marker's bounds are set to its
	 * intrinsic size, and the popup shows the address because the name already went to the title.
	 */
	public void init() {
		// 加载点标注背景
		Drawable marker = this.marker;
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		if (companyInfors!=null) {
			// 初始化一个弹泡
			textView1 = (TextView) this.popView
					.findViewById(R.id.full_map_company_name);
			textView1.setText(companyInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
		}
	}

	public void onResume() {
		super.onResume();

		// Runs on each resume, so the title and popup are refilled whenever the screen returns.
		if (companyInfors!=null) {
			setTitle(companyInfors.getName());
		}
		if (companyInfors!=null) {
			init();
		}
	}

	public void onPause() {
		super.onPause();

	}


}
