/*
 * Shows a reply row: the constructor inflates the shared detail row, and SetContentTitle puts the
 * received time in the key text and the reply body in the value text.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** A reply of the merchant to a submitted form: when it came (yyyy-MM-dd HH:mm) and its text. */
public class AppsFlexiFormDetailTextViewSuggest extends AppsFlexiFormBaseView {

	private TextView txt_key;
	private TextView txt_value;

	public AppsFlexiFormDetailTextViewSuggest(Context context) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.fragment_tabs_flexi_form_base_detail_row, null);
		txt_key = (TextView) view.findViewById(R.id.flexi_form_detail_key);
		txt_value = (TextView) view.findViewById(R.id.flexi_form_detail_value);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void SetContentTitle(String body, long receivedDate) {
		// receivedDate is read as epoch milliseconds and shown in the device's default time zone.
		// The pattern fixes the order, and Locale.CHINA only affects the digits and symbols used.
		txt_key.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(receivedDate)));
		txt_value.setText(body);
	}
}
