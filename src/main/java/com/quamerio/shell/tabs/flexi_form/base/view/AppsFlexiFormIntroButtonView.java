/*
 * Provides a collapsible intro row for a form. initView inflates a title and a hidden content text
 * and makes the title tappable. SetFlexiFormValue fills both from the form, and onClick toggles
 * the content's visibility. No input, save or upload methods are overridden here.
 */
package com.quamerio.shell.tabs.flexi_form.base.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.shell.tabs.flexi_form.base.AppsFlexiFormBaseView;
import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Intro button of a form ("intro_button"), shown above the fields: a row with the label; a tap
 * opens or closes the text it introduces (inputValue). It takes no input.
 */
public class AppsFlexiFormIntroButtonView extends AppsFlexiFormBaseView implements View.OnClickListener {

	private Context mContext;
	private TextView txt_title;
	private TextView txt_content;

	public AppsFlexiFormIntroButtonView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initView(int layout) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.fragment_tabs_flexi_form_base_intro_button_view, null);
		txt_title = (TextView) view.findViewById(R.id.flexi_form_intro_button);
		txt_content = (TextView) view.findViewById(R.id.flexi_form_intro_button_content);
		// The content starts collapsed, so only the label shows until the first tap.
		txt_content.setVisibility(View.GONE);
		txt_title.setOnClickListener(this);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		// The form is kept in the base field without calling showField, because this row shows no
		// editable value.
		mFlexiForm = myFlexiForm;
		txt_title.setText(mFlexiForm.getInputLabel());
		txt_content.setText(mFlexiForm.getInputValue());
	}

	@Override
	public void onClick(View v) {
		// When the form gives no text, a tap does nothing instead of opening an empty area.
		if (TextUtils.isEmpty(txt_content.getText()))
			return;
		// Each tap flips the state: a visible text is hidden, and a hidden one is shown.
		txt_content.setVisibility(txt_content.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}
}
