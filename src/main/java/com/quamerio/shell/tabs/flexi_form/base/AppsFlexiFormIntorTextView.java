package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Intro text of a form ("intro_form"): its label as a heading and its text below. It takes no
 * input, so it is always valid and sends nothing.
 */
public class AppsFlexiFormIntorTextView extends AppsFlexiFormBaseView {

	private Context mContext;
	private TextView txt_title;
	private TextView txt_content;

	public AppsFlexiFormIntorTextView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initView(int layout) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_intro_text_view, null);
		txt_title = (TextView) view.findViewById(R.id.flexi_form_intro_title);
		txt_content = (TextView) view.findViewById(R.id.flexi_form_intro_content);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		txt_title.setText(mFlexiForm.getInputLabel());
		txt_content.setText(mFlexiForm.getInputValue());
	}
}
