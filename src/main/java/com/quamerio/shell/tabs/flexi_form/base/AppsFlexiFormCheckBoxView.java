package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Multiple-choice field ("checkbox"): one check box per option of inputValue ("A_B_C"); the value
 * is the ticked options joined by ",", e.g. "A,C".
 */
public class AppsFlexiFormCheckBoxView extends AppsFlexiFormBaseView {

	private Context mContext;
	private TextView txt_title;
	private TextView txt_inputRequired;
	private LinearLayout mContent;
	private ArrayList<CheckBox> mCheckBoxList = new ArrayList<CheckBox>();

	public AppsFlexiFormCheckBoxView(Context context) {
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
		mContent = (LinearLayout) view.findViewById(R.id.flexi_form_field_content);
		mContent.setOrientation(LinearLayout.VERTICAL);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		txt_title.setText(mFlexiForm.getInputLabel());
		txt_inputRequired.setVisibility("1".equals(mFlexiForm.getInputRequired()) ? View.VISIBLE : View.GONE);
	}

	/** Builds the check boxes from the options; runs after SetFlexiFormValue. */
	public void AddCheckBoxViews() {
		mContent.removeAllViews();
		mCheckBoxList.clear();
		if (TextUtils.isEmpty(mFlexiForm.getInputValue()))
			return;
		for (String option : mFlexiForm.getInputValue().split("_")) {
			if (TextUtils.isEmpty(option))
				continue;
			CheckBox box = new CheckBox(mContext);
			box.setText(option);
			box.setTextColor(Color.BLACK);
			mContent.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			mCheckBoxList.add(box);
		}
	}

	private String checkedValues() {
		StringBuffer sb = new StringBuffer();
		for (CheckBox box : mCheckBoxList) {
			if (box.isChecked()) {
				if (sb.length() > 0)
					sb.append(",");
				sb.append(box.getText().toString());
			}
		}
		return sb.toString();
	}

	@Override
	public void SetSaveInputValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			String[] values = value.split(",");
			for (CheckBox box : mCheckBoxList) {
				boolean checked = false;
				for (String v : values) {
					if (v.equals(box.getText().toString()))
						checked = true;
				}
				box.setChecked(checked);
			}
		}
	}

	@Override
	public String SaveInputValue() {
		String value = checkedValues();
		return TextUtils.isEmpty(value) ? null : value;
	}

	@Override
	public boolean isValidInput() {
		if (TextUtils.isEmpty(checkedValues()) && "1".equals(mFlexiForm.getInputRequired())) {
			UnValidInputTitle = mFlexiForm.getInputLabel() + mContext.getResources().getString(R.string.empty);
			return false;
		}
		UnValidInputTitle = null;
		return true;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp = new HashMap<String, String>();
		String value = checkedValues();
		if (!TextUtils.isEmpty(value)) {
			hmp.put(mFlexiForm.getId(), value);
		}
		return hmp;
	}

	@Override
	public void SetInputValueEmpty() {
		for (CheckBox box : mCheckBoxList) {
			box.setChecked(false);
		}
		SetisValidInputEmpty();
	}
}
