/*
 * Shows one branch's name and address in a popup laid over the map layout, taken from the
 * fragment's arguments when the view is built. The title argument is applied again on each resume.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * 支行查询layout2 地图定位: the branch on the map, with its popup (name and address). Arguments:
 * "mShowBranchesInfors" (the branch) and "title".
 */
public class Branches_EnquiryLayout2_LocationMapFragment extends AppsNormalFragment {

	private BranchesInfors mShowBranchesInfors;
	private String title;
	private View popView;

	public Branches_EnquiryLayout2_LocationMapFragment(AppsRootFragment rootFragment, int fragmentContainerId) {
		super(rootFragment, fragmentContainerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout2_location_map, container, false);
		mShowBranchesInfors = (BranchesInfors) getArguments().get("mShowBranchesInfors");
		title = (String) getArguments().get("title");
		// Inflated against the root so it gets the root's layout params, but not attached. The
		// next line adds it by hand as the root's last child.
		popView = inflater.inflate(R.layout.base_branches_enquiry_may_layout1, (ViewGroup) view, false);
		((ViewGroup) view).addView(popView);
		// Without a branch argument the popup is hidden rather than shown with empty text.
		if (mShowBranchesInfors != null) {
			((TextView) popView.findViewById(R.id.map_title)).setText(mShowBranchesInfors.getBranchName());
			((TextView) popView.findViewById(R.id.map_bubbleText)).setText(mShowBranchesInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
		} else {
			popView.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Set on every resume rather than once, so the title comes back whenever this fragment
		// becomes active again.
		setTitle(title);
	}
}
