package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quamerio.base.vo.nh.FlexiForm;
import com.quamerio.zhongguorengongzhinengpingtai.R;

import java.util.HashMap;
import java.util.Map;

/**
 * One field of a flexi form on screen. The form builds it (initView with the layout number, then
 * SetFlexiFormValue), checks it on submit (isValidInput, and GetisValidInputTitle for the
 * message), collects its value (GetUpLoadValues: field id to value), keeps and restores what was
 * typed (SaveInputValue / SetSaveInputValue) and empties it after a submit.
 * A field that takes no input (intro text, intro button, detail rows) keeps these defaults.
 */
public class AppsFlexiFormBaseView extends LinearLayout {

	public FlexiForm mFlexiForm;
	/** Message of the last failed check, null when the input is valid. */
	public String UnValidInputTitle;

	public AppsFlexiFormBaseView(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
	}

	public void initView(int layout) {
	}

	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
	}

	public void SetSaveInputValue(String value) {
	}

	public String SaveInputValue() {
		return null;
	}

	public boolean isValidInput() {
		return true;
	}

	public String GetisValidInputTitle() {
		return UnValidInputTitle;
	}

	public Map<String, String> GetUpLoadValues() {
		return new HashMap<String, String>();
	}

	public void SetInputValueEmpty() {
	}

	public void SetisValidInputEmpty() {
		UnValidInputTitle = null;
	}

	public void HideKeyboard() {
	}

	/** The field row's title and required mark (set by inflateField). */
	protected TextView txt_title;
	protected TextView txt_inputRequired;

	/**
	 * Puts the form's field row (layout 1 or 2) in this view and keeps its title and required
	 * mark; returns the row's box for the input.
	 */
	protected LinearLayout inflateField(int layout) {
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(layout == 1 ? R.layout.fragment_tabs_flexi_form_base_layout1_field_view
				: R.layout.fragment_tabs_flexi_form_base_layout2_field_view, null);
		txt_title = (TextView) view.findViewById(R.id.flexi_form_field_title);
		txt_inputRequired = (TextView) view.findViewById(R.id.flexi_form_field_inputRequired);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return (LinearLayout) view.findViewById(R.id.flexi_form_field_content);
	}

	/** Keeps the field and shows its label, and the required mark when it is required. */
	protected void showField(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		txt_title.setText(mFlexiForm.getInputLabel());
		txt_inputRequired.setVisibility("1".equals(mFlexiForm.getInputRequired()) ? View.VISIBLE : View.GONE);
	}

	/** False, with UnValidInputTitle saying so, when a required field's value is empty. */
	protected boolean checkRequired(String value) {
		if (TextUtils.isEmpty(value) && "1".equals(mFlexiForm.getInputRequired())) {
			UnValidInputTitle = mFlexiForm.getInputLabel() + getContext().getResources().getString(R.string.empty);
			return false;
		}
		UnValidInputTitle = null;
		return true;
	}

	/** The field id to the value, or nothing for an empty value. */
	protected Map<String, String> upLoadValue(String value) {
		HashMap<String, String> hmp = new HashMap<String, String>();
		if (!TextUtils.isEmpty(value)) {
			hmp.put(mFlexiForm.getId(), value);
		}
		return hmp;
	}

	/** The value to keep, null for an empty one. */
	protected static String savedValue(String value) {
		return TextUtils.isEmpty(value) ? null : value;
	}
}
