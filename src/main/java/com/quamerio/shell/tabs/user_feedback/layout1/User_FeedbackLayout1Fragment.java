package com.quamerio.shell.tabs.user_feedback.layout1;

import android.os.Bundle;

import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.shell.tabs.flexi_form.layout1.Flexi_FormLayout1Fragment;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * User feedback, opened from the hybrid home page: the app's Flexi-Form (layout1) form, under the
 * title "意见反馈"; what the user fills in is submitted as that form.
 */
public class User_FeedbackLayout1Fragment extends Flexi_FormLayout1Fragment {

	public User_FeedbackLayout1Fragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppsFragmentInfo info = MainTools.getAppsFragmentInfo(MainTools.getLynxFlexiFormFragmentInfo(getActivity()));
		info.setTitle(getActivity().getString(R.string.user_feedback_title));
		fragmentInfo = info;
		super.onCreate(savedInstanceState);
	}
}
