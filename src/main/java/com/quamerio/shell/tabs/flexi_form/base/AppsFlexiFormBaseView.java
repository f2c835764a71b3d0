package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.widget.LinearLayout;

import com.quamerio.base.vo.nh.FlexiForm;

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
}
