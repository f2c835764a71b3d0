/*
 * Builds one check box per non-empty option. The field's value is worked out from the ticked boxes
 * each time it is needed and never cached. Saving, checking and uploading all go through
 * checkedValues, and restoring ticks boxes whose text matches a saved value.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.quamerio.base.vo.nh.FlexiForm;

import java.util.ArrayList;
import java.util.Map;

/**
 * Multiple-choice field ("checkbox"): one check box per option of inputValue ("A_B_C"); the value
 * is the ticked options joined by ",", e.g. "A,C".
 */
public class AppsFlexiFormCheckBoxView extends AppsFlexiFormBaseView {

	private Context mContext;
	private LinearLayout mContent;
	/**
	 * Boxes in option order. checkedValues joins them in this order, not in the order they were
	 * ticked.
	 */
	private ArrayList<CheckBox> mCheckBoxList = new ArrayList<CheckBox>();

	public AppsFlexiFormCheckBoxView(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initView(int layout) {
		mContent = inflateField(layout);
		mContent.setOrientation(LinearLayout.VERTICAL);
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		showField(myFlexiForm);
	}

	/** Builds the check boxes from the options; runs after SetFlexiFormValue. */
	public void AddCheckBoxViews() {
		// Cleared first so a second call does not add the options twice.
		mContent.removeAllViews();
		mCheckBoxList.clear();
		if (TextUtils.isEmpty(mFlexiForm.getInputValue()))
			return;
		// Empty pieces are skipped. For example, "A__B_" splits into "A", "" and "B" and gives two
		// boxes.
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
				// A comma goes only between items: ticks on A and C give "A,C", and no ticks give
				// "", which counts as empty.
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
			// Every box is set, ticked only if its text is among the saved values, so earlier
			// ticks are replaced. An empty saved value leaves the ticks as they are.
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
		return savedValue(checkedValues());
	}

	@Override
	public boolean isValidInput() {
		return checkRequired(checkedValues());
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		return upLoadValue(checkedValues());
	}

	@Override
	public void SetInputValueEmpty() {
		for (CheckBox box : mCheckBoxList) {
			box.setChecked(false);
		}
		SetisValidInputEmpty();
	}
}
