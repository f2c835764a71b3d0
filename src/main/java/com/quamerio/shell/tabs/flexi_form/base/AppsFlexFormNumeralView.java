/*
 * Gives the inherited single-line field the number keyboard and adds a digits-only check after the
 * inherited one.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;

import com.quamerio.zhongguorengongzhinengpingtai.R;

/**
 * Number field ("numeral"): the single-line field with the number keyboard; what is given must be
 * digits only.
 */
public class AppsFlexFormNumeralView extends AppsFlexiFormSinEdit {

	public AppsFlexFormNumeralView(Context context) {
		super(context);
	}

	@Override
	public void initView(int layout) {
		super.initView(layout);
		// Plain number class, with no sign or decimal flags.
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	public boolean isValidInput() {
		if (!super.isValidInput())
			return false;
		String value = editText.getText().toString().trim();
		// An empty value passes here; whether empty is allowed is left to the inherited check. For
		// example, "12a" fails and "007" passes.
		if (!TextUtils.isEmpty(value) && !TextUtils.isDigitsOnly(value)) {
			UnValidInputTitle = mFlexiForm.getInputLabel() + mContext.getResources().getString(R.string.flexi_form_numeral);
			return false;
		}
		return true;
	}
}
