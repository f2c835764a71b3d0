/*
 * Shows one read-only label/value line of a submitted form. The constructor inflates the shared
 * detail row and adds it, and SetContentTitle fills both texts.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/** A text row of a submitted form: "label:" and the value given. */
public class AppsFlexiFormDetailTextViewName extends AppsFlexiFormBaseView {

	private TextView txt_key;
	private TextView txt_value;

	public AppsFlexiFormDetailTextViewName(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_tabs_flexi_form_base_detail_row, null);
		txt_key = (TextView) view.findViewById(R.id.flexi_form_detail_key);
		txt_value = (TextView) view.findViewById(R.id.flexi_form_detail_value);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void SetContentTitle(String key, String value) {
		// The colon is added here, so a key of "Age" shows as "Age:" and callers pass the bare
		// label.
		txt_key.setText(key + ":");
		txt_value.setText(value);
	}
}
