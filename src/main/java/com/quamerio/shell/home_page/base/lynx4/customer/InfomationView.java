/*
 * Inflates the shared section layout, sets its title to the information string and hides the
 * content area, so the section is only a heading. It overrides no showUi, so nothing here reads
 * the HomeModel.
 */
package com.quamerio.shell.home_page.base.lynx4.customer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.shell.home_page.base.lynx3.base.LynxBaseViewLynx3;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/** The layout17 home's information section: its "资讯" heading. */
public class InfomationView extends LynxBaseViewLynx3 {

	private TextView mTitle;

	/**
	 * Unlike the other sections, this constructor takes no root fragment and sets none; nothing in
	 * this view navigates.
	 */
	public InfomationView(Context context) {
		super(context);
		init();
	}

	@Override
	public void init() {
		View view = LayoutInflater.from(mMainActivity).inflate(R.layout.fragment_home_page_base_lynx4_section, null);
		mTitle = (TextView) view.findViewById(R.id.lynx4_section_title);
		mTitle.setText(R.string.lynx_info);
		view.findViewById(R.id.lynx4_section_content).setVisibility(View.GONE);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}
}
