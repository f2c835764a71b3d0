/*
 * Builds a single-line email input for a flexible form. initView inflates one of two layouts and
 * replaces the contents of the flexiform_linear container with an EditText built in code.
 * SetFlexiFormValue then binds the FlexiForm: it shows the form's label and required marker and,
 * when the form has a limit string that parses, installs the typing limiters. isValidInput checks
 * the required rule, then the email format, then the length, and GetUpLoadValues returns the
 * trimmed address keyed by the form id. initView must run before SetFlexiFormValue, because
 * SetFlexiFormValue writes to views that initView looks up.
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

public class AppsFlexiFormIntroEmailView extends AppsFlexiFormBaseView {

	private TextView txt_email;
	private EditText editEmail;
	private LinearLayout mLinearLayoutEditText;
	private View view;
	private Context mContext;
	/**
	 * Length limit taken from the form; isValidInput checks length only when this is positive, so
	 * 0 turns the check off.
	 */
	private int mLimiteLength;
	private TextView txt_inputRequired;

	public AppsFlexiFormIntroEmailView(Context context) {
		super(context);
		mContext = context;
	}

	public void initView(int layout) {
		try {
			// If the limit cannot be read or parsed, the exception is swallowed and the field
			// keeps its earlier value (0 on a new view); SetFlexiFormValue parses it again.
			mLimiteLength = Integer.valueOf(mFlexiForm.getInputLimitLen());
		} catch (Exception e) {
		}
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (layout == 1) {
			view = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout1_email_view,
					null);
		} else {
			view = inflater.inflate(
					R.layout.fragment_tabs_flexi_form_base_layout2_email_view,
					null);
		}
		mLinearLayoutEditText = (LinearLayout) view
				.findViewById(R.id.flexiform_linear);
		// Clears whatever the layout placed in the container, so the EditText built below is its
		// only child.
		mLinearLayoutEditText.removeAllViews();

		editEmail = new EditText(mContext);
		editEmail.setTextColor(Color.BLACK);
		editEmail.setTextSize(14);
		editEmail.setBackgroundDrawable(null);
		editEmail.setSingleLine();
		editEmail.setPadding(10, 0, 10, 0);
		editEmail.setGravity(Gravity.LEFT);
		editEmail.setGravity(Gravity.CENTER_VERTICAL);
		editEmail.setText("");

		txt_inputRequired = (TextView) view
				.findViewById(R.id.flexi_form_intr_email_inputRequired);
		txt_email = (TextView) view.findViewById(R.id.flexi_form_intr_email_txt);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// The same fill-parent params size both the field inside its container and the inflated
		// layout inside this view.
		mLinearLayoutEditText.addView(editEmail, params);
		addView(view, params);
	}

	@Override
	public void SetFlexiFormValue(FlexiForm myFlexiForm) {
		mFlexiForm = myFlexiForm;
		// SetTitleCon reads the label from mFlexiForm itself, so the form must be assigned first.
		SetTitleCon(mFlexiForm.getInputLabel());
		// The marker is shown only for the exact string "1"; null, empty or any other value hides
		// it.
		if (!TextUtils.isEmpty(mFlexiForm.getInputRequired())
				&& mFlexiForm.getInputRequired().equals("1")) {
			txt_inputRequired.setVisibility(View.VISIBLE);
		} else {
			txt_inputRequired.setVisibility(View.GONE);
		}
	            // Watchers are added only when the limit string is present and parses. A value
	            // such as "abc" throws before the assignment, so mLimiteLength keeps its earlier
	            // value and no limiter is attached. Each successful call adds another pair of
	            // watchers to the same field.
	            if(!TextUtils.isEmpty(mFlexiForm.getInputLimitLen())){
	        try{
	            mLimiteLength=Integer.valueOf(mFlexiForm.getInputLimitLen());
	            LimiteWord();
	        }catch(Exception e){
	            e.printStackTrace();
	        }
	    }
	}

	    /**
	     * Attaches two watchers that undo the last keystroke once the text goes over a limit. The
	     * first compares AppsCommonUtil.getWordCount against a fixed 20; the second compares
	     * AppsCommonUtil.getCharCount against mLimiteLength. Both measure the sequence captured in
	     * beforeTextChanged.
	     */
	    public void LimiteWord(){
	        editEmail.addTextChangedListener(new TextWatcher() {
	            private int selectionStart;
	            private int selectionEnd;
	            private CharSequence temp;
	            @Override
	            public void onTextChanged(CharSequence s, int start, int before, int count) {
	            }
	            @Override
	            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	                // Keeps the sequence passed in before the change; afterTextChanged measures
	                // this, not the Editable it receives.
	                temp = s;
	            }
	            
	            @Override
	            public void afterTextChanged(Editable s) {
	                selectionStart = editEmail.getSelectionStart();
	                selectionEnd = editEmail.getSelectionEnd();
	                if (AppsCommonUtil.getWordCount(temp.toString()) > 20){
	                    // Deletes from one before the selection start up to the selection end.
	                    // With a caret at 12 and no selection, this removes index 11, the
	                    // character just typed.
	                    s.delete(selectionStart -1, selectionEnd);
	                    int tempSelection = selectionStart

	                    ;
	                    // Writes the shortened text back and puts the caret at the start position
	                    // read before the deletion.
	                    editEmail.setText(s);
	                    editEmail.setSelection(tempSelection);
	                }
	            }
	        });
	        editEmail.addTextChangedListener(new TextWatcher() {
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
	                selectionStart = editEmail.getSelectionStart();
	                selectionEnd = editEmail.getSelectionEnd();
	                // Same undo step as the first watcher, but measured with getCharCount against
	                // mLimiteLength. With a limit of 10, a measured count of 11 removes the
	                // character before the caret.
	                int len=AppsCommonUtil.getCharCount(temp.toString());
	                if (len> mLimiteLength){
	                    s.delete(selectionStart -1, selectionEnd);
	                    int tempSelection = selectionStart

	                    ;
	                    editEmail.setText(s);
	                    editEmail.setSelection(tempSelection);
	                }
	            }
	        });
	    }
	public void SetTitleCon(String Con) {
		// The label always comes from the bound form, whatever string is passed in.
		txt_email.setText(mFlexiForm.getInputLabel());
	}

	@Override
	public void SetSaveInputValue(String value) {
		// A null or empty saved value leaves the current text in place.
		if (!TextUtils.isEmpty(value)) {
			editEmail.setText(value);
		}
	}

	@Override
	public String SaveInputValue() {
		// Empty text is reported as null rather than as an empty string.
		String value = editEmail.getText().toString();
		if (!TextUtils.isEmpty(value)) {
			return value;
		}
		return null;
	}

	@Override
	public boolean isValidInput() {
		// Every validation call also hides the soft keyboard.
		AppsCommonUtil.hideKeyboard(mContext, editEmail.getWindowToken());
		String mEmai = editEmail.getText().toString();
		if (!TextUtils.isEmpty(mEmai)) {
			mEmai = mEmai.trim();
		}
		// Checks stop at the first failure, and each one sets UnValidInputTitle. This required
		// test uses the untrimmed text, so a value made only of spaces passes it; trimmed to
		// empty, that value then skips the format test.
		if (TextUtils.isEmpty(editEmail.getText().toString())
				&& "1".equals(mFlexiForm.getInputRequired())) {
			UnValidInputTitle = mContext.getResources().getString(
					R.string.email);
			return false;
		} else if (!TextUtils.isEmpty(mEmai) && !AppsCommonUtil.matchEmail(mEmai)) {
			UnValidInputTitle = mContext.getResources().getString(
					R.string.email_format);
			return false;
		}else if(mLimiteLength > 0 && AppsCommonUtil.getWordCount(editEmail.getText().toString())> mLimiteLength){
	                UnValidInputTitle=txt_email.getText().toString()+mContext.getResources().getString(R.string.not_exceed)+mLimiteLength*2+mContext.getResources().getString(R.string.ge_zifu);
	                return false;
	            }
		return true;
	}

	public void SetTitleContent(String title) {
		// Puts the form label into the input itself, unlike SetTitleCon, which sets the title
		// view.
		editEmail.setText(mFlexiForm.getInputLabel());
	}

	@Override
	public Map<String, String> GetUpLoadValues() {
		HashMap<String, String> hmp = new HashMap<String, String>();
		// The address is trimmed before upload; an empty or all-space entry adds no key, so the
		// returned map can be empty.
		String mEmai = editEmail.getText().toString();
		if (!TextUtils.isEmpty(mEmai)) {
			mEmai = mEmai.trim();
		}
		if (!TextUtils.isEmpty(mEmai)) {
			hmp.put(mFlexiForm.getId(), mEmai);
		}
		return hmp;
	}

	@Override
	public void SetInputValueEmpty() {
		editEmail.setText("");
		SetisValidInputEmpty();
	}

	@Override
	public void HideKeyboard() {
		AppsCommonUtil.hideKeyboard(mContext, editEmail.getWindowToken());
	}
}
