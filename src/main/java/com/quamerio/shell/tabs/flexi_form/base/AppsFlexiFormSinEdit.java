/*
 * Provides a single-line text input for a flexi form. SetFlexiFormValue reads the field's optional
 * word limit, and isValidInput checks the trimmed text first against the required rule and then
 * against that limit, setting or clearing UnValidInputTitle. SaveInputValue keeps the raw text,
 * while GetUpLoadValues sends it trimmed. initView must run first, since editText is created
 * there.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.Map;

/**
 * Single-line text field ("text"). A required field may not be empty; with a length limit
 * (inputLimitLen, in words) a longer text is refused.
 */
public class AppsFlexiFormSinEdit extends AppsFlexiFormBaseView {

	protected Context mContext;
	protected EditText editText;
	/**
	 * The word limit parsed from inputLimitLen; 0 turns the length check off.
	 */
	protected int mLimiteLength;

	public AppsFlexiFormSinEdit(Context context) {
		super(context);
		mContext = context;
	}

	@Override
	public void initView(int layout) {
		LinearLayout content = inflateField(layout);
		editText = new EditText(mContext);
		editText.setTextColor(Color.BLACK);
		editText.setTextSize(14);
		editText.setBackgroundDrawable(null);
		editText.setSingleLine();
		editText.setPadding(10, 0, 10, 0);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		showField(myFlexiForm);
		try {
			// A null or non-numeric inputLimitLen throws here and falls back to 0, so such a field
			// has no length limit.
			mLimiteLength = Integer.valueOf(mFlexiForm.getInputLimitLen());
		} catch (Exception e) {
			mLimiteLength = 0;
		}
	}

	@Override
	public void SetSaveInputValue(String value) {
		if (!TextUtils.isEmpty(value)) {
			editText.setText(value);
		}
	}

	@Override
	public String SaveInputValue() {
		return savedValue(editText.getText().toString());
	}

	@Override
	public boolean isValidInput() {
		// Validation also closes the keyboard, so the error is not hidden behind it.
		AppsCommonUtil.hideKeyboard(mContext, editText.getWindowToken());
		String value = editText.getText().toString().trim();
		if (!checkRequired(value)) {
			return false;
		}
		if (mLimiteLength > 0 && AppsCommonUtil.getWordCount(value) > mLimiteLength) {
			// The message states mLimiteLength * 2 characters while the check counts words against
			// mLimiteLength, so a limit of 10 is compared with the word count 10 and shown as 20.
			UnValidInputTitle = mFlexiForm.getInputLabel() + mContext.getResources().getString(R.string.not_exceed)
					+ mLimiteLength * 2 + mContext.getResources().getString(R.string.ge_zifu);
			return false;
		}
		// Clearing the message on success stops an earlier length error from lingering.
		UnValidInputTitle = null;
		return true;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		return upLoadValue(editText.getText().toString().trim());
	}

	@Override
	public void SetInputValueEmpty() {
		editText.setText("");
		SetisValidInputEmpty();
	}

	@Override
	public void HideKeyboard() {
		AppsCommonUtil.hideKeyboard(mContext, editText.getWindowToken());
	}
}
