/*
 * Builds a multi-line text input for a flexible form. It follows the same steps as the email
 * field: initView inflates one of two layouts and puts an EditText built in code into the
 * container, and SetFlexiFormValue binds the FlexiForm's label, required marker and length limit.
 * isValidInput, SaveInputValue and GetUpLoadValues then read the field. Setting the form attaches
 * no text watcher here, so the length limit is checked only when isValidInput runs.
 */
package com.quamerio.shell.tabs.flexi_form.base;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

public class AppsFlexiFormIntroTextareaView extends AppsFlexiFormBaseView {

	private TextView txt_tarea;
	private EditText editMany;
	private LinearLayout mLinearLayoutEditText;
	private View view;
	private Context mContext;
	/**
	 * Stays 0 until a form supplies a limit that parses; only a positive value is checked.
	 */
	private int mLimiteLength;
	private TextView txt_tarea_inputRequired;

	public AppsFlexiFormIntroTextareaView(Context context) {
		super(context);
		mContext = context;
	}

	public void initView(int layout) {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (layout == 1) {
		    view = inflater.inflate(
		            R.layout.fragment_tabs_flexi_form_base_layout1_textarea_view,
		            null);
		} else {
		    view = inflater.inflate(
		            R.layout.fragment_tabs_flexi_form_base_layout2_textarea_view,
		            null);
		}
		txt_tarea_inputRequired = (TextView) view
		        .findViewById(R.id.apps_flexi_form_texttarea_inputRequired);
		mLinearLayoutEditText = (LinearLayout) view
				.findViewById(R.id.flexi_form_intr_textarea_linear);
		// Empties the container so the code-built EditText is its only child.
		mLinearLayoutEditText.removeAllViews();
		editMany = new EditText(mContext);
		editMany.setTextColor(Color.BLACK);
		editMany.setTextSize(14);
		editMany.setBackgroundDrawable(null);
		// Vertical padding and top gravity suit several lines of text; unlike the email field,
		// this field is not set to a single line.
		editMany.setPadding(10, 5, 10, 5);
		editMany.setGravity(Gravity.LEFT);
		editMany.setGravity(Gravity.TOP);
		editMany.setText("");
		txt_tarea = (TextView) view
				.findViewById(R.id.apps_flexi_form_texttarea_view);
		// Height wraps the content, so the area grows with the text; the same params also size the
		// inflated layout inside this view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		mLinearLayoutEditText.addView(editMany, params);
		addView(view, params);
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		// SetTitleCon takes the label from mFlexiForm, so the assignment above must come first.
		SetTitleCon(mFlexiForm.getInputLabel());
		if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
				&& mFlexiForm.getInputRequired().equals("1")) {
			txt_tarea_inputRequired.setVisibility(View.VISIBLE);
		} else {
		    txt_tarea_inputRequired.setVisibility(View.GONE);
		}
		// A non-numeric limit is logged and leaves mLimiteLength unchanged.
		if(!TextUtils.isEmpty(mFlexiForm.getInputLimitLen())){
		    try{
		        mLimiteLength=Integer.valueOf(mFlexiForm.getInputLimitLen());
		    }catch(Exception e){
		        e.printStackTrace();
		    }
		}
	}
	    
	    /**
	     * Registers a watcher that records the selection and calls getWordCount on the sequence
	     * captured before the change; it does not edit the text.
	     */
	    public void LimiteWord(){
	        editMany.addTextChangedListener(new TextWatcher() {
	            private int selectionStart;
	            private int selectionEnd;
	            private CharSequence temp;
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            }
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	                temp = s;
	            }
	            
	            @Override
	            public void afterTextChanged(Editable s) {
	                selectionStart = editMany.getSelectionStart();
	                selectionEnd = editMany.getSelectionEnd();
	                AppsCommonUtil.getWordCount(temp.toString());
	            }
	        });
	    }

	public void SetTitleCon(String Con) {
		txt_tarea.setText(mFlexiForm.getInputLabel());
	}

	@Override
	public boolean isValidInput() {
		AppsCommonUtil.hideKeyboard(mContext, editMany.getWindowToken());
		// An empty field fails only when the required flag is exactly "1"; the message is the
		// generic empty-field string resource.
		if (TextUtils.isEmpty(editMany.getText().toString())
				&& "1".equals(mFlexiForm.getInputRequired())) {
			UnValidInputTitle = mContext.getResources().getString(
					R.string.empty);
			return false;
		}
		// Counts Java chars with length() rather than getWordCount. With a limit of 200, a text of
		// 201 chars fails, and the message reports 400.
		if(mLimiteLength > 0 && editMany.getText().toString().length()>mLimiteLength){
	               UnValidInputTitle=txt_tarea.getText().toString()+mContext.getResources().getString(R.string.not_exceed)+mLimiteLength*2+mContext.getResources().getString(R.string.ge_zifu);
	                return false;
		}
		return true;
	}

	@Override
	public void SetSaveInputValue(String value) {
		// A null or empty saved value leaves the current text in place.
		if (!TextUtils.isEmpty(value)) {
			editMany.setText(value);
		}
	}

	@Override
	public String SaveInputValue() {
		// Empty text is reported as null.
		String value = editMany.getText().toString();
		if (!TextUtils.isEmpty(value)) {
			return value;
		}
		return null;
	}

	public void SetTitleContent(String title) {
		// Puts the form label into the input itself, not into the title view.
		editMany.setText(mFlexiForm.getInputLabel());
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp = new HashMap<String, String>();
		// The text is uploaded untrimmed, so leading and trailing spaces are sent as typed.
		if (!TextUtils.isEmpty(editMany.getText().toString())) {
			hmp.put(mFlexiForm.getId(), editMany.getText().toString());
		}
		return hmp;
	}

	@Override
	public void SetInputValueEmpty() {
		editMany.setText("");
	}

	@Override
	public void HideKeyboard() {
		AppsCommonUtil.hideKeyboard(mContext, editMany.getWindowToken());
	}
}
