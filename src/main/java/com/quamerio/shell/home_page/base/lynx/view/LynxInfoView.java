/*
 * Lists the info entries from the shared MianBean as tappable text lines inside an inflated
 * container. showUi clears and refills the lines on each call. With no data it hides the inflated
 * view, not the section itself.
 */
package com.quamerio.shell.home_page.base.lynx.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.CommUtils;
import com.quamerio.base.vo.MianAdTopBean;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * The layout14 Lynx home's info lines (MianBean "infoList"): one line per entry with its title; a
 * tap opens the entry's link. Hidden when there is no entry.
 */
public class LynxInfoView extends LynxBaseView {

	private View view;
	private LinearLayout mInfoLayout;

	public LynxInfoView(Context context, AppsRootFragment mAppsRootFragment) {
		super(context);
		this.mAppsRootFragment = mAppsRootFragment;
		init();
	}

	@Override
	public void init() {
		// Inflated without a parent, so the layout params are given at addView instead.
		view = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_home_page_base_lynx_info_view, null);
		mInfoLayout = (LinearLayout) view.findViewById(R.id.lynx_info_list);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void showUi() {
		mInfoLayout.removeAllViews();
		if (mMianBean == null || mMianBean.getInfoList() == null || mMianBean.getInfoList().size() == 0) {
			view.setVisibility(View.GONE);
			return;
		}
		view.setVisibility(View.VISIBLE);
		for (final MianAdTopBean info : mMianBean.getInfoList()) {
			// Null entries are skipped and leave no empty line.
			if (info == null) {
				continue;
			}
			// Inflated against mInfoLayout so the item's root layout params apply, but not
			// attached until the addView below.
			TextView line = (TextView) LayoutInflater.from(mMainActivity).inflate(
					R.layout.fragment_home_page_base_lynx_info_item, mInfoLayout, false);
			line.setText(info.getTitle());
			line.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A line whose entry has no url does nothing when tapped.
					if (!TextUtils.isEmpty(info.getUrl())) {
						CommUtils.sendToUrl(mMainActivity, info.getUrl());
					}
				}
			});
			mInfoLayout.addView(line);
		}
	}
}
