package com.quamerio.shell.tabs.flexi_form.base;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date field ("date"): a tap opens a date picker; the value is the date as yyyy-MM-dd.
 */
public class AppsFlexiFormDateView extends AppsFlexiFormBaseView implements View.OnClickListener {

	protected Context mContext;
	protected TextView txt_title;
	protected TextView txt_inputRequired;
	protected TextView txt_value;

	public AppsFlexiFormDateView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initView(int layout) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layout == 1 ? R.layout.fragment_tabs_flexi_form_base_layout1_field_view
				: R.layout.fragment_tabs_flexi_form_base_layout2_field_view, null);
		txt_title = (TextView) view.findViewById(R.id.flexi_form_field_title);
		txt_inputRequired = (TextView) view.findViewById(R.id.flexi_form_field_inputRequired);
		LinearLayout content = (LinearLayout) view.findViewById(R.id.flexi_form_field_content);
		txt_value = new TextView(mContext);
		txt_value.setTextColor(Color.BLACK);
		txt_value.setTextSize(14);
		txt_value.setPadding(10, 0, 10, 0);
		txt_value.setGravity(Gravity.CENTER_VERTICAL);
		txt_value.setOnClickListener(this);
		content.addView(txt_value, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		txt_title.setText(mFlexiForm.getInputLabel());
		txt_inputRequired.setVisibility("1".equals(mFlexiForm.getInputRequired()) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int day) {
				txt_value.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	@Override
	public void SetSaveInputValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			txt_value.setText(value);
		}
	}

	@Override
	public String SaveInputValue() {
		String value = txt_value.getText().toString();
		return TextUtils.isEmpty(value) ? null : value;
	}

	@Override
	public boolean isValidInput() {
		if (TextUtils.isEmpty(txt_value.getText().toString()) && "1".equals(mFlexiForm.getInputRequired())) {
			UnValidInputTitle = mFlexiForm.getInputLabel() + mContext.getResources().getString(R.string.empty);
			return false;
		}
		UnValidInputTitle = null;
		return true;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp = new HashMap<String, String>();
		String value = txt_value.getText().toString();
		if (!TextUtils.isEmpty(value)) {
			hmp.put(mFlexiForm.getId(), value);
		}
		return hmp;
	}

	@Override
	public void SetInputValueEmpty() {
		txt_value.setText("");
		SetisValidInputEmpty();
	}
}
