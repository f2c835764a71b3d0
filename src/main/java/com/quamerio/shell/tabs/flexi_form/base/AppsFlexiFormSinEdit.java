package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.utilities.AppsCommonUtil;
import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Single-line text field ("text"). A required field may not be empty; with a length limit
 * (inputLimitLen, in words) a longer text is refused.
 */
public class AppsFlexiFormSinEdit extends AppsFlexiFormBaseView {

	protected Context mContext;
	protected TextView txt_title;
	protected TextView txt_inputRequired;
	protected EditText editText;
	protected int mLimiteLength;

	public AppsFlexiFormSinEdit(Context context) {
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
		editText = new EditText(mContext);
		editText.setTextColor(Color.BLACK);
		editText.setTextSize(14);
		editText.setBackgroundDrawable(null);
		editText.setSingleLine();
		editText.setPadding(10, 0, 10, 0);
		editText.setGravity(Gravity.CENTER_VERTICAL);
		content.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		txt_title.setText(mFlexiForm.getInputLabel());
		txt_inputRequired.setVisibility("1".equals(mFlexiForm.getInputRequired()) ? View.VISIBLE : View.GONE);
		try {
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
		String value = editText.getText().toString();
		return TextUtils.isEmpty(value) ? null : value;
	}

	@Override
	public boolean isValidInput() {
		AppsCommonUtil.hideKeyboard(mContext, editText.getWindowToken());
		String value = editText.getText().toString().trim();
		if (TextUtils.isEmpty(value) && "1".equals(mFlexiForm.getInputRequired())) {
			UnValidInputTitle = mFlexiForm.getInputLabel() + mContext.getResources().getString(R.string.empty);
			return false;
		}
		if (mLimiteLength > 0 && AppsCommonUtil.getWordCount(value) > mLimiteLength) {
			UnValidInputTitle = mFlexiForm.getInputLabel() + mContext.getResources().getString(R.string.not_exceed)
					+ mLimiteLength * 2 + mContext.getResources().getString(R.string.ge_zifu);
			return false;
		}
		UnValidInputTitle = null;
		return true;
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp = new HashMap<String, String>();
		String value = editText.getText().toString().trim();
		if (!TextUtils.isEmpty(value)) {
			hmp.put(mFlexiForm.getId(), value);
		}
		return hmp;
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
