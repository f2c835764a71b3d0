/*
 * Provides a date input row for a flexi form. initView builds a tappable text inside the row from
 * inflateField, and a tap opens a DatePickerDialog set to today, writing the chosen day back as
 * zero-padded yyyy-MM-dd. That text is the field's only state: saving, validation and upload all
 * read it through the base helpers, and SetSaveInputValue and SetInputValueEmpty write it.
 * initView must run before the other methods, because txt_value is created there.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.vo.nh.FlexiForm;

import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

/**
 * Date field ("date"): a tap opens a date picker; the value is the date as yyyy-MM-dd.
 */
public class AppsFlexiFormDateView extends AppsFlexiFormBaseView implements View.OnClickListener {

	protected Context mContext;
	/**
	 * Protected so the time subclass can write its own HH:mm value into the same text.
	 */
	protected TextView txt_value;

	public AppsFlexiFormDateView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initView(int layout) {
		LinearLayout content = inflateField(layout);
		txt_value = new TextView(mContext);
		txt_value.setTextColor(Color.BLACK);
		txt_value.setTextSize(14);
		txt_value.setPadding(10, 0, 10, 0);
		txt_value.setGravity(Gravity.CENTER_VERTICAL);
		txt_value.setOnClickListener(this);
		content.addView(txt_value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		showField(myFlexiForm);
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are zero-based, so month 0 is written as 01; Locale.US keeps
				// the digits ASCII and the padding makes day 5 read 05.
				txt_value.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void SetSaveInputValue(String value) {
		// An empty saved value leaves the current text in place, so restoring never blanks the
		// field.
		if (!TextUtils.isEmpty(value)) {
			txt_value.setText(value);
		}
	}

	@Override
	public String SaveInputValue() {
		return savedValue(txt_value.getText().toString());
	}

	@Override
	public boolean isValidInput() {
		return checkRequired(txt_value.getText().toString());
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		return upLoadValue(txt_value.getText().toString());
	}

	@Override
	public void SetInputValueEmpty() {
		txt_value.setText("");
		SetisValidInputEmpty();
	}
}
